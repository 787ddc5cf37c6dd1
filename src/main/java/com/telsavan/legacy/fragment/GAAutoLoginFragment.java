/*
 * Screen for a returning user. It shows the last saved account name and offers a quick login, or a
 * switch to the account login screen. No back button is shown, since the base class hides it.
 */
package com.telsavan.legacy.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sagegame.util.SdkUtil;

public class GAAutoLoginFragment extends BaseFragment {

    @Override
    protected View getView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(res.layout("xdcn_fragment_auto_login"), container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        title.setText("自动登录");

        TextView account = view.findViewById(res.id("xdcn_account"));
        account.setText(SdkUtil.getInstance().getAccountInfo().loadLastLoginAcc());

        view.findViewById(res.id("xdcn_enter")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the shared listener hands control to afterLogin, like any other login
                // path here.
                getLoginService().quickLogin(loadingListener("登录失败"));
            }
        });
        view.findViewById(res.id("xdcn_switch")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewService().showLoginView();
            }
        });
    }
}
