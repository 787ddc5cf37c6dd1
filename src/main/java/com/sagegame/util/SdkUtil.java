/*
 * Process-wide holder that builds a new AccountInfo on each call from the current activity. Every
 * instance reads the same preference file.
 */
package com.sagegame.util;

import com.xd.android.XAndroidManager;

public class SdkUtil {
    private static final SdkUtil ins = new SdkUtil();

    public static SdkUtil getInstance() {
        return ins;
    }

    public AccountInfo getAccountInfo() {
        return new AccountInfo(XAndroidManager.getIns().getCurrActivity());
    }
}
