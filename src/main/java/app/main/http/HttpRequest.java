/*
 * Sends one HTTP request with HttpURLConnection and reports the result to a callback. send()
 * starts a new thread named "HttpRequest" for each call, and the callback runs on that thread, so
 * callers such as SignalingSink post onward to their own thread. A body is written only for POST.
 * A 200 reply is read in full and passed as UTF-8 text; other codes and I/O failures pass a
 * description to onError.
 */
package app.main.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One asynchronous HTTP request: send() runs it on a thread of its own, and the callback is called
 * on that thread, with the reply body for a 200 reply and a description otherwise.
 */
public class HttpRequest {
    public final String method;
    public final String url;
    public final String message;
    public final HttpRequestCallback callback;

    public interface HttpRequestCallback {
        void onMessage(String message);

        void onError(String description);
    }

    public HttpRequest(String method, String url, String message, HttpRequestCallback callback) {
        this.method = method;
        this.url = url;
        this.message = message;
        this.callback = callback;
    }

    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendHttpMessage();
            }
        }, "HttpRequest").start();
    }

    public void sendHttpMessage() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            // A POST always carries a body, an empty one when there is no message.
            if (method.equals("POST")) {
                byte[] body = message == null ? new byte[0] : message.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                // A fixed-length body sets Content-Length from the byte count (0 for a null
                // message) and streams it without buffering.
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // getHeaderField(null) is the status line, for example "HTTP/1.1 404 Not Found".
                callback.onError("Non-200 response to " + method + " to URL: " + url + " : " + connection.getHeaderField(null));
                connection.disconnect();
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 at the end of the body.
            for (int n; (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            callback.onMessage(response.toString("UTF-8"));
        } catch (IOException e) {
            callback.onError("HTTP " + method + " to " + url + " error: " + e.getMessage());
        }
    }
}
