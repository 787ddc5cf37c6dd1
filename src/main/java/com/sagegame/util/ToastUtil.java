/*
 * Shows a toast with the given text and duration in one call.
 */
package com.sagegame.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void createToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
