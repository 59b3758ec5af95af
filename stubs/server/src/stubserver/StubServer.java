// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (JDK only) that serves the
// app's backend paths (UgoalRoutes) and the SSO paths (SsoRoutes) from in-memory accounts and the
// data files in stubs/server/data. Start: java -cp DIR stubserver.StubServer [port, default 8080]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Serves one request. */
    public interface Route {
        void serve(Call call) throws IOException;
    }

    /** The data files, relative to the project's top folder (where the start commands run). */
    public static final Path DATA = Paths.get("stubs", "server", "data");

    private final HttpServer http;
    private final ExecutorService threads;
    /** "METHOD /path" → route; a path that ends in "/" also serves everything below it. */
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Accounts accounts = new Accounts();

    private StubServer(HttpServer http) {
        this.http = http;
        this.threads = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(threads);
        http.createContext("/", this::dispatch);
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http);
        UgoalRoutes.register(server);
        SsoRoutes.register(server);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Accounts accounts() {
        return accounts;
    }

    public void stop() {
        http.stop(0);
        threads.shutdownNow();
    }

    /** Adds a route, e.g. route("POST", "/sso/4.0/sso/login", call -> ...). */
    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        try {
            Route route = routes.get(method + " " + path);
            if (route == null) {
                String best = null;
                for (String key : routes.keySet()) {
                    String prefix = key.substring(key.indexOf(' ') + 1);
                    if (key.startsWith(method + " ") && prefix.length() > 1 && prefix.endsWith("/")
                            && path.startsWith(prefix) && (best == null || key.length() > best.length())) {
                        best = key;
                    }
                }
                route = best == null ? null : routes.get(best);
            }
            if (route == null) {
                call.send(404, "text/plain; charset=utf-8", "no such path\n".getBytes(StandardCharsets.UTF_8));
            } else {
                route.serve(call);
            }
        } catch (Exception e) {
            if (call.status == 0) {
                call.send(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            Log.line("error in " + path + ": " + e);
        } finally {
            Log.line(method + " " + exchange.getRequestURI() + " -> " + call.status);
            exchange.close();
        }
    }

    /** One request and its answer. */
    public static final class Call {

        private final HttpExchange exchange;
        private String body;
        int status;

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        public String path() {
            return exchange.getRequestURI().getPath();
        }

        /** A query parameter, decoded, or null. */
        public String query(String name) {
            return decode(exchange.getRequestURI().getRawQuery()).get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String body() throws IOException {
            if (body == null) {
                try (InputStream in = exchange.getRequestBody()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            return body;
        }

        /** The body as form fields (application/x-www-form-urlencoded). */
        public Map<String, String> form() throws IOException {
            return decode(body());
        }

        /** The body as JSON (see {@link Json}); null when it is empty. */
        public Object bodyJson() throws IOException {
            return body().isBlank() ? null : Json.parse(body());
        }

        /** This server's base URL as the client reached it, ending in "/". */
        public String base() {
            String host = header("Host");
            return host != null ? "http://" + host + "/"
                    : "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
        }

        /** A data file's text, with each "{base}" replaced by {@link #base()}. */
        public String data(String name) throws IOException {
            return Files.readString(DATA.resolve(name), StandardCharsets.UTF_8).replace("{base}", base());
        }

        /** Answers BaseResponse{code: 0, message, data}. */
        public void ok(Object data) throws IOException {
            sendJson(envelope(0, "ok", data));
        }

        /** Answers BaseResponse{code, message, data: null}; HTTP status stays 200. */
        public void fail(int code, String message) throws IOException {
            sendJson(envelope(code, message, null));
        }

        public void sendJson(Object value) throws IOException {
            send(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        /** Sends a file below the data folder, or 404. */
        public void sendFile(Path file, String contentType) throws IOException {
            if (!Files.isRegularFile(file)) {
                send(404, "text/plain; charset=utf-8", "no such file\n".getBytes(StandardCharsets.UTF_8));
            } else {
                send(200, contentType, Files.readAllBytes(file));
            }
        }

        public void send(int status, String contentType, byte[] bytes) throws IOException {
            this.status = status;
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        static Map<String, Object> envelope(Object code, String message, Object data) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("code", code);
            map.put("message", message);
            map.put("data", data);
            return map;
        }

        private static Map<String, String> decode(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.putIfAbsent(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return map;
        }
    }
}
