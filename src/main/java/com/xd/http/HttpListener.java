/*
 * Receives the single outcome of HttpUtils.postJson on the main thread: either the server's result
 * or a -1 failure.
 */
package com.xd.http;

public interface HttpListener<T> {
    void onFinishRequest(HttpResult<T> result);
}
