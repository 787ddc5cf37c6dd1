/*
 * Demo screen that starts the SDK, fetches its login service and builds a bare layout in code with
 * a login button, a logout button and a text line. Both buttons call the same login service. One
 * shared listener writes each login outcome into the text line. The SDK is set up at the start of
 * onCreate, before the service is fetched, and torn down in onDestroy.
 */
package com.galdelor.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.module.login.LoginListener;
import com.telsavan.module.login.LoginResult;
import com.telsavan.module.login.LoginService;
import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKType;

public class MainActivity extends Activity {
    private TextView info;

    /**
     * Shared by every login call. It only updates the text view, so its callbacks depend on info
     * being assigned in onCreate before any button can be pressed.
     */
    private final LoginListener listener = new LoginListener() {
        @Override
        public void loginSucceed(LoginResult result) {
            info.setText("登录成功 uid:" + result.getUid() + " session:" + result.getSession());
        }

        @Override
        public void loginFail(ErrorMsg errorMsg) {
            info.setText("登录失败:" + errorMsg.getMsg());
        }

        @Override
        public void onLogout() {
            info.setText("已退出");
        }

        @Override
        public void onBindAccount(boolean isSucceed) {
        }

        @Override
        public void callSdkLogin(SDKType sdkType) {
            info.setText("callSdkLogin:" + sdkType);
        }

        @Override
        public void callSdkLogout(SDKType sdkType) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CnSDKManager.get().init(this);
        // Fetched right after init because the service context exists only once init has run. The
        // cast assumes the LOGIN entry holds a LoginService.
        final LoginService loginService = (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginService.login(listener);
            }
        });
        Button logout = new Button(this);
        logout.setText("退出");
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginService.logout();
            }
        });
        info = new TextView(this);
        layout.addView(login);
        layout.addView(logout);
        layout.addView(info);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        // Tears the SDK down before the activity's own teardown, mirroring the init done at the
        // start of onCreate.
        CnSDKManager.get().destroy();
        super.onDestroy();
    }
}
