package com.lorlenix.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the ShanYan SDK's internal HTTP client base (PostClient extends it and passes the
 * SDK's method constant). It sends the parameters form-encoded to the base URL on a worker thread
 * and tells the callback the response body (2xx) or the status and body (else); code -1 when no
 * response came. It adds no identity of its own (isAnonymous, userId).
 */
public class HttpRequestBase {

    private final String baseUrl;
    protected final Context context;

    public HttpRequestBase(String baseUrl, Context context) {
        this.baseUrl = baseUrl;
        this.context = context;
    }

    protected void request(final String method, final Map<String, Object> params, final ResponseCallback callback,
                           Boolean isAnonymous, String userId) {
        new Thread(() -> {
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl).openConnection();
                conn.setRequestMethod(method);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                int code = conn.getResponseCode();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                String body = read(in);
                conn.disconnect();
                if (code >= 200 && code < 300) {
                    callback.onSuccess(body);
                } else {
                    callback.onFailure(code, body);
                }
            } catch (Exception e) {
                callback.onFailure(-1, String.valueOf(e));
            }
        }).start();
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream is = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = is.read(chunk)) != -1; ) {
                buf.write(chunk, 0, n);
            }
            return buf.toString("UTF-8");
        }
    }
}
