/*
 * Reports whether a verification code request succeeded or failed with an error message.
 */
package com.telsavan;

import com.xd.result.ErrorMsg;

public interface SendCodeListener {
    void onSucceed();

    void onFail(ErrorMsg errorMsg);
}
