package com.galdelor.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sagegame.util.AccountInfo;
import com.sagegame.util.SdkUtil;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.xd.properties.PropertiesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountLoginTest extends DemoTest {

    @Test
    public void knownAccountsLogIn() throws Exception {
        server.addAccount("alice", "pw-a", true);
        server.addAccount("bob", "pw-b", true);
        for (String name : new String[]{"alice", "bob"}) {
            int before = server.requests("login");
            XdCnMainActivity sdk = login(name, "pw-" + name.charAt(0));
            assertEquals("账号登录", title(sdk));
            waitForDemo("登录成功");
            assertEquals(before + 1, server.requests("login"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(sdk.isFinishing());
            AccountInfo saved = SdkUtil.getInstance().getAccountInfo();
            assertEquals(name, saved.loadLastLoginAcc());
            assertEquals("登录成功 uid:" + saved.loadLastLoginUid() + " session:" + saved.loadLastSession(), demoInfo());
            tapDemo(1);
            assertEquals("已退出", demoInfo());
            assertEquals("", saved.loadLastSession());
        }
    }

    @Test
    public void wrongPasswordAndEmptyAccountFail() throws Exception {
        server.addAccount("carol", "right", true);
        XdCnMainActivity sdk = login("carol", "wrong");
        waitForDemo("登录失败:账号或密码错误");
        assertEquals("账号或密码错误", alertMessage());

        int before = server.requests("login");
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
        assertEquals("erin", user.getText().toString());
        assertEquals("pw-e", pwd.getText().toString());

        ((ViewGroup) view(sdk, "xdcn_userView")).getChildAt(1).performClick();
        ViewGroup list = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("erin", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("dave", user.getText().toString());
        assertEquals("pw-d", pwd.getText().toString());

        View showPassword = ((ViewGroup) view(sdk, "xdcn_pwdView")).getChildAt(1);
        showPassword.performClick();
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        showPassword.performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void configChoosesLayoutAndJointLogin() throws Exception {
        server.addAccount("frank", "pw-f", true);
        PropertiesUtils.loadProperties(demo, "xdConfig.properties").setProperty("use_no_onekey_login", "true");
        PropertiesUtils.loadProperties(demo, "xdConfig.properties").setProperty("use_joint_login", "true");
        XdCnMainActivity sdk = tapDemo(0);
        assertNull(view(sdk, "xdcn_ykbutton"));
        fill(sdk, "xdcn_userView", "frank");
        fill(sdk, "xdcn_pwdView", "pw-f");
        tap(sdk, "xdcn_greenBtn");
        waitForDemo("登录成功");
        tapDemo(1);

        sdk = tapDemo(0);
        tap(sdk, "backButton");
        assertTrue(sdk.isFinishing());
        assertEquals("callSdkLogin:DEFAULT", demoInfo());
    }
}
