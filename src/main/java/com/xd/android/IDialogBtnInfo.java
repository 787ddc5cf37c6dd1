/*
 * Contract for a button entry that supplies its description text and a callback to run on click.
 */
package com.xd.android;

public interface IDialogBtnInfo {
    void onClick();

    String getDesc();
}
