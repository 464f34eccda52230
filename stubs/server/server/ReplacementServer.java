// The replacement backend server (stubs/server) for the app's own backend, which can't be had.
// One JDK HttpServer on 127.0.0.1 serves both bases: "/qz/<path>" (job seeker side), "/zp/<path>"
// (company side) and "/obs/<name>" (uploads: PUT stores the bytes, GET serves them back). Paths
// are HttpApi's constants. Every answer is HTTP 200 with {"code":200,"msg":"成功","data":...};
// code 100 when the token is missing or unknown, other codes with a msg for refused input.
// Run: main() listens on the port of -Dcmrl.server (default 8686); tests call start(0).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public class ReplacementServer {

    /**
     * Every endpoint group; each server makes its own instances. A new group is a class
     * implementing Routes, added here.
     */
    static final List<Supplier<Routes>> ROUTES = List.of(
            AccountRoutes::new,
            CommonRoutes::new,
            SeekerRoutes::new,
            ChatRoutes::new,
            HomeRoutes::new,
            MyRoutes::new,
            DetailRoutes::new,
            RecruiterRoutes::new,
            ResumeRoutes::new,
            PurchaseRoutes::new);

    /**
     * One endpoint: returns the "data" of a success answer (null for none) or throws Refusal.
     */
    public interface Handler {
        Object handle(Request req);
    }

    private static final Map<String, Object> DATA_FILES = new HashMap<>();

    private final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer httpServer;
    private ExecutorService executor;

    public ReplacementServer() {
        for (Supplier<Routes> routes : ROUTES) {
            routes.get().register(this);
        }
    }

    /**
     * Starts a server on 127.0.0.1; port 0 takes a free port.
     */
    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer();
        server.listen(port);
        return server;
    }

    public static void main(String[] args) throws IOException {
        URI uri = URI.create(System.getProperty("cmrl.server", "http://127.0.0.1:8686/"));
        ReplacementServer server = start(uri.getPort() > 0 ? uri.getPort() : 80);
        System.out.println("listening on http://127.0.0.1:" + server.port() + "/");
    }

    private void listen(int port) throws IOException {
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "replacement-server");
            thread.setDaemon(true);
            return thread;
        });
        httpServer.setExecutor(executor);
        httpServer.createContext("/", this::exchange);
        httpServer.start();
    }

    public int port() {
        return httpServer.getAddress().getPort();
    }

    /**
     * The base URL to give the app as -Dcmrl.server, e.g. "http://127.0.0.1:41234/".
     */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        httpServer.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /**
     * Registers an endpoint under an HttpApi path; it answers on both bases (Request.side() tells
     * which).
     */
    public void route(String path, Handler handler) {
        if (handlers.put(path, handler) != null) {
            throw new IllegalStateException("route registered twice: " + path);
        }
    }

    /**
     * The signed-in user of the request's side, or null.
     */
    public JSONObject currentUser(Request req) {
        return store.userByToken(req.side(), req.token());
    }

    /**
     * The signed-in user; without a known token the handler answers code 100 "请先登录".
     */
    public JSONObject requireUser(Request req) {
        JSONObject user = currentUser(req);
        if (user == null) {
            throw new Refusal(100, "请先登录");
        }
        return user;
    }

    /**
     * One page of a list as the app reads it: {"list":[...],"total":n,"current":c,"size":s}, with
     * 1-based current (default 1) and size (default 20) from the request; past the end the list
     * is empty.
     */
    public static JSONObject page(Request req, List<?> items) {
        int current = Math.max(1, req.integer("current", 1));
        int size = Math.max(1, req.integer("size", 20));
        long from = (long) (current - 1) * size;
        int start = (int) Math.min(from, items.size());
        int end = (int) Math.min(from + size, items.size());
        JSONObject page = new JSONObject(true);
        page.put("list", items.subList(start, end));
        page.put("total", items.size());
        page.put("current", current);
        page.put("size", size);
        return page;
    }

    /**
     * A JSON data file shipped next to these classes (stubs/server/server/NAME), parsed once.
     */
    public static synchronized Object dataFile(String name) {
        return DATA_FILES.computeIfAbsent(name, key -> {
            try (InputStream in = ReplacementServer.class.getResourceAsStream(key)) {
                if (in != null) {
                    return JSON.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                return JSON.parse(Files.readString(Path.of("stubs/server/server", key)));
            } catch (IOException e) {
                throw new IllegalStateException("data file missing: " + key, e);
            }
        });
    }

    // ---- HTTP

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            String[] parts = rawPath.substring(1).split("/", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            if (parts[0].equals("obs")) {
                upload(exchange, rest);
                return;
            }
            Side side = Side.of(parts[0]);
            JSONObject answer;
            if (side == null) {
                answer = answer(404, "接口不存在", null);
            } else {
                answer = call(exchange, side, URLDecoder.decode(rest, StandardCharsets.UTF_8));
            }
            byte[] body = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            send(exchange, 200, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 200, JSON.toJSONString(answer(500, "服务器错误", null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject call(HttpExchange exchange, Side side, String path) throws IOException {
        Handler handler = handlers.get(path);
        if (handler == null) {
            return answer(404, "接口不存在", null);
        }
        JSONObject params = new JSONObject(true);
        readQuery(exchange.getRequestURI().getRawQuery(), params, false);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
            readQuery(text, params, true);
        } else if (text.startsWith("{")) {
            try {
                params.putAll(JSON.parseObject(text));
            } catch (RuntimeException e) {
                return answer(400, "请求格式错误", null);
            }
        }
        String token = exchange.getRequestHeaders().getFirst(side.tokenHeader());
        Request req = new Request(this, side, path, exchange.getRequestMethod(), token, params,
                exchange.getRequestHeaders());
        synchronized (store) {
            try {
                return answer(200, "成功", handler.handle(req));
            } catch (Refusal refusal) {
                return answer(refusal.code(), refusal.getMessage(), null);
            }
        }
    }

    /**
     * The app percent-encodes query values (Uri.encode), so a literal "+" in a query stays a "+";
     * in a form body it is a space.
     */
    private static void readQuery(String query, JSONObject params, boolean form) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key, form), decode(value, form));
        }
    }

    private static String decode(String s, boolean form) {
        return URLDecoder.decode(form ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static JSONObject answer(int code, String msg, Object data) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    private void upload(HttpExchange exchange, String name) throws IOException {
        if (exchange.getRequestMethod().equals("PUT")) {
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            store.putFile(name, bytes, type == null ? "application/octet-stream" : type);
            send(exchange, 200, new byte[0]);
            return;
        }
        byte[] bytes = store.file(name);
        if (bytes == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", store.fileType(name));
        send(exchange, 200, exchange.getRequestMethod().equals("HEAD") ? null : bytes);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
