/*
 * Popup list of names with one text row each. Tapping a row closes the popup and then passes that
 * name to the listener.
 */
package com.telsavan.legacy.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class DropdownView extends PopupWindow {

    public interface OnClickDropdownViewListener {
        void onClick(String condition);
    }

    /**
     * Size is not set here, so the caller sets the width before showing. An empty list gives an
     * empty popup.
     */
    public DropdownView(Context context, List<String> names, final OnClickDropdownViewListener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (final String name : names) {
            TextView item = new TextView(context);
            item.setText(name);
            item.setTextColor(Color.BLACK);
            item.setPadding(20, 20, 20, 20);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onClick(name);
                }
            });
            list.addView(item);
        }
        setContentView(list);
        // Focusable so the popup takes input focus while shown.
        setFocusable(true);
    }
}
