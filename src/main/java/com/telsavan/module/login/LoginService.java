/*
 * Drives account login: login() picks the auto-login or normal login view and launches the SDK
 * activity, and the views then call accountLogin, accountRegister, phoneLogin or quickLogin. Each
 * of these fills and signs a DTO, posts it, and routes the reply through the shared
 * gameSDKloginListener, which updates loginResult and notifies the per-request inner listener.
 * afterLogin then saves credentials according to accountType and either opens the real-name view
 * or finishes by showing the float, closing the activity, telling the game's listener and querying
 * login pop-ups. identity() re-runs quickLogin, so a successful identity check lands back in
 * afterLogin with fresh data.
 */
package com.telsavan.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sagegame.util.AccountInfo;
import com.sagegame.util.SdkUtil;
import com.sagegame.util.ToastUtil;
import com.xd.XUtils;
import com.xd.android.IDialogBtnInfo;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.http.HttpListener;
import com.xd.http.HttpResult;
import com.xd.http.HttpUtils;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AccountType;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.service.BaseService;
import com.telsavan.CnSDKManager;
import com.telsavan.SendCodeListener;
import com.telsavan.common.UrlKey;
import com.telsavan.core.CnListener;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.floatView.FloatService;
import com.telsavan.module.login.dto.AndActivityDTO;
import com.telsavan.module.login.dto.AndActivityResultItem;
import com.telsavan.module.login.dto.IdentityDTO;
import com.telsavan.module.login.dto.LoginDTO;
import com.telsavan.module.login.dto.LoginResultDTO;
import com.telsavan.module.login.dto.PhoneLoginDTO;
import com.telsavan.module.login.dto.QuickLoginDTO;
import com.telsavan.module.login.dto.RegisterDTO;
import com.telsavan.module.login.dto.SmsLoginDTO;
import com.telsavan.module.login.dto.SmsRegisterDTO;

import java.util.ArrayList;

public final class LoginService extends BaseService {
    private Context appContext;

    /**
     * Game-facing listener set by login(); it hears final success, every login request failure,
     * logout and SDK-switch requests.
     */
    private LoginListener loginListener;

    private LoginResult loginResult;
    /**
     * Listener of the most recent login-style request; each accountLogin, accountRegister,
     * phoneLogin or quickLogin call replaces it, so only the latest caller hears the shared
     * callback's result.
     */
    private LoginListener innerListener;

    /**
     * Only stored for other callers through the getters and setters below; subInit resets it and
     * the phone number.
     */
    private long sendCodeMillisInFuture;
    private String sendCodePhoneNumber;
    /**
     * Set by each login-style request before posting and read by afterLogin to choose how
     * credentials are saved; it stays null until the first such request.
     */
    private AccountType accountType;
    private String account;
    private String password;
    private String phone;
    private boolean logined = false;
    /**
     * True only for registration requests, including the quick login run after identity; the
     * shared callback then forces regist_mark to 1.
     */
    private boolean isRegistApi = false;

    public LoginService(CnSDKServiceType serviceType) {
        super(serviceType);
    }

    @Override
    protected void subInit() {
        // showActivity starts the SDK activity from this context, so subInit must run before
        // login().
        appContext = XAndroidManager.getIns().getCurrActivity().getApplicationContext();
        // One result object is reused and updated in place by every successful reply.
        loginResult = LoginResult.create();
        sendCodeMillisInFuture = 0;
        sendCodePhoneNumber = "";
        initSucceed();
    }

    @Override
    protected void subDestroy() {
        loginListener = null;
        // After destroy loginResult is null, so identity, afterLogin and andActivity must not run
        // until subInit runs again.
        loginResult = null;
        logined = false;
        isRegistApi = false;
    }

    /**
     * 显示登陆的入口
     */
    public void login(AccountType type, LoginListener loginListener) {
        // The type argument is not used; the view is chosen first, then showActivity launches the
        // activity that hosts it.
        this.loginListener = loginListener;
        // The auto-login view is chosen when both a last uid and a last session are stored (see
        // isAutoLogin).
        if (isAutoLogin()) {
            getViewService().showAutoLoginView();
        } else {
            getViewService().showLoginView();
        }
        showActivity();
    }


    public void login(LoginListener loginListener) {
        this.loginListener = loginListener;
        // Delegates with a null type, which the other overload ignores.
        login(null, loginListener);
    }

