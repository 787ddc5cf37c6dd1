/*
 * An immutable response holder that only the http package can construct. It carries the code, the
 * message and the typed data parsed from a JSON body.
 */
package com.xd.http;

public class HttpResult<T> {
    private final int code;
    private final String msg;
    private final T data;

    HttpResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public boolean isSuccessful() {
        // Only code 0 counts as success. postJson uses -1 both for a missing code field and for
        // transport or parse failures.
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
