package com.galdelor.demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.login.LoginService;
import com.xd.properties.PropertiesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileInputStream;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.Callable;

import stub.AccountServer;

// 启动替身服务器和示例App，像用户一样点击
@RunWith(RobolectricTestRunner.class)
public abstract class DemoTest {
    static AccountServer server;
    static final Properties config = new Properties();
    ActivityController<MainActivity> demoController;
    MainActivity demo;

    @Before
    public void startDemo() throws Exception {
        if (server == null) {
            config.load(new FileInputStream("src/main/assets/xdConfig.properties"));
            server = AccountServer.start(new URL(config.getProperty("login_uri")).getPort());
        }
        demoController = Robolectric.buildActivity(MainActivity.class).setup();
        demo = demoController.get();
        // 每个测试从发布的配置开始
        PropertiesUtils.loadProperties(demo, "xdConfig.properties").putAll(config);
    }

    @After
    public void stopDemo() {
        demoController.pause().stop().destroy();
    }

    ViewGroup demoView(int index) {
        return (ViewGroup) ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(index);
    }

    String demoInfo() {
        return ((TextView) demoView(0).getChildAt(2)).getText().toString();
    }

    XdCnMainActivity tapDemo(int button) {
        demoView(0).getChildAt(button).performClick();
        return button == 0 ? startedSdk() : null;
    }

    static XdCnMainActivity startedSdk() {
        return Robolectric.buildActivity(XdCnMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    static LoginService loginService() {
        return (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
    }

    static <T extends View> T view(View parent, String id) {
        return parent.findViewById(parent.getResources().getIdentifier(id, "id", "com.galdelor.demo"));
    }

    static <T extends View> T view(Activity activity, String id) {
        return view(activity.getWindow().getDecorView(), id);
    }

    static EditText edit(Activity activity, String row) {
        return view((View) view(activity, row), "xdcn_edit");
    }

    static void fill(Activity activity, String row, String text) {
        edit(activity, row).setText(text);
    }

    static void tap(Activity activity, String id) {
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String title(Activity activity) {
        return ((TextView) view(activity, "tilte")).getText().toString();
    }

    static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    // 等后台请求的回调在主线程执行完
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    void waitForDemo(String prefix) throws Exception {
        waitFor(() -> demoInfo().startsWith(prefix));
    }

    // 在账号登录界面输入账号密码并点登录
    XdCnMainActivity login(String name, String password) {
        XdCnMainActivity sdk = tapDemo(0);
        fill(sdk, "xdcn_userView", name);
        fill(sdk, "xdcn_pwdView", password);
        tap(sdk, "xdcn_ykbutton");
        return sdk;
    }

    void loginAndLogout(String name, String password) throws Exception {
        login(name, password);
        waitForDemo("登录成功");
        tapDemo(1);
    }
}
