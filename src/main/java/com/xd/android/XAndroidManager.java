/*
 * A process-wide singleton that keeps the Activity given to init and a main-looper Handler, so
 * background threads can hand work back to the UI thread.
 */
package com.xd.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class XAndroidManager {
    private static final XAndroidManager ins = new XAndroidManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until init is called; afterwards it holds whatever activity was set last.
     */
    private Activity currActivity;

    public static XAndroidManager getIns() {
        return ins;
    }

    // 游戏的Activity
    public void init(Activity activity) {
        currActivity = activity;
    }

    public Activity getCurrActivity() {
        return currActivity;
    }

    public void execute(Runnable runnable) {
        // The runnable always runs later on the main thread, even when this is called from the
        // main thread itself.
        handler.post(runnable);
    }
}
