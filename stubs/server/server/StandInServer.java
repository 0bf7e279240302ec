// The HTTP plumbing that the backend stand-ins (DriverServer, MallServer) share: routes, reading a request, the reply.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An in-memory HTTP server on 127.0.0.1 answering each route with a handler's result wrapped in
 * the subclass's envelope; a handler's Fail becomes the reply's HTTP status, code and message.
 */
public abstract class StandInServer {

    /** One request as received; params holds the query, form and top-level JSON fields. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> params;
        public final String body;

        Received(String method, String path, Map<String, String> headers, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.params = params;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " /" + path + " " + params + " HY-TOKEN=" + header("HY-TOKEN");
        }
    }

    /** What a handler sees: the request, its JSON body (or null) and the token's user (or null). */
    static class Call {
        final Received req;
        final JsonObject json;
        JsonObject user;
        String message = "操作成功";

        Call(Received req, JsonObject json) {
            this.req = req;
            this.json = json;
        }

        /** The first non-empty parameter among the names, or null. */
        String p(String... names) {
            for (String n : names) {
                String v = req.params.get(n);
                if (v != null && !v.trim().isEmpty()) {
                    return v.trim();
                }
            }
            return null;
        }
    }

    /** Thrown by handlers and checks; becomes the reply's HTTP status, code and message. */
    static class Fail extends RuntimeException {
        final int status;
        final int code;
        /** What the reply carries as its data besides the failure (null: none). */
        JsonElement data;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Call c);
    }

    static class Route {
        final String methods;
        final boolean auth;
        final Handler handler;

        Route(String methods, boolean auth, Handler handler) {
            this.methods = methods;
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    private HttpServer http;
    private ExecutorService pool;

    void route(String methods, String path, boolean auth, Handler handler) {
        routes.put(path, new Route(methods, auth, handler));
    }

    /** The code of a successful reply. */
    abstract int successCode();

    /** The reply's JSON in the shape the app parses. */
    abstract JsonObject envelope(int code, String message, JsonElement data);

    /** Sets the call's user, or refuses the call, before the route's handler runs. */
    void authorize(Received r, Call c, Route route) {
    }

    void serve(String threadName) {
        // The JDK server closes a connection idle for 30 s, the app's OkHttp pool reuses one for 5 minutes:
        // idle connections are kept longer than that (read once, when the first server is made).
        System.setProperty("sun.net.httpserver.idleInterval", "600");
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind the stand-in server", e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        });
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Answers a page with this title as HTML. */
    static void html(HttpExchange ex, String title) throws IOException {
        byte[] html = ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        ex.sendResponseHeaders(200, html.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(html);
        }
    }

    void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            Received r = read(ex);
            received.add(r);
            synchronized (this) {
                Call c = new Call(r, jsonObject(r.body));
                Object data = dispatch(r, c);
                reply = envelope(successCode(), c.message, gson.toJsonTree(data));
            }
        } catch (Fail f) {
            status = f.status;
            reply = envelope(f.code, f.getMessage(), f.data);
        } catch (RuntimeException e) {
            status = 500;
            reply = envelope(500, "服务器内部错误: " + e, null);
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    Object dispatch(Received r, Call c) {
        Route route = routes.get(r.path);
        if (route == null) {
            throw new Fail(404, 404, "接口不存在: /" + r.path);
        }
        if (!("|" + route.methods + "|").contains("|" + r.method + "|")) {
            throw new Fail(405, 405, "不支持的请求方法: " + r.method);
        }
        authorize(r, c, route);
        return route.handler.handle(c);
    }

    static Received read(HttpExchange ex) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(Locale.ROOT), String.join(",", h.getValue()));
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        putForm(params, ex.getRequestURI().getRawQuery());
        String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
        JsonObject json = jsonObject(body);
        if (json != null) {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    params.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (!type.startsWith("multipart/")) {
            putForm(params, body);
        }
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        return new Received(ex.getRequestMethod().toUpperCase(Locale.ROOT), path,
                Collections.unmodifiableMap(headers), Collections.unmodifiableMap(params), body);
    }

    /** The body as a JSON object, or null when it is not one. */
    static JsonObject jsonObject(String body) {
        try {
            JsonElement e = body.trim().startsWith("{") ? JsonParser.parseString(body) : null;
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void putForm(Map<String, String> params, String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                // a repeated key (ids=1&ids=2) keeps every value, comma separated
                params.merge(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"), (a, b) -> a + "," + b);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A seed file beside this class, as a class-path resource (stubs/server as a test resource root), else by path from the project root. */
    static String readSeed(String name) {
        try (InputStream res = StandInServer.class.getResourceAsStream(name)) {
            if (res != null) {
                return new String(readAll(res), StandardCharsets.UTF_8);
            }
            File file = new File("stubs/server/server/" + name);
            if (!file.isFile()) {
                throw new IllegalStateException(name + " not found: add stubs/server as a test resource directory");
            }
            try (InputStream in = new FileInputStream(file)) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }
}