    public void logout() {
        // Closes the float before notifying the listener, then clears the stored session;
        // loginListener must already be set by login().
        getFloatService().closeFloat();
        loginListener.onLogout();
        SdkUtil.getInstance().getAccountInfo().cleanSession();
        logined = false;
    }


    public LoginResult getLoginResult() {
        return loginResult;
    }

    /**
     * 以默认SDK类型调用登录回调
     */
    public void callSdkLogin() {
        callSdkLogin(SDKType.DEFAULT);
    }

    /**
     * 调用第三方sdk登录
     *
     * @param sdkType 类型
     */
    public void callSdkLogin(SDKType sdkType) {
        log("callSdkLogin sdkType:" + sdkType);
        // No-op apart from a log line when login() has not yet registered a game listener.
        if (loginListener == null) {
            log("callSdkLogin loginListener is null!");
            return;
        }
        loginListener.callSdkLogin(sdkType);
    }

    /**
     * 真实的登录接口
     */
    public void accountLogin(String account, String password, LoginListener innerListener) {
        isRegistApi = false;
        this.innerListener = innerListener;
        // Unix time in seconds as a string, e.g. 12345678 ms becomes "12345".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        Activity activity = getActivity();

        String loginUrl = UrlKey.LOGIN_PATH.getUrl();

        LoginDTO dto = LoginDTO.create();
        dto.setAccount(account);
        dto.setPassword(password);
        // setSign is called last, once account, password, base values and timestamp are all set.
        dto.setBaseValue(activity).setTimestamp(timestamp).setSign();

        // Stored before the request so afterLogin can save username and password together with the
        // returned session.
        accountType = AccountType.USERNAME;
        this.account = account;
        this.password = password;

        // The reply is parsed as LoginResultDTO and handled by gameSDKloginListener.
        HttpUtils.getIns().postJson(loginUrl, XUtils.toJson(dto), gameSDKloginListener, LoginResultDTO.class);
    }

    /**
     * 真实的注册接口
     */
    public void accountRegister(String account, String password, LoginListener innerListener) {
        // Marks this as a registration so a successful reply gets regist_mark 1; otherwise it
        // matches accountLogin, including the saved username credentials.
        isRegistApi = true;
        this.innerListener = innerListener;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        Activity activity = getActivity();

        String url = UrlKey.REGISTER_PATH.getUrl();

        RegisterDTO dto = RegisterDTO.create();
        dto.setAccount(account);
        dto.setPassword(password);
        dto.setBaseValue(activity).setTimestamp(timestamp).setSign();

        accountType = AccountType.USERNAME;
        this.account = account;
        this.password = password;

        HttpUtils.getIns().postJson(url, XUtils.toJson(dto), gameSDKloginListener, LoginResultDTO.class);
    }



    //发送登录验证码
    public void sendCodeForLogin(String phone, final SendCodeListener listener) {
        isRegistApi = false;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        SmsLoginDTO dto = SmsLoginDTO.create();
        dto.setPhone(phone).setTimestamp(timestamp).setSign();

        String url = UrlKey.SMS_LOGIN_PATH.getUrl();

        HttpListener<Object> httpListener = new HttpListener<Object>() {
            @Override
            public void onFinishRequest(HttpResult<Object> result) {
                // Failure forwards the server's code and message; success carries no data.
                if (!result.isSuccessful()) {
                    log("请求失败");
                    listener.onFail(ErrorMsg.create(result.getCode(), result.getMsg()));
                    return;
                }
                log("请求成功");
                listener.onSucceed();

            }
        };
        HttpUtils.getIns().postJson(url, XUtils.toJson(dto), httpListener, Object.class);
    }

    //发送注册验证码

    public void sendCodeForRegister(String phone, final SendCodeListener listener) {
        isRegistApi = false;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        SmsRegisterDTO dto = SmsRegisterDTO.create();
        dto.setPhone(phone).setTimestamp(timestamp).setSign();

        String url = UrlKey.SMS_REGISTER_PATH.getUrl();
        HttpListener<Object> httpListener = new HttpListener<Object>() {
            @Override
            public void onFinishRequest(HttpResult<Object> result) {
                if (!result.isSuccessful()) {
                    log("请求失败");
                    // Unlike sendCodeForLogin, failure reports the fixed SEND_CODE_FAIL code
                    // instead of the server's code and message.
                    listener.onFail(ErrorMsg.fromCode(SDKResultCode.SEND_CODE_FAIL));
                    return;
                }
                log("请求成功");
                listener.onSucceed();

            }
        };
        HttpUtils.getIns().postJson(url, XUtils.toJson(dto), httpListener, Object.class);
    }

