/* Stand-in for the downloader's common layer (not in this tree): only the members ResourceScheduler calls. */
package com.tencent.hlyyb.common.http.client;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A POST of the body to the given address, or to the setting hlyyb.cloud.url where it is set. A
 * connection that fails gives errorCode ERROR_IO, not an exception.
 */
public class HttpRequest {
    public static final int ERROR_IO = -1;

    private final String url;
    private final Map<String, String> headers;
    private final byte[] body;
    private final int timeout;
    private final String appId;
    private final String sessionId;
    private String tag = "";
    public long costTime;

    private HttpRequest(String url, Map<String, String> headers, byte[] body, int timeout, String appId, String sessionId) {
        this.url = System.getProperty("hlyyb.cloud.url", url);
        this.headers = headers;
        this.body = body;
        this.timeout = timeout;
        this.appId = appId;
        this.sessionId = sessionId;
    }

    public static HttpRequest create(String url, boolean isGet, Map<String, String> headers, byte[] body, int timeout, String appId, boolean isCloud, String sessionId) {
        return new HttpRequest(url, headers, body, timeout, appId, sessionId);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public HttpResponse execute() {
        HttpResponse response = new HttpResponse();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("X-App-Id", appId);
            connection.setRequestProperty("X-Session-Id", sessionId);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            response.httpStatus = connection.getResponseCode();
            InputStream in = response.httpStatus < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                data.write(buffer, 0, n);
            }
            response.body = data.toByteArray();
            connection.disconnect();
        } catch (IOException e) {
            response.errorCode = ERROR_IO;
            Log.w("HttpRequest", tag + " " + url + ": " + e);
        }
        return response;
    }

    public void report(boolean force) {
        Log.d("HttpRequest", tag + " " + url + " took " + costTime + " ms");
    }
}
