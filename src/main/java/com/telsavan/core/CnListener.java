/*
 * Callback with only a failure case, carrying the error message.
 */
package com.telsavan.core;

import com.xd.result.ErrorMsg;

public interface CnListener {
    void onFail(ErrorMsg errorMsg);
}
