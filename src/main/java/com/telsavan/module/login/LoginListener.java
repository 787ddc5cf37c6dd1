/*
 * Callbacks the login flow uses to report login success or failure, logout and account binding,
 * and to ask for login or logout through another SDK type.
 */
package com.telsavan.module.login;

import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKType;

public interface LoginListener {
    /**
     * 登录成功
     */
    void loginSucceed(LoginResult result);

    /**
     * 登录失败
     */
    void loginFail(ErrorMsg errorMsg);

    /**
     * 退出账号
     */
    void onLogout();

    /**
     * 绑定账号
     */
    void onBindAccount(boolean isSucceed);

    /**
     * SDK切换账号登录
     */
    void callSdkLogin(SDKType sdkType);

    /**
     * SDK账号退出
     */
    void callSdkLogout(SDKType sdkType);
}
