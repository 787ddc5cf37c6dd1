/*
 * A Robolectric end-to-end test of the demo app. It starts an AccountServer on the port of
 * login_uri from the shipped config, opens MainActivity, and drives the SDK screens by finding
 * views by id name, filling text and clicking. Server callbacks come back through the main looper,
 * so the helpers keep idling it and polling until the demo status text, an alert or a toast shows
 * the expected state. The server and the loaded config are static and shared by all tests; each
 * test adds its own accounts.
 */
package com.galdelor.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sagegame.util.AccountInfo;
import com.sagegame.util.SdkUtil;
import com.telsavan.CnSDKManager;
import com.telsavan.SendCodeListener;
import com.telsavan.common.UrlKey;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.login.LoginResult;
import com.telsavan.module.login.LoginService;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.Callable;

import stub.AccountServer;

// 启动替身服务器和示例App，像用户一样点击
@RunWith(RobolectricTestRunner.class)
public class DemoAppTest {
    /**
     * Created on the first startDemo and never stopped here, so every later test reuses the same
     * server.
     */
    static AccountServer server;
    /**
     * The shipped config, read once from the source tree. Before each test it is copied over the
     * cached Properties the SDK reads.
     */
    static final Properties config = new Properties();
    ActivityController<MainActivity> demoController;
    MainActivity demo;

    @Before
    public void startDemo() throws Exception {
        if (server == null) {
            // The path is relative to the working directory, so the tests must run from the module
            // root.
            config.load(new FileInputStream("src/main/assets/xdConfig.properties"));
            // Listens on the port of the configured login address, so requests sent there reach
            // it.
            server = AccountServer.start(new URL(config.getProperty("login_uri")).getPort());
        }
        // setup takes the activity through create, start, resume and visible, so the demo views
        // exist for the next lines.
        demoController = Robolectric.buildActivity(MainActivity.class).setup();
        demo = demoController.get();
        // 每个测试从发布的配置开始
        PropertiesUtils.loadProperties(demo, "xdConfig.properties").putAll(config);
        // Called with no names before each test; popupsQueueAndDenyKey passes sign and gift
        // instead.
        server.setActivities();
    }

    @After
    public void stopDemo() {
        // Runs the demo through its remaining lifecycle, so the next test builds a fresh activity.
        demoController.pause().stop().destroy();
    }

    // 示例界面，悬浮按钮加在它后面
    ViewGroup demoContent() {
        return demo.findViewById(android.R.id.content);
    }

    String demoInfo() {
        // The third child of the demo's root layout is the status text the tests compare against.
        return ((TextView) ((ViewGroup) demoContent().getChildAt(0)).getChildAt(2)).getText().toString();
    }

    // 0：登录，1：退出
    XdCnMainActivity tapDemo(int button) {
        ((ViewGroup) demoContent().getChildAt(0)).getChildAt(button).performClick();
        // Only the login button opens XdCnMainActivity. Robolectric only records the start, so
        // startedSdk builds the activity from the recorded intent.
        return button == 0 ? startedSdk() : null;
    }

