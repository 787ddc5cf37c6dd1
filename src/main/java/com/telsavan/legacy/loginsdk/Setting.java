/*
 * Fixed text color for buttons, always white.
 */
package com.telsavan.legacy.loginsdk;

import android.graphics.Color;

public class Setting {
    public static int getButtonTextColor() {
        return Color.WHITE;
    }
}
