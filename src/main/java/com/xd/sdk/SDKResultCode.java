/*
 * Fixed SDK error codes, each with a user-facing message. ErrorMsg.fromCode turns any entry into
 * an ErrorMsg with both values.
 */
package com.xd.sdk;

public enum SDKResultCode {
    LOGIN_FAIL(1001, "登录失败"),
    SEND_CODE_FAIL(1002, "验证码发送失败");

    private final int code;
    private final String msg;

    SDKResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
