/*
 * An immutable pair of code and message for reporting failures. It is built either from free
 * values or from an SDKResultCode entry.
 */
package com.xd.result;

import com.xd.sdk.SDKResultCode;

public class ErrorMsg {
    private final int code;
    private final String msg;

    private ErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ErrorMsg create(int code, String msg) {
        return new ErrorMsg(code, msg);
    }

    public static ErrorMsg fromCode(SDKResultCode resultCode) {
        // For example, LOGIN_FAIL gives code 1001 with that constant's message.
        return new ErrorMsg(resultCode.getCode(), resultCode.getMsg());
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
