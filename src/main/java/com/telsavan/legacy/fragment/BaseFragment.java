/*
 * Base for the SDK's login screens. onCreateView builds a non-cancelable progress dialog, then
 * asks the subclass for its layout and lets initView bind it. Subclasses can therefore use the
 * dialog during initView. The class also offers lookups of the login and view services, field
 * checks that toast a prompt, input-row helpers, an alert dialog, and a listener that closes the
 * dialog and continues after login. Layout and view ids are found by name at runtime through Res.
 */
package com.telsavan.legacy.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sagegame.util.ToastUtil;
import com.telsavan.CnSDKManager;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.core.view.ViewService;
import com.telsavan.legacy.view.DropdownView;
import com.telsavan.module.login.LoginListener;
import com.telsavan.module.login.LoginResult;
import com.telsavan.module.login.LoginService;
import com.xd.android.IDialogBtnInfo;
import com.xd.android.XAndroidUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.SDKType;

import java.util.List;

public abstract class BaseFragment extends Fragment {

    protected final Res res = new Res();
    protected View backButton;
    protected TextView title;
    protected ProgressDialog loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before initView so the loadingListener calls and click handlers set up there
        // find it non-null.
        loading = new ProgressDialog(getActivity());
        loading.setMessage("请稍候...");
        loading.setCancelable(false);
        View view = getView(inflater, container);
        initView(view);
        return view;
    }

    protected abstract View getView(LayoutInflater inflater, ViewGroup container);

    /**
     * Every layout must contain views named backButton and title. A missing name gives id 0,
     * findViewById then returns null, and setVisibility throws. The back button starts hidden and
     * only showBackToLogin reveals it.
     */
    protected void initView(View view) {
        backButton = view.findViewById(res.id("backButton"));
        backButton.setVisibility(View.GONE);
        title = view.findViewById(res.id("title"));
    }

    protected LoginService getLoginService() {
        return (LoginService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.LOGIN);
    }

    protected ViewService getViewService() {
        return (ViewService) CnSDKManager.get().getServiceContext().getService(CnSDKServiceType.VIEW);
    }

    // 显示返回按钮，点击回到账号登录
    protected void showBackToLogin() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewService().showLoginView();
            }
        });
    }

    // 显示加载框；成功后进入afterLogin，失败时弹出failTitle提示
    protected LoginListener loadingListener(final String failTitle) {
        // The dialog appears as soon as this is called, so callers build the listener inside the
        // click handler, right as the request goes out.
        loading.show();
        return new LoginListener() {
            @Override
            public void loginSucceed(LoginResult result) {
                loading.dismiss();
                // On success, control goes back to the login service instead of this fragment
                // changing screens.
                getLoginService().afterLogin();
            }

            @Override
            public void loginFail(ErrorMsg errorMsg) {
                loading.dismiss();
                // failTitle becomes the dialog title and the server message its body.
                showAlert(failTitle, errorMsg.getMsg(), errorMsg.getCode());
            }

            @Override
            public void onLogout() {
                loading.dismiss();
            }

            @Override
            public void onBindAccount(boolean isSucceed) {
                loading.dismiss();
            }

            @Override
            public void callSdkLogin(SDKType sdkType) {
            }

            @Override
            public void callSdkLogout(SDKType sdkType) {
            }
        };
    }

    /**
     * Each input row is a sub-layout holding an EditText with the shared name xdcn_edit, so the
     * caller passes the row view, not the fragment root.
     */
    protected EditText getUserEditText(View view) {
        return view.findViewById(res.id("xdcn_edit"));
    }

    protected EditText getPasswordEditText(View view) {
        EditText edit = getUserEditText(view);
        edit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        return edit;
    }

    /**
     * Adds a ▼ button to ll. Each click builds a fresh popup from names, sized to the edit's
     * current width and shown beneath it, and the picked name goes to listener.
     */
    protected void addDropdownBtn(LinearLayout ll, final EditText edit, final List<String> names, final DropdownView.OnClickDropdownViewListener listener) {
        addButton(ll, "▼").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DropdownView dropdownView = new DropdownView(getActivity(), names, listener);
                dropdownView.setWidth(edit.getWidth());
                dropdownView.showAsDropDown(edit);
            }
        });
    }

    /**
     * The label names what the next click does. It starts as show because getPasswordEditText
     * masks the field, and after a click unmasks the field the label reads hide.
     */
    protected void addViewPasswordBtn(LinearLayout ll, final EditText edit) {
        final Button button = addButton(ll, "显示");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hidden = edit.getTransformationMethod() instanceof PasswordTransformationMethod;
                edit.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                button.setText(hidden ? "隐藏" : "显示");
            }
        });
    }

    private Button addButton(LinearLayout ll, String text) {
        Button button = new Button(getActivity());
        button.setText(text);
        ll.addView(button);
        return button;
    }

    protected boolean isAccount(String s) {
        return isFilled(s, "请输入账号");
    }

    protected boolean isPassword(String s) {
        return isFilled(s, "请输入密码");
    }

    /**
     * Null or empty text shows tips as a short toast and returns false. Callers chain checks with
     * && or ||, so only the first missing field is reported.
     */
    protected boolean isFilled(String s, String tips) {
        if (TextUtils.isEmpty(s)) {
            ToastUtil.createToast(getActivity(), tips, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Shows a one-button dialog with title and msg. The button's own handler does nothing more.
     */
    protected void showAlert(String title, String msg, int code) {
        XAndroidUtils.showDialog(getActivity(), msg, false, new IDialogBtnInfo() {
            @Override
            public void onClick() {
            }

            @Override
            public String getDesc() {
                return "确定";
            }
        }, title);
    }

    /**
     * Resolves resources by name and type in the host app's package via getIdentifier, which
     * returns 0 when the name does not exist.
     */
    protected class Res {
        public int layout(String name) {
            return get(name, "layout");
        }

        public int id(String name) {
            return get(name, "id");
        }

        public int drawable(String name) {
            return get(name, "drawable");
        }

        private int get(String name, String type) {
            return getResources().getIdentifier(name, type, getActivity().getPackageName());
        }
    }
}
