package com.telsavan.legacy.fragment;

import android.os.CountDownTimer;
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
    private CountDownTimer timer;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(res.layout("xdcn_fragment_phone_login"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tilte.setText("手机登录");
        showBackToLogin();

        final LoginService loginService = getLoginService();
        final EditText phoneEdit = getUserEditText(view.findViewById(res.id("xdcn_phoneView")));
        final EditText codeEdit = getUserEditText(view.findViewById(res.id("xdcn_codeView")));
        sendButton = (Button) view.findViewById(res.id("xdcn_send_code"));

        // 倒计时还没结束时，回到本界面继续计时
        if (loginService.getSendCodeMillisInFuture() > SystemClock.elapsedRealtime()) {
            phoneEdit.setText(loginService.getSendCodePhoneNumber());
            startCountDown();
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
                        loginService.setSendCodeMillisInFuture(SystemClock.elapsedRealtime() + 60000);
                        startCountDown();
                    }

                    @Override
                    public void onFail(ErrorMsg errorMsg) {
                        showAlter("发送失败", errorMsg.getMsg(), errorMsg.getCode());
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

    // 剩余时间取自LoginService，按钮在倒计时期间不可点
    private void startCountDown() {
        sendButton.setEnabled(false);
        timer = new CountDownTimer(getLoginService().getSendCodeMillisInFuture() - SystemClock.elapsedRealtime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendButton.setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                sendButton.setEnabled(true);
                sendButton.setText("获取验证码");
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }
}
