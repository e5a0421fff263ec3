/*
 * Replacement for the channel SDK's HTTP client: real requests over HttpURLConnection on a background
 * thread, with the callbacks run on the main looper. A status outside 2xx or an I/O error is a failure.
 */
package com.cs.csgamesdk.http.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.csgamesdk.http.httplibrary.AsyncHttpResponseHandler;
import com.cs.csgamesdk.http.httplibrary.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class JHttpClient {

    private interface Reply {
        void done(int statusCode, Header[] headers, byte[] body, Exception error);
    }

    public static void get(String url, RequestParams params, final AsyncHttpResponseHandler handler) {
        request("GET", url, params, (statusCode, headers, body, error) -> {
            if (error == null && statusCode / 100 == 2) {
                handler.onSuccess(statusCode, headers, body);
            } else {
                handler.onFailure(statusCode, headers, body, error);
            }
        });
    }

    public static <T> void get(Context context, String url, RequestParams params, Class<T> type,
                               DataCallback<T> callback) {
        send("GET", url, params, type, callback);
    }

    public static <T> void post(Context context, String url, RequestParams params, Class<T> type,
                                DataCallback<T> callback) {
        send("POST", url, params, type, callback);
    }

    private static <T> void send(String method, String url, RequestParams params, final Class<T> type,
                                 final DataCallback<T> callback) {
        callback.onStart();
        request(method, url, params, (statusCode, headers, body, error) -> {
            String text = body == null ? null : new String(body, StandardCharsets.UTF_8);
            if (error == null && statusCode / 100 == 2) {
                callback.onSuccess(statusCode, headers, type.cast(text));
            } else {
                callback.onFailure(statusCode, headers, text, error);
            }
            callback.onFinish();
        });
    }

    private static void request(final String method, final String url, final RequestParams params,
                                final Reply reply) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int statusCode = 0;
            List<Header> headers = new ArrayList<Header>();
            byte[] body = null;
            Exception error = null;
            try {
                String query = params.toString();
                boolean post = "POST".equals(method);
                HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestMethod(method);
                if (post) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(query.getBytes(StandardCharsets.UTF_8));
                    }
                }
                statusCode = conn.getResponseCode();
                for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                    if (field.getKey() != null) {
                        for (String value : field.getValue()) {
                            headers.add(new BasicHeader(field.getKey(), value));
                        }
                    }
                }
                InputStream in = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
                if (in != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream stream = in) {
                        stream.transferTo(bytes);
                    }
                    body = bytes.toByteArray();
                }
                conn.disconnect();
            } catch (Exception e) {
                error = e;
            }
            final int code = statusCode;
            final Header[] all = headers.toArray(new Header[0]);
            final byte[] data = body;
            final Exception failure = error;
            main.post(() -> reply.done(code, all, data, failure));
        }).start();
    }
}
