/*
 * Sends a JSON body by HTTP POST and returns the reply as text. jsonHttpPost opens the connection
 * and writes the UTF-8 body. It then picks the normal or the error stream by status code and reads
 * it fully into memory. The finally block disconnects on success and on failure.
 */
package com.quanetra.plugin.utils;

import com.quanetra.plugin.oceansdk.OLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
    private static final int TIMEOUT_MS = 10000;

    /**
     * Blocks until the server answers, so callers run it off the UI thread. Returns the response
     * body, or "" after a failure, which is logged.
     */
    public static String jsonHttpPost(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each get their own 10-second limit.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // Encoded as UTF-8 to match the charset declared in the Content-Type header.
            out.write(json.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Codes of 400 and above carry their body on the error stream, which can be null,
            // hence the check below.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            // An error status is logged, but its body is still returned, so callers get the
            // server's error text rather than "".
            if (code >= 400) {
                OLog.e("jsonHttpPost " + url + " answered " + code);
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            OLog.e("jsonHttpPost " + url + " failed: " + e);
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