    XdCnMainActivity startedSdk() {
        return Robolectric.buildActivity(XdCnMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    LoginService loginService() {
        return (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
    }

    int id(String name) {
        // An unknown name gives 0 from getIdentifier.
        return demo.getResources().getIdentifier(name, "id", "com.galdelor.demo");
    }

    <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(id(name));
    }

    EditText edit(Activity activity, String row) {
        // Each input row is a composite view; the text field inside it carries the id xdcn_edit.
        return view(activity, row).findViewById(id("xdcn_edit"));
    }

    // 输入框id和内容成对给出
    void fill(Activity activity, String... rowAndText) {
        // Arguments are read two at a time, so the count must be even.
        for (int i = 0; i < rowAndText.length; i += 2) {
            edit(activity, rowAndText[i]).setText(rowAndText[i + 1]);
        }
    }

    void tap(Activity activity, String id) {
        view(activity, id).performClick();
        // Idling runs the main-thread work the click queued, such as screen switches and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void setConfig(String key, String value) {
        // Edits the cached Properties in place, so the SDK sees the value on its next read.
        // startDemo restores the shipped values for the next test.
        PropertiesUtils.loadProperties(demo, "xdConfig.properties").setProperty(key, value);
    }

    String title(Activity activity) {
        return ((TextView) view(activity, "title")).getText().toString();
    }

    String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no alert was shown or the latest one is closed, so a stale message
        // cannot match.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    // 等后台请求的回调在主线程执行完
    void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 250 checks 20 ms apart, about five seconds in all. The main looper is idled each
        // time so posted callbacks can run.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check fails with a clear message instead of letting the test continue in the
        // wrong state.
        assertTrue("timed out", done.call());
    }

    void waitForDemo(String prefix) throws Exception {
        waitFor(() -> demoInfo().startsWith(prefix));
    }

    // 在账号登录界面输入账号密码并点登录
    XdCnMainActivity login(String name, String password) {
        // Returns the SDK activity so callers can keep using it, e.g. to read its title or retry.
        XdCnMainActivity sdk = tapDemo(0);
        fill(sdk, "xdcn_userView", name, "xdcn_pwdView", password);
        tap(sdk, "xdcn_ykbutton");
        return sdk;
    }

    // 新账号在实名认证界面提交
    void submitRealName(XdCnMainActivity sdk) throws Exception {
        waitFor(() -> "实名认证".equals(title(sdk)));
        fill(sdk, "xdcn_nameView", "张三", "xdcn_idView", "110101199001011234");
        tap(sdk, "xdcn_submit");
    }

    void loginAndLogout(String name, String password) throws Exception {
        login(name, password);
        waitForDemo("登录成功");
        // Logging out leaves the demo ready for the next login.
        tapDemo(1);
    }

    @Test
    public void knownAccountsLogIn() throws Exception {
        // Both accounts are added with true and log in without the real-name screen; hank, added
        // with false, is sent to that screen.
        server.addAccount("alice", "pw-a", true);
        server.addAccount("bob", "pw-b", true);
        for (String name : new String[]{"alice", "bob"}) {
            int before = server.requests("login");
            // Passwords are pw- plus the first letter of the name, e.g. alice uses pw-a, which
            // matches the accounts added above.
            XdCnMainActivity sdk = login(name, "pw-" + name.charAt(0));
            assertEquals("账号登录", title(sdk));
            waitForDemo("登录成功");
            // Exactly one more login request shows the button sent a single call.
            assertEquals(before + 1, server.requests("login"));
            // The SDK's latest dialog must be closed once login succeeds.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(sdk.isFinishing());
            AccountInfo saved = SdkUtil.getInstance().getAccountInfo();
            // The demo shows the same uid and session that the SDK saved as the last login.
            assertEquals("登录成功 uid:" + saved.loadLastLoginUid() + " session:" + saved.loadLastSession(), demoInfo());
            tapDemo(1);
            assertEquals("已退出", demoInfo());
            // Logging out clears the saved session before the loop moves on to the next account.
            assertEquals("", saved.loadLastSession());
        }
    }

    @Test
    public void wrongPasswordAndEmptyAccountFail() throws Exception {
        server.addAccount("carol", "right", true);
        XdCnMainActivity sdk = login("carol", "wrong");
        // The server's error text reaches both the demo callback and an alert on the SDK screen.
        waitForDemo("登录失败:账号或密码错误");
        assertEquals("账号或密码错误", alertMessage());

        int before = server.requests("login");
        // An empty account is rejected locally with a toast, and the login request count stays the
        // same.
        fill(sdk, "xdcn_userView", "");
        tap(sdk, "xdcn_ykbutton");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests("login"));
    }

