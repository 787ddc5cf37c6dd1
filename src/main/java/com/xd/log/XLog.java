/*
 * Passes each debug message and its tag unchanged to Android's Log.d.
 */
package com.xd.log;

import android.util.Log;

public class XLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
