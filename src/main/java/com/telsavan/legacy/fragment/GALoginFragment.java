/*
 * Account-and-password login screen. getView reads xdConfig.properties and picks one of two
 * layouts; initView then wires the buttons present in that layout. It also prefills the username
 * from saved accounts and sends login clicks through doLogin, which validates the fields and calls
 * LoginService.accountLogin. initView relies on the two flags that getView sets, so getView must
 * run first.
 */
package com.telsavan.legacy.fragment;

import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sagegame.util.AccountInfo;
import com.sagegame.util.SdkUtil;
import com.xd.properties.PropertiesUtils;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.legacy.loginsdk.Setting;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.legacy.view.DropdownView;
import com.telsavan.module.login.LoginService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;

public class GALoginFragment extends BaseFragment {

    private ViewService viewService;
    private LoginService loginService;

    private EditText userEdit;
    private EditText pwdEdit;

    private AccountInfo accountInfo;

    /**
     * When true, initView shows the back button, which closes this activity and returns login to
     * the SDK login flow.
     */
    private boolean use_joint_login;
    //是否去除一键登录，走普通登录
    private boolean use_no_onekey_login;

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        Properties properties = PropertiesUtils.loadProperties(getActivity() , "xdConfig.properties");

        // The flags are true only for the exact string "true". A missing key or any other value,
        // including "TRUE", leaves them false.
        use_joint_login = "true".equals(properties.getProperty("use_joint_login"));
        use_no_onekey_login = "true".equals(properties.getProperty("use_no_onekey_login"));

        View view = null;
        // The no-onekey layout has a single green login button and no register button to wire.
        if(use_no_onekey_login){
            Log.e("GALoginFragment" , "use_xdcn_fragment_no_onekey_login!!!");
            view = inflater.inflate(res.layout("xdcn_fragment_no_onekey_login"), container, false);
        }else {
            view = inflater.inflate(res.layout("xdcn_fragment_login"), container, false);
        }

        return view;
    }

    @Override
    protected void initView(View view) {

        viewService = (ViewService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.VIEW);
        loginService = (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);

        accountInfo = SdkUtil.getInstance().getAccountInfo();

        // Services and accountInfo are fetched before this call; backButton and title are used
        // only after it.
        super.initView(view);

        if(use_joint_login){
            Log.e("GALoginFragment" , "use_joint_login!!!");

            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The activity is finished first, then SDK login is requested through the
                    // service fetched above.
                    getActivity().finish();
                    loginService.callSdkLogin();
                }
            });

        }

        if(use_no_onekey_login){
            Log.e("GALoginFragment" , "use_no_onekey_login!!!");

            // In this layout the green button is relabelled and runs the same doLogin as the other
            // layout.
            Button nowButton = view.findViewById(res.id("xdcn_greenBtn"));
            nowButton.setText("立即登录");
            nowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doLogin();
                }
            });

        }else {
            // This button runs doLogin, the account-and-password login, with whatever the two
            // fields hold.
            Button oneKeyButton = view.findViewById(res.id("xdcn_ykbutton"));
            oneKeyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doLogin();
                }
            });

            Button regbutton = view.findViewById(res.id("xdcn_regbutton"));
            regbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewService.showRegisterView();
                }
            });
        }


        title.setText("账号登录");

        View userView = view.findViewById(res.id("xdcn_userView"));
        userEdit = getUserEditText(userView);
        LinearLayout userLl = userView.findViewWithTag("xdcn_layout");
        // The returned list is reversed in place. Stored order [a, b, c] becomes [c, b, a], so c
        // is both the top dropdown entry and the prefilled account.
        final ArrayList<String> accounts = accountInfo.getAccountOrder();
        Collections.reverse(accounts);
        addDropdownBtn(userLl, userEdit, accounts, new DropdownView.OnClickDropdownViewListener() {
            @Override
            public void onClick(String condition) {
                // Runs only on a user click after initView ends, by which time pwdEdit has been
                // assigned below. An account with no stored password gets a null lookup.
                String pwd = accountInfo.getAccounts().get(condition);
                userEdit.setText(condition);
                pwdEdit.setText(pwd);
            }
        });

        View pwdView = view.findViewById(res.id("xdcn_pwdView"));
        pwdEdit = getPasswordEditText(pwdView);
        LinearLayout pwdLl = pwdView.findViewWithTag("xdcn_layout");
        addViewPasswordBtn(pwdLl, pwdEdit);

        // Prefill happens only when at least one account is saved; otherwise both fields stay
        // empty.
        if(accounts.size() > 0){
            userEdit.setText(accounts.get(0));
            pwdEdit.setText(accountInfo.getAccounts().get(accounts.get(0)));
        }

        TextView forget_password = view.findViewById(res.id("xdcn_forget_password"));
        forget_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        forget_password.getPaint().setAntiAlias(true);//抗锯齿

        forget_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewService.showForgetPasswordView();
            }
        });

        View phone_login = view.findViewById(res.id("xdcn_phone_login"));
        phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doPhoneLogin();
            }
        });

    }

    /**
     * Puts a weight-1 "忘记密码" label into the row and gives pwdEdit weight 1.7, so the field takes
     * about 1.7/2.7, roughly 63%, of the free width. pwdEdit must already be set.
     */
    private void addforgetBtn(LinearLayout ll){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0 , LinearLayout.LayoutParams.WRAP_CONTENT , 1);
        params.gravity = Gravity.CENTER;

        TextView textView = new TextView(getActivity());

        textView.setLayoutParams(params);
        textView.setText("忘记密码");
        textView.setTextColor(Setting.getButtonTextColor());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(12);
        textView.setBackgroundResource(res.drawable("xdcn_border_orange_bg_orange"));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XdCnMainActivity.showForgetPasswordView();
            }
        });

        ll.addView(textView);

        LinearLayout.LayoutParams editLLParams = new LinearLayout.LayoutParams(0 , LinearLayout.LayoutParams.WRAP_CONTENT , 1.7f);
        editLLParams.gravity = Gravity.CENTER;
        editLLParams.setMargins(10 , 0 , 10 ,0);


        pwdEdit.setLayoutParams(editLLParams);

    }


    /**
     * Fills both fields from the last-login values that AccountInfo stores separately from the
     * account list.
     */
    private void fillLastLogin(){
        String user = accountInfo.loadLastLoginAcc();
        String pwd = accountInfo.loadLastLoginPwd();
        userEdit.setText(user);
        pwdEdit.setText(pwd);

    }

    /**
     * If either check fails, the method returns without contacting the service. loadingListener
     * receives "登录失败" to use when login fails.
     */
    private void doLogin(){
        String userName = userEdit.getText().toString();
        String password = pwdEdit.getText().toString();

        if( ! isAccount(userName)){
            return;
        }
        if( ! isPassword(password)){
            return;
        }

        loginService.accountLogin(userName, password, loadingListener("登录失败"));
    }

    /**
     * Opens phone login through a static call on the main activity rather than through
     * viewService.
     */
    private void doPhoneLogin(){
        XdCnMainActivity.showPhoneLoginView();
    }


}
