/*
 * Host activity for the SDK screens, tracked in static fields so services can swap fragments
 * without holding a reference. show always records the fragment, and replaces the content right
 * away only while the activity is open and not finishing. Otherwise onCreate shows the recorded
 * fragment once the activity starts.
 */
package com.telsavan.legacy.loginsdk;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.telsavan.common.UrlKey;
import com.telsavan.legacy.fragment.GAPhoneLoginFragment;
import com.telsavan.legacy.fragment.GAWebFragment;

public class XdCnMainActivity extends Activity {
    private static XdCnMainActivity ins;
    // 当前的Fragment，界面还没打开时在onCreate里显示
    private static Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ins = this;
        if (current != null) {
            show(current);
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have set ins in its onCreate. Clearing only this one keeps
        // the newer one reachable.
        if (ins == this) {
            ins = null;
        }
        super.onDestroy();
    }

    public static void show(Fragment fragment) {
        current = fragment;
        if (isOpen()) {
            // commitNowAllowingStateLoss applies the swap at once and still works after the state
            // has been saved.
            ins.getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNowAllowingStateLoss();
        }
    }

    public static void close() {
        // close leaves current set, so the next launch shows the last fragment again.
        if (isOpen()) {
            ins.finish();
        }
    }

    private static boolean isOpen() {
        return ins != null && !ins.isFinishing();
    }

    public static void showPhoneLoginView() {
        show(new GAPhoneLoginFragment());
    }

    public static void showForgetPasswordView() {
        show(GAWebFragment.create(UrlKey.FORGET_PASSWORD_PATH.getUrl(), null));
    }
}