    //手机登录
    public void phoneLogin(String phone, String code, LoginListener innerListener) {
        isRegistApi = false;
        this.innerListener = innerListener;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        Activity activity = getActivity();

        String loginUrl = UrlKey.PHONE_LOGIN_PATH.getUrl();

        PhoneLoginDTO dto = PhoneLoginDTO.create();
        dto.setPhone(phone);
        dto.setCode(code);
        dto.setBaseValue(activity).setTimestamp(timestamp).setSign();

        // PHONE makes afterLogin save the phone number with the session; the verification code is
        // not stored.
        accountType = AccountType.PHONE;
        this.phone = phone;

        HttpUtils.getIns().postJson(loginUrl, XUtils.toJson(dto), gameSDKloginListener, LoginResultDTO.class);
    }

    //快速登陆
    public void quickLogin(LoginListener loginListener) {
        // The public entry never marks the request as a registration.
        quickLogin(loginListener, false);
    }

    private void quickLogin(LoginListener innerListener, boolean isRegistApi) {
        this.isRegistApi = isRegistApi;
        this.innerListener = innerListener;
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        AccountInfo accountInfo = SdkUtil.getInstance().getAccountInfo();

        Activity activity = getActivity();

        String quickloginUrl = UrlKey.QUICK_LOGIN_PATH.getUrl();

        QuickLoginDTO dto = QuickLoginDTO.create();
        try {
            // The last saved uid must parse as an int; e.g. "abc" throws, the inner listener (if
            // any) gets LOGIN_FAIL, and no request is sent.
            dto.setUid(Integer.parseInt(accountInfo.loadLastLoginUid()));
        } catch (NumberFormatException e) {
            log("quickLogin NumberFormatException:" + e);
            if(innerListener != null){
                innerListener.loginFail(ErrorMsg.fromCode(SDKResultCode.LOGIN_FAIL));
            }
            return;
        }
        // Reuses the last saved session, so no password is sent.
        dto.setSession(accountInfo.loadLastSession());
        dto.setBaseValue(activity).setTimestamp(timestamp).setSign();

        // SESSION makes afterLogin only refresh the stored session.
        accountType = AccountType.SESSION;

        HttpUtils.getIns().postJson(quickloginUrl, XUtils.toJson(dto), gameSDKloginListener, LoginResultDTO.class);
    }

    /**
     * 实名认证接口
     */
    public void identity(String identityNum, String realName, final CnListener listener) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        String url = UrlKey.IDENTITY_PATH.getUrl();

        IdentityDTO dto = IdentityDTO.create();
        // Takes the uid from the last successful login, so a login must precede this call.
        dto.setUid(loginResult.getUid());
        dto.setIdentity_num(identityNum);
        dto.setReal_name(realName).setTimestamp(timestamp).setSign();

