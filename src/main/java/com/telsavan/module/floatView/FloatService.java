/*
 * Service that puts an account button over a game activity. updateData keeps the session from a
 * login result. Clicking the button records a web fragment that posts that data as JSON to the
 * account page, then starts the host activity that shows it. Showing again or destroying the
 * service removes the old button first.
 */
package com.telsavan.module.floatView;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.telsavan.common.UrlKey;
import com.telsavan.core.service.CnSDKServiceType;
import com.telsavan.legacy.fragment.GAWebFragment;
import com.telsavan.legacy.loginsdk.XdCnMainActivity;
import com.telsavan.module.floatView.dto.WebViewDTO;
import com.telsavan.module.login.dto.LoginResultDTO;
import com.xd.XUtils;
import com.xd.service.BaseService;

public class FloatService extends BaseService {
    private WebViewDTO webViewDTO;
    private Button floatButton;

    public FloatService(CnSDKServiceType serviceType) {
        super(serviceType);
    }

    @Override
    protected void subInit() {
        initSucceed();
    }

    @Override
    protected void subDestroy() {
        closeFloat();
    }

    public void updateData(LoginResultDTO dto) {
        webViewDTO = WebViewDTO.create();
        webViewDTO.setSession(dto.getSession());
    }

    public void showFloat(final Activity activity) {
        // Removes any earlier button so repeated calls leave only one.
        closeFloat();
        floatButton = new Button(activity);
        floatButton.setText("账号");
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording the fragment before starting the activity lets its onCreate pick it
                // up. If the host is already open, the fragment is swapped in at once.
                XdCnMainActivity.show(GAWebFragment.create(UrlKey.ACCOUNT_PATH.getUrl(), XUtils.toJson(webViewDTO)));
                activity.startActivity(new Intent(activity, XdCnMainActivity.class));
            }
        });
        // Added on top of the activity's content, aligned to the right edge and vertically
        // centered.
        activity.addContentView(floatButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void closeFloat() {
        if (floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            floatButton = null;
        }
    }
}
