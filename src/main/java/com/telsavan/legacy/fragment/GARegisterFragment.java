/*
 * Account registration screen with a name field, a masked password field with a show/hide button,
 * and a register button. Success goes through the same loading listener as login, so it ends in
 * afterLogin.
 */
package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class GARegisterFragment extends BaseFragment {

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(res.layout("xdcn_fragment_register"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        title.setText("注册账号");
        showBackToLogin();

        final EditText userEdit = getUserEditText(view.findViewById(res.id("xdcn_userView")));
        View pwdView = view.findViewById(res.id("xdcn_pwdView"));
        final EditText pwdEdit = getPasswordEditText(pwdView);
        // The show/hide button goes into the child found by the tag xdcn_layout inside the
        // password row, not by id.
        addViewPasswordBtn(pwdView.findViewWithTag("xdcn_layout"), pwdEdit);

        view.findViewById(res.id("xdcn_register")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = userEdit.getText().toString();
                String password = pwdEdit.getText().toString();
                // && stops at the first empty field, so only one prompt appears.
                if (isAccount(userName) && isPassword(password)) {
                    getLoginService().accountRegister(userName, password, loadingListener("注册失败"));
                }
            }
        });
    }
}