    @Test
    public void savedAccountsFillTheLoginView() throws Exception {
        server.addAccount("dave", "pw-d", true);
        server.addAccount("erin", "pw-e", true);
        loginAndLogout("dave", "pw-d");
        loginAndLogout("erin", "pw-e");
        XdCnMainActivity sdk = tapDemo(0);
        EditText user = edit(sdk, "xdcn_userView");
        EditText pwd = edit(sdk, "xdcn_pwdView");
        // After two logins the most recent account, erin, is filled in along with its password.
        assertEquals("erin", user.getText().toString());
        assertEquals("pw-e", pwd.getText().toString());

        ((ViewGroup) view(sdk, "xdcn_userView")).getChildAt(1).performClick();
        ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("erin", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("dave", user.getText().toString());
        assertEquals("pw-d", pwd.getText().toString());

        // The password row's second child toggles between showing and masking the text.
        View showPassword = ((ViewGroup) view(sdk, "xdcn_pwdView")).getChildAt(1);
        showPassword.performClick();
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        showPassword.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void configChoosesLayoutAndJointLogin() throws Exception {
        server.addAccount("frank", "pw-f", true);
        // With these flags set before the screen opens, the one-key button is absent and login
        // goes through xdcn_greenBtn.
        setConfig("use_no_onekey_login", "true");
        setConfig("use_joint_login", "true");
        XdCnMainActivity sdk = tapDemo(0);
        assertNull(view(sdk, "xdcn_ykbutton"));
        fill(sdk, "xdcn_userView", "frank", "xdcn_pwdView", "pw-f");
        tap(sdk, "xdcn_greenBtn");
        waitForDemo("登录成功");
        tapDemo(1);

        sdk = tapDemo(0);
        // On the second visit, backing out closes the SDK and the demo reports the call it
        // received.
        tap(sdk, "backButton");
        assertTrue(sdk.isFinishing());
        assertEquals("callSdkLogin:DEFAULT", demoInfo());
    }

    @Test
    public void registerThenRealNameThenLogin() throws Exception {
        XdCnMainActivity sdk = tapDemo(0);
        tap(sdk, "xdcn_regbutton");
        assertEquals("注册账号", title(sdk));
        fill(sdk, "xdcn_userView", "gina", "xdcn_pwdView", "pw-g");
        tap(sdk, "xdcn_register");
        submitRealName(sdk);
        // Right after submitting, before the login callback arrives, the demo text is still empty
        // but the new account is already saved with its password.
        assertEquals("", demoInfo());
        assertEquals("pw-g", SdkUtil.getInstance().getAccountInfo().getAccounts().get("gina"));
        waitForDemo("登录成功");
        assertTrue(sdk.isFinishing());
        // The result read from the login service carries 1 in both identity and regist_mark after
        // this registration path.
        LoginResult result = loginService().getLoginResult();
        assertEquals(1, result.getIdentity());
        assertEquals(1, result.getRegist_mark());

        tapDemo(1);
        // The new account then logs in normally with the registered password.
        login("gina", "pw-g");
        waitForDemo("登录成功");
    }

    @Test
    public void registerAndRealNameFailures() throws Exception {
        server.addAccount("hank", "pw-h", false);
        XdCnMainActivity sdk = tapDemo(0);
        tap(sdk, "xdcn_regbutton");
        fill(sdk, "xdcn_userView", "hank", "xdcn_pwdView", "other");
        tap(sdk, "xdcn_register");
        // The duplicate name is refused by the server, and nothing is saved locally.
        waitFor(() -> "账号已被注册".equals(alertMessage()));
        assertTrue(SdkUtil.getInstance().getAccountInfo().getAccounts().isEmpty());
        int regist = server.requests("regist");
        // An empty password is caught before any regist request is sent.
        fill(sdk, "xdcn_pwdView", "");
        tap(sdk, "xdcn_register");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertEquals(regist, server.requests("regist"));
        tap(sdk, "backButton");
        assertEquals("账号登录", title(sdk));

        fill(sdk, "xdcn_userView", "hank", "xdcn_pwdView", "pw-h");
        tap(sdk, "xdcn_ykbutton");
        // hank was added with false, so login stops at the real-name screen.
        waitFor(() -> "实名认证".equals(title(sdk)));
        int identity = server.requests("identity");
        // An empty name is caught locally with a toast. A name of one space passes that check and
        // is refused by the server, which counts one identity request.
        fill(sdk, "xdcn_idView", "110101199001011234");
        tap(sdk, "xdcn_submit");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        fill(sdk, "xdcn_nameView", " ");
        tap(sdk, "xdcn_submit");
        waitFor(() -> "姓名和身份证号不能为空".equals(alertMessage()));
        assertEquals(identity + 1, server.requests("identity"));
        // After the failure the user stays on the real-name screen.
        assertEquals("实名认证", title(sdk));
    }

    @Test
    public void quickLoginAndFloatButton() throws Exception {
        server.addAccount("ivy", "pw-i", true);
        login("ivy", "pw-i");
        waitForDemo("登录成功");
        XdCnMainActivity sdk = tapDemo(0);
        // With a saved login, the SDK opens on a quick-entry screen that shows the account.
        assertEquals("ivy", ((TextView) view(sdk, "xdcn_account")).getText().toString());
        tap(sdk, "xdcn_enter");
        waitFor(() -> sdk.isFinishing());
        LoginResult result = loginService().getLoginResult();
        assertEquals("登录成功 uid:" + result.getUid() + " session:" + result.getSession(), demoInfo());
        assertEquals(SdkUtil.getInstance().getAccountInfo().loadLastSession(), result.getSession());
        // A successful login adds a floating button as the second child of the content view.
        assertEquals(2, demoContent().getChildCount());

        demoContent().getChildAt(1).performClick();
        // The floating button opens the SDK's account center, whose URL ends with the current uid
        // and session.
        assertEquals("账号中心", title(startedSdk()));
        assertTrue(UrlKey.ACCOUNT_PATH.getUrl().endsWith("&uid=" + result.getUid() + "&session=" + result.getSession()));
        tapDemo(1);
        // Logging out removes the floating button.
        assertEquals(1, demoContent().getChildCount());
    }

    @Test
    public void staleSessionFailsAndSwitchAccount() throws Exception {
        server.addAccount("jack", "pw-j", true);
        server.addAccount("kate", "pw-k", true);
        login("jack", "pw-j");
        waitForDemo("登录成功");
        // The server invalidates jack's session, so the automatic login attempt fails with an
        // expiry message.
        server.loginElsewhere("jack");
        XdCnMainActivity sdk = tapDemo(0);
        assertEquals("自动登录", title(sdk));
        tap(sdk, "xdcn_enter");
        waitForDemo("登录失败:登录已失效，请重新登录");
        assertEquals("登录已失效，请重新登录", alertMessage());

        // Switching accounts returns to the account form, where kate logs in and becomes the last
        // saved account.
        tap(sdk, "xdcn_switch");
        fill(sdk, "xdcn_userView", "kate", "xdcn_pwdView", "pw-k");
        tap(sdk, "xdcn_ykbutton");
        waitForDemo("登录成功");
        assertEquals("kate", SdkUtil.getInstance().getAccountInfo().loadLastLoginAcc());
    }

    @Test
    public void forgetPasswordPage() {
        XdCnMainActivity sdk = tapDemo(0);
        tap(sdk, "xdcn_forget_password");
        assertEquals("忘记密码", title(sdk));
        // The forget-password page is loaded from pay_uri, with appid, channelid and the device id
        // as query parameters.
        assertEquals(config.getProperty("pay_uri") + "/float/1.0/forget-password1.html?appid=16170&channelid=1&deviceid="
                + CnSDKManager.get().getXdData().getDeviceId(), shadowOf((WebView) view(sdk, "xdcn_web")).getLastLoadedUrl());
        tap(sdk, "backButton");
        assertEquals("账号登录", title(sdk));
    }

    @Test
    public void phoneLogin() throws Exception {
        XdCnMainActivity sdk = tapDemo(0);
        tap(sdk, "xdcn_phone_login");
        assertEquals("手机登录", title(sdk));
        fill(sdk, "xdcn_phoneView", "13800000001");
        tap(sdk, "xdcn_send_code");
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // code returns the verification code the server issued for this number.
        fill(sdk, "xdcn_codeView", server.code("13800000001"));
        tap(sdk, "xdcn_login");
        submitRealName(sdk);
        waitForDemo("登录成功");
        assertEquals("13800000001", SdkUtil.getInstance().getAccountInfo().loadLastLoginAcc());
    }

    @Test
    public void phoneFailuresAndCountdown() throws Exception {
        XdCnMainActivity sdk = tapDemo(0);
        tap(sdk, "xdcn_phone_login");
        // The phone number and a wrong code are filled together; sending starts a 60-second
        // countdown on the button.
        fill(sdk, "xdcn_phoneView", "13900000001", "xdcn_codeView", "wrong");
        tap(sdk, "xdcn_send_code");
        Button send = view(sdk, "xdcn_send_code");
        waitFor(() -> !send.isEnabled());
        assertEquals("60秒", send.getText().toString());
        tap(sdk, "xdcn_login");
        waitFor(() -> "验证码错误".equals(alertMessage()));

        tap(sdk, "backButton");
        // Five seconds of main-looper time pass while the page is closed. Reopening shows 55
        // seconds, so the countdown and the typed number outlast leaving the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tap(sdk, "xdcn_phone_login");
        Button again = view(sdk, "xdcn_send_code");
        assertFalse(again.isEnabled());
        assertEquals("55秒", again.getText().toString());
        assertEquals("13900000001", edit(sdk, "xdcn_phoneView").getText().toString());

        // This number is already registered, so sendCodeForRegister fails with the SEND_CODE_FAIL
        // message, while the unused number that follows succeeds.
        server.addAccount("13900000002", null, true);
        // A one-element array lets the anonymous listener store a result that the waitFor lambda
        // can read.
        String[] told = new String[1];
        SendCodeListener listener = new SendCodeListener() {
            @Override
            public void onSucceed() {
                told[0] = "ok";
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                told[0] = errorMsg.getMsg();
            }
        };
        loginService().sendCodeForRegister("13900000002", listener);
        waitFor(() -> "验证码发送失败".equals(told[0]));
        loginService().sendCodeForRegister("13900000003", listener);
        waitFor(() -> "ok".equals(told[0]));
    }

    /**
     * The last popup pressed, so pressNextPopup waits for a different dialog.
     */
    AlertDialog popup;

    // 等下一个图片提示框出现，再点它的按钮
    AlertDialog pressNextPopup(int button) throws Exception {
        // ProgressDialog is a subclass of AlertDialog, so it is excluded to wait for the image tip
        // itself.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != popup && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        popup = ShadowAlertDialog.getLatestAlertDialog();
        popup.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    @Test
    public void popupsQueueAndDenyKey() throws Exception {
        server.setActivities("sign", "gift");
        server.addAccount("lily", "pw-l", true);
        server.addAccount("mike", "pw-m", true);
        login("lily", "pw-l");
        // lily's first login shows two popups: the first is closed and the second is denied with
        // the negative button.
        pressNextPopup(AlertDialog.BUTTON_POSITIVE);
        pressNextPopup(AlertDialog.BUTTON_NEGATIVE);

        // Entering again shows only one popup. After closing it no newer alert appears, because
        // the denied one is skipped.
        tap(tapDemo(0), "xdcn_enter");
        AlertDialog sign = pressNextPopup(AlertDialog.BUTTON_POSITIVE);
        assertEquals(sign, ShadowAlertDialog.getLatestAlertDialog());

        tapDemo(1);
        // A different account sees both popups again.
        login("mike", "pw-m");
        pressNextPopup(AlertDialog.BUTTON_POSITIVE);
        pressNextPopup(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void popupsSkippedWhenOffOrEmpty() throws Exception {
        server.addAccount("nora", "pw-n", true);
        // The andActivity request count shows whether the flag lets the request be made.
        int before = server.requests("andActivity");
        // With the flag false no request is expected, and with true exactly one. No image tip
        // opens, so the latest alert is still a progress dialog.
        setConfig("andActivity", "false");
        loginAndLogout("nora", "pw-n");
        setConfig("andActivity", "true");
        loginAndLogout("nora", "pw-n");
        waitFor(() -> server.requests("andActivity") > before);
        // A short extra wait lets any late request or dialog appear before the exact checks.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, server.requests("andActivity"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }
}
