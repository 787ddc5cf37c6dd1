/*
 * Phone-number login screen. The send button asks the login service to text a code, then counts
 * down 60 seconds before it can be used again, and the login button submits phone and code. The
 * deadline and phone number are kept in the login service. A new instance of this screen reads
 * them back in initView and resumes the countdown.
 */
package com.telsavan.legacy.fragment;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sagegame.util.ToastUtil;
import com.telsavan.SendCodeListener;
import com.telsavan.module.login.LoginService;
import com.xd.result.ErrorMsg;

public class GAPhoneLoginFragment extends BaseFragment {

    private Button sendButton;

    // 倒计时的结束时间存在LoginService里，离开再回来继续计时
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // Remaining whole seconds, rounded up: 59001 ms left gives (59001 + 999) / 1000 = 60,
            // 1 ms gives 1, and 0 or a past deadline such as -500 ms gives 0, which enables the
            // button. elapsedRealtime ignores wall-clock changes.
            long seconds = (getLoginService().getSendCodeMillisInFuture() - SystemClock.elapsedRealtime() + 999) / 1000;
            sendButton.setEnabled(seconds <= 0);
            sendButton.setText(seconds > 0 ? seconds + "秒" : "获取验证码");
            if (seconds > 0) {
                // Runs again each second until the count reaches 0, then stops posting.
                sendButton.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(res.layout("xdcn_fragment_phone_login"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        title.setText("手机登录");
        showBackToLogin();

        final LoginService loginService = getLoginService();
        final EditText phoneEdit = getUserEditText(view.findViewById(res.id("xdcn_phoneView")));
        final EditText codeEdit = getUserEditText(view.findViewById(res.id("xdcn_codeView")));
        sendButton = view.findViewById(res.id("xdcn_send_code"));

        // Only while a deadline is still ahead. Otherwise the button keeps its layout text and the
        // phone field stays empty.
        if (loginService.getSendCodeMillisInFuture() > SystemClock.elapsedRealtime()) {
            phoneEdit.setText(loginService.getSendCodePhoneNumber());
            countDown.run();
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneEdit.getText().toString();
                if (!isFilled(phone, "请输入手机号")) {
                    return;
                }
                loginService.sendCodeForLogin(phone, new SendCodeListener() {
                    @Override
                    public void onSucceed() {
                        ToastUtil.createToast(getActivity(), "验证码已发送", Toast.LENGTH_SHORT);
                        loginService.setSendCodePhoneNumber(phone);
                        // Sets the deadline 60000 ms ahead. The immediate run computes (60000 +
                        // 999) / 1000 = 60 and disables the button at once.
                        loginService.setSendCodeMillisInFuture(SystemClock.elapsedRealtime() + 60000);
                        countDown.run();
                    }

                    @Override
                    public void onFail(ErrorMsg errorMsg) {
                        showAlert("发送失败", errorMsg.getMsg(), errorMsg.getCode());
                    }
                });
            }
        });

        view.findViewById(res.id("xdcn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString();
                String code = codeEdit.getText().toString();
                if (isFilled(phone, "请输入手机号") && isFilled(code, "请输入验证码")) {
                    loginService.phoneLogin(phone, code, loadingListener("登录失败"));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops the pending ticks along with the view. The deadline stays in the login service for
        // the next view.
        sendButton.removeCallbacks(countDown);
        super.onDestroyView();
    }
}
