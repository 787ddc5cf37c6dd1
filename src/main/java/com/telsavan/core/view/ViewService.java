/*
 * Service that switches the SDK's host activity between screens. Each show method builds a new
 * fragment and hands it to XdCnMainActivity, which swaps it in at once if the activity is open, or
 * keeps it until the activity is created. It never starts that activity itself. Destroying the
 * service closes the activity.
 */
package com.telsavan.core.view;

import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.legacy.fragment.GAAutoLoginFragment;
import com.telsavan.legacy.fragment.GALoginFragment;
import com.telsavan.legacy.fragment.GARealNameFragment;
import com.telsavan.legacy.fragment.GARegisterFragment;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.xd.service.BaseService;

public class ViewService extends BaseService {

    public ViewService(CnSDKServiceType serviceType) {
        super(serviceType);
    }

    @Override
    protected void subInit() {
        initSucceed();
    }

    @Override
    protected void subDestroy() {
        closeActivity();
    }

    public void showLoginView() {
        XdCnMainActivity.show(new GALoginFragment());
    }

    public void showAutoLoginView() {
        XdCnMainActivity.show(new GAAutoLoginFragment());
    }

    public void showRegisterView() {
        XdCnMainActivity.show(new GARegisterFragment());
    }

    /**
     * Goes through XdCnMainActivity, which builds a web fragment for the forgotten-password page.
     */
    public void showForgetPasswordView() {
        XdCnMainActivity.showForgetPasswordView();
    }

    public void showRealNameView() {
        XdCnMainActivity.show(new GARealNameFragment());
    }

    public void closeActivity() {
        XdCnMainActivity.close();
    }
}
