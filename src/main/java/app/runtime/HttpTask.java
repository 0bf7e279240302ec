/*
 * Each execute call starts a new thread named by name, so the listener is always called on that
 * background thread and never on the caller's. The request supplies the url, method, timeout and
 * an optional body. The whole response body is buffered in memory before onResponse is called.
 */
package app.runtime;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends an HttpRequest on its own thread and hands the body to the listener; a status other than 200 or an
 * exception goes to onRequestFailed (status code, or -1 with the exception's message).
 */
public class HttpTask {
    public final HttpRequest request;
    public final String name;
    public final int type;
    public final ElecResponseListener listener;

    public HttpTask(HttpRequest request, String name, int type, ElecResponseListener listener) {
        this.request = request;
        this.name = name;
        this.type = type;
        this.listener = listener;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
                    // The method name is upper-cased first, so "post" is sent as POST.
                    connection.setRequestMethod(request.httpMethod.toUpperCase());
                    // A timeout of 0 or less keeps the connection's defaults; a positive value
                    // applies to both connect and read.
                    if (request.timeout > 0) {
                        connection.setConnectTimeout(request.timeout);
                        connection.setReadTimeout(request.timeout);
                    }
                    // The body bytes are written as given under a form content type; encoding them
                    // is the caller's job.
                    if (request.body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(request.body);
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    // Only 200 counts as success; 201 or 204 also go to onRequestFailed, with the
                    // status line's message.
                    if (status != HttpURLConnection.HTTP_OK) {
                        listener.onRequestFailed(status, connection.getResponseMessage());
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    HttpResponse response = new HttpResponse();
                    response.body = bytes.toString("utf-8");
                    listener.onResponse(response);
                } catch (Exception e) {
                    listener.onRequestFailed(-1, e.getMessage());
                }
            }
        }, name).start();
    }
}