        HttpListener<Object> httpListener = new HttpListener<Object>() {
            @Override
            public void onFinishRequest(HttpResult<Object> result) {
                if (!result.isSuccessful()) {
                    log("请求失败");
                    listener.onFail(ErrorMsg.create(result.getCode(), result.getMsg()));
                    return;
                }
                log("请求成功");
                // On success the activity is closed and a quick login fetches the updated
                // identity; passing true marks it as a registration, so regist_mark becomes 1.
                getViewService().closeActivity();
                quickLogin(new LoginListener() {
                    @Override
                    public void callSdkLogin(SDKType sdkType) {}

                    @Override
                    public void callSdkLogout(SDKType sdkType) {}

                    @Override
                    public void onBindAccount(boolean isSucceed) {}

                    @Override
                    public void loginSucceed(LoginResult result) {
                        // Re-enters afterLogin, which either shows the real-name view again if
                        // identity is still 0 or completes the login.
                        afterLogin();
                    }

                    @Override
                    public void loginFail(ErrorMsg errorMsg) {
                        // Failure of the follow-up quick login is shown as a dialog, whose code
                        // may trigger the session reset in showAlert.
                        showAlert("登录失败", errorMsg.getMsg(), errorMsg.getCode());
                    }

                    @Override
                    public void onLogout() {
                        loginListener.onLogout();
                    }
                }, true);


            }
        };
        HttpUtils.getIns().postJson(url, XUtils.toJson(dto), httpListener, Object.class);
    }

    public String getPassword() {
        return password;
    }


    public AccountType getAccountType() {
        return accountType;
    }

    public String getAccount() {
        return account;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * 真实的登录回调
     */
    private HttpListener<LoginResultDTO> gameSDKloginListener = new HttpListener<LoginResultDTO>() {
        @Override
        public void onFinishRequest(HttpResult<LoginResultDTO> result) {
            // Shared reply handler for all four login-style requests. On failure the inner
            // listener gets the error, or a dialog is shown when there is none, and the game
            // listener is told in both cases.
            if (!result.isSuccessful()) {
                log("请求失败");
                if (innerListener != null) {
                    innerListener.loginFail(ErrorMsg.create(result.getCode(), result.getMsg()));
                } else {
                    showAlert("登录失败", result.getMsg(), result.getCode());
                }
                loginListener.loginFail(ErrorMsg.create(result.getCode(), result.getMsg()));
                return;
            }
            log("请求成功");
            LoginResultDTO dto = result.getData();
            // Float data and loginResult are updated before anyone is notified, so listeners see
            // the new values.
            getFloatService().updateData(dto);
            loginResult.update(dto);
            // Registration replies get regist_mark 1 whatever the server sent.
            if (isRegistApi)
                loginResult.setRegist_mark(1);
            // Success only reaches the inner listener; saving credentials and finishing the login
            // are left to afterLogin, which that listener has to call, as the identity flow's
            // listener does.
            if (innerListener != null) {
                log("通知登录成功!");
                innerListener.loginSucceed(loginResult);
            } else {
                log("innerListener 为空!");
            }
        }
    };


    /**
     * Completes a login after the shared callback has filled loginResult; accountType must already
     * be set, since its name is logged before any branch.
     */
    public void afterLogin() {
        AccountInfo accountInfo = SdkUtil.getInstance().getAccountInfo();
        log("accountType:" + accountType.getName());
        log("regist_mark:" + loginResult.getRegist_mark());
        String session = loginResult.getSession();
        String uid = loginResult.getUid() + "";
        int identity = loginResult.getIdentity();


        // USERNAME saves account and password, PHONE saves the phone number, and SESSION only
        // refreshes the stored session; each also stores the new session and uid.
        if (accountType == AccountType.USERNAME) {
            accountInfo.saveAccount(account, password, session, uid);
        } else if (accountType == AccountType.PHONE) {
            accountInfo.savePhone(account, phone, session, uid);
        }
        else if(accountType == AccountType.SESSION)
        {
            //快速登录之后需要更新一下session
            accountInfo.updateSession(account, session, uid);
        }
        // An identity of 0 holds the login open at the real-name view; identity() later re-runs
        // quickLogin, which comes back here.
        boolean needShowRealNameView = identity == 0;
        if (needShowRealNameView) {
            log("needShowRealNameView");
            getViewService().showRealNameView();
        } else {
            log("loginSucceed");
            // The float is shown, the activity closed and the game listener told before the pop-up
            // query, which reads loginResult's uid.
            getFloatService().showFloat(XAndroidManager.getIns().getCurrActivity());
            getViewService().closeActivity();
            loginListener.loginSucceed(loginResult);
            andActivity();
        }
    }

    /**
     * 登陆提示
     */
    public void andActivity() {
        log("andActivity! 新弹窗查询提示！");
        // Reads the andActivity property from xdConfig.properties; only the exact string "true"
        // enables the query, so a missing key or "TRUE" skips it.
        String andActivity = PropertiesUtils.loadProperties(XAndroidManager.getIns().getCurrActivity(), "xdConfig.properties").getProperty("andActivity");
        log("andActivity:" + andActivity);
        if("true".equals(andActivity))
        {
            log("andActivity!");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

            Activity activity = getActivity();

            String url = UrlKey.AND_ACTIVITY.getUrl();

            AndActivityDTO dto = AndActivityDTO.create();
            String uid = loginResult.getUid();
            dto.setUid(uid);
            // Asks for page 1 with history 0.
            dto.setHistory(0);
            dto.setPage(1);
            dto.setBaseValue(activity).setTimestamp(timestamp).setSign();


            HttpListener<Object> httpListener = new HttpListener<Object>() {
                @Override
                public void onFinishRequest(HttpResult<Object> result) {
                    if (!result.isSuccessful()) {
                        log("请求失败");
                        return;
                    }
                    log("请求成功");
                    try {
                        // Data arrives untyped, so it is cast to a list and each element is
                        // converted to AndActivityResultItem with Jackson.
                        ArrayList<Object> dto = (ArrayList<Object>) result.getData();
                        log("andActivity dto:" + dto.toString());
                        if(dto != null && dto.size() > 0){
                            //逐项转换为AndActivityResultItem并弹出提示图
                            for (int i = 0; i < dto.size(); i++) {
                                Object i_o = dto.get(i);
                                log("andActivity i_o:" + i_o.toString());
                                AndActivityResultItem i_item = new ObjectMapper().convertValue(i_o, AndActivityResultItem.class);
                                log("andActivity i_item:" + i_item.toString());
                                String activity_type = i_item.getActivity_type();
                                String popImg = i_item.getPopImg();
                                log("andActivity activity_type:" + activity_type);
                                log("andActivity popImg:" + popImg);
                                // Per-user, per-type key, e.g. uid "42" and type "7" give
                                // "42_denyKey_7"; it is passed with the image URL to the tips
                                // dialog.
                                String denyKey = uid + "_" +"denyKey_" + activity_type;
                                log("andActivity denyKey:" + denyKey);
                                XAndroidUtils.showImageTipsWithUrlArrayDeque(XAndroidManager.getIns().getCurrActivity(), popImg, denyKey);
                            }
                        }else{
                            log("andActivity 数据解析失败1，请检查数据是否有问题！");
                        }


                    } catch (Exception e) {
                        // Any exception from the cast, conversion or display is caught and logged
                        // here instead of leaving the callback.
                        log("andActivity 数据解析失败2，请检查数据是否有问题！");
                        e.printStackTrace();
                    }

                }
            };
            HttpUtils.getIns().postJson(url, XUtils.toJson(dto), httpListener, Object.class);
        }else {
            log("skip andActivity!");
        }

    }

    /**
     * Only stored here; subInit resets it to 0.
     */
    public long getSendCodeMillisInFuture() {
        return sendCodeMillisInFuture;
    }

    public void setSendCodeMillisInFuture(long sendCodeMillisInFuture) {
        this.sendCodeMillisInFuture = sendCodeMillisInFuture;
    }

    public String getSendCodePhoneNumber() {
        return sendCodePhoneNumber;
    }

    public void setSendCodePhoneNumber(String sendCodePhoneNumber) {
        this.sendCodePhoneNumber = sendCodePhoneNumber;
    }

    //判断是否是自动登录
    private boolean isAutoLogin() {
        AccountInfo accountInfo = SdkUtil.getInstance().getAccountInfo();
        // Auto login needs both a stored last uid and a stored last session; if either equals "",
        // the normal login view is used.
        String uid = accountInfo.loadLastLoginUid();
        String session = accountInfo.loadLastSession();
        boolean autoLogin = true;
        if (uid.equals("") || session.equals("")) {
            autoLogin = false;
        }
        return autoLogin;
    }

    private void showActivity() {
        Intent intent = new Intent();
        intent.setClass(appContext, XdCnMainActivity.class);
        // Android requires this flag when an activity is started from the application context
        // rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    //获取悬浮窗
    private FloatService getFloatService() {
        return (FloatService) serviceContext.getService(CnSDKServiceType.FLOAT);
    }

    //获取view
    private ViewService getViewService() {
        return (ViewService) serviceContext.getService(CnSDKServiceType.VIEW);
    }

    private void showToast(final String msg) {
        // The toast is run through XAndroidManager.execute rather than on the calling thread.
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                ToastUtil.createToast(getActivity(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    protected void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        // Silently drops the runnable when no activity is available.
        if (activity == null)
            return;
        activity.runOnUiThread(runnable);
    }

    protected void showAlert(String title, String msg, final int code) {
        String theTitle = title;
        // Codes 206, 215 and 216 replace the given title; any other code keeps it.
        if (code == 206) {
            theTitle = "提示";
        } else if (code == 215 || code == 216) {
            theTitle = "健康游戏提示";
        }
        XAndroidUtils.showDialog(getActivity(), msg, false, new IDialogBtnInfo() {
            @Override
            public void onClick() {
                // 这些错误码下清除会话并重新打开登录界面
                if (code == 215 || code == 206) {
                    // Only 215 and 206 reset on confirm: the float is closed, the session cleared,
                    // and the login view reopened through the registered LoginService with the
                    // same game listener; 216 only changes the title.
                    getFloatService().closeFloat();
                    SdkUtil.getInstance().getAccountInfo().cleanSession();
                    logined = false;
                    LoginService loginService = (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
                    loginService.login(loginListener);
                }
            }

            @Override
            public String getDesc() {
                return "确定";
            }
        }, theTitle);
    }
}
