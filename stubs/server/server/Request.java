// Part of the replacement backend server (stubs/server): one call to an endpoint. params merges
// the query string, a form body and a JSON object body (in that order, later keys win).
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

public class Request {
    private final Side side;
    private final String path;
    private final String method;
    private final String token;
    private final JSONObject params;
    private final Headers headers;
    private final ReplacementServer server;

    Request(ReplacementServer server, Side side, String path, String method, String token, JSONObject params, Headers headers) {
        this.server = server;
        this.side = side;
        this.path = path;
        this.method = method;
        this.token = token;
        this.params = params;
        this.headers = headers;
    }

    public Side side() {
        return side;
    }

    /**
     * The path after the base, e.g. "user/sendCode": an HttpApi constant.
     */
    public String path() {
        return path;
    }

    public String method() {
        return method;
    }

    /**
     * The cm_client (QZ) or cm_me (ZP) header; null when absent.
     */
    public String token() {
        return token;
    }

    public JSONObject params() {
        return params;
    }

    /**
     * A request header (e.g. verificationCodeKey); null when absent.
     */
    public String header(String name) {
        return headers.getFirst(name);
    }

    public boolean has(String key) {
        return str(key) != null;
    }

    /**
     * The parameter as a string; null when absent, empty or the literal "null".
     */
    public String str(String key) {
        Object value = params.get(key);
        if (value == null) {
            return null;
        }
        String s = value.toString();
        return s.isEmpty() || s.equals("null") ? null : s;
    }

    public String str(String key, String def) {
        String s = str(key);
        return s == null ? def : s;
    }

    /**
     * The parameter as an int; def when absent. A value that is no number is refused.
     */
    public int integer(String key, int def) {
        String s = str(key);
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, "参数格式错误：" + key);
        }
    }

    /**
     * The parameter, refused with "缺少参数" when absent.
     */
    public String required(String key) {
        String s = str(key);
        if (s == null) {
            throw new Refusal(400, "缺少参数：" + key);
        }
        return s;
    }

    /**
     * The signed-in user of this side (by the token header); answers code 100 "请先登录" when the
     * token is missing or unknown.
     */
    public JSONObject user() {
        return server.requireUser(this);
    }

    public int userId() {
        return user().getIntValue("id");
    }
}
