/*
 * A singleton JSON POST client. postJson sends the body on a new thread and reads the response as
 * a tree. It maps the code, msg and data fields into an HttpResult, then posts the listener call
 * to the main thread through XAndroidManager.
 */
package com.xd.http;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.xd.android.XAndroidManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    private static final HttpUtils ins = new HttpUtils();

    /**
     * Unknown response fields are ignored, so extra server keys do not stop the mapping into cls.
     */
    private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static HttpUtils getIns() {
        return ins;
    }

    // 后台发送，回调在主线程；网络或解析失败时code为-1
    public <T> void postJson(final String url, final String json, final HttpListener<T> listener, final Class<T> cls) {
        // Each call starts its own thread with no pool, so parallel requests may call back in any
        // order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResult<T> result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // Closing the output stream completes the body before the response is read.
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    JsonNode node;
                    // getInputStream throws for HTTP status 400 and above. That lands in the catch
                    // as a -1 result, so error bodies are not parsed.
                    try (InputStream in = conn.getInputStream()) {
                        node = mapper.readTree(in);
                    }
                    // get gives null for an absent key, while path gives a missing node whose
                    // asInt and asText return the defaults. For example, {"code":0,"msg":"ok"}
                    // gives code 0, msg "ok" and data null.
                    JsonNode data = node.get("data");
                    result = new HttpResult<>(node.path("code").asInt(-1), node.path("msg").asText(""),
                            data == null || data.isNull() ? null : mapper.convertValue(data, cls));
                } catch (Exception e) {
                    result = new HttpResult<>(-1, "网络错误:" + e.getMessage(), null);
                }
                final HttpResult<T> finalResult = result;
                XAndroidManager.getIns().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinishRequest(finalResult);
                    }
                });
            }
        }).start();
    }
}
