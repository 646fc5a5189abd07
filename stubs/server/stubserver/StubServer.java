// Stand-in for the app's backend server, which can't be reached from here: a small HTTP server on
// the JDK's built-in com.sun.net.httpserver, listening on 127.0.0.1 and a free port. It keeps its
// data in memory, loaded from the seed*.json files beside it, and answers each endpoint from that data and the
// request. The endpoints of each area are registered by the *Routes classes of this package.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One endpoint: computes the reply object of a call. */
    public interface Route {
        JSONObject handle(Call call) throws Exception;
    }

    /** One request: its path, its form or query parameters and the member its key resolves to. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final JSONObject member;

        Call(String path, Map<String, String> params, JSONObject member) {
            this.path = path;
            this.params = params;
            this.member = member;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static StubServer running;

    public final JSONObject db;
    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The server of this process, started on first use. */
    public static synchronized StubServer get() throws IOException {
        if (running == null) {
            running = new StubServer();
        }
        return running;
    }

    private StubServer() throws IOException {
        db = new JSONObject();
        for (String name : new String[] {"seed.json", "seed_home.json", "seed_need.json", "seed_orders.json", "seed_cloud.json", "seed_mine.json"}) {
            try (InputStream in = StubServer.class.getResourceAsStream(name)) {
                if (in != null) {
                    JSONObject part = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
                    for (java.util.Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        db.put(key, part.get(key));
                    }
                }
            } catch (org.json.JSONException e) {
                throw new IOException(name + ": " + e.getMessage(), e);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        files.put("/files/YunPaiYunXiu.apk", "stand-in package, not an installable app".getBytes(StandardCharsets.UTF_8));
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        NeedRoutes.register(this);
        OrderRoutes.register(this);
        CloudRoutes.register(this);
        MineRoutes.register(this);
    }

    /** The address the app's requests go to, e.g. http://127.0.0.1:40123. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The member a login key stands for, or null. */
    public JSONObject memberOfKey(String key) {
        String memberId = key == null ? null : sessions.get(key);
        return memberId == null ? null : find("members", "member_id", memberId);
    }

    /** Hands out a new login key for the member. */
    public String newKey(JSONObject member) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, member.optString("member_id"));
        return key;
    }

    /** Stores a file and returns the address it is served at. */
    public String storeFile(String name, byte[] bytes) {
        String path = "/files/" + name;
        files.put(path, bytes);
        return baseUrl() + path;
    }

    public JSONArray list(String name) {
        JSONArray array = db.optJSONArray(name);
        if (array == null) {
            array = new JSONArray();
            try {
                db.put(name, array);
            } catch (org.json.JSONException ignored) {
            }
        }
        return array;
    }

    /** The first item of a list whose field, read as text, equals value. */
    public JSONObject find(String listName, String field, String value) {
        JSONArray array = list(listName);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.optString(field).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** The next free integer id of a list. */
    public int nextId(String listName, String field) {
        int max = 0;
        JSONArray array = list(listName);
        for (int i = 0; i < array.length(); i++) {
            max = Math.max(max, array.optJSONObject(i).optInt(field));
        }
        return max + 1;
    }

    public static JSONObject ok() throws org.json.JSONException {
        return new JSONObject().put("state", 1).put("error", "").put("is_new", 0);
    }

    public static JSONObject ok(Object data) throws org.json.JSONException {
        return ok().put("data", data);
    }

    public static JSONObject error(String text) throws org.json.JSONException {
        return new JSONObject().put("state", 0).put("error", text).put("is_new", 0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        byte[] body = readAll(exchange.getRequestBody());
        byte[] reply;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (files.containsKey(path)) {
                reply = files.get(path);
                type = "application/octet-stream";
            } else {
                Map<String, String> params = new HashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    reply = qiniuUpload(contentType, body).toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                    Route route = routes.get(path);
                    JSONObject replyObject;
                    if (route == null) {
                        status = 404;
                        replyObject = error("no such endpoint: " + path);
                    } else {
                        synchronized (db) {
                            replyObject = route.handle(new Call(path, params, memberOfKey(params.get("key"))));
                        }
                    }
                    reply = replyObject.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = ("{\"state\":0,\"error\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Qiniu's form upload: stores the part named "file" under the part named "key" and returns the key. */
    private JSONObject qiniuUpload(String contentType, byte[] body) throws Exception {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if ("file".equals(name.group(1))) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        // The token is only compared as plain text with the seed data's "qiniu_token", unlike
        // Qiniu, which verifies a signed upload token; a failed upload here answers HTTP 200 with
        // state 0, where Qiniu answers with an error status.
        if (file == null || !db.optString("qiniu_token").equals(fields.get("token"))) {
            return error("bad upload");
        }
        // A missing key gets a random UUID in this stub, unlike Qiniu, which by default names the
        // file after its content hash.
        String key = fields.containsKey("key") ? fields.get("key") : UUID.randomUUID().toString();
        storeFile(key, file);
        // The hash is Java's Arrays.hashCode of the bytes in hex, not the content etag Qiniu
        // returns, so it matches no hash that Qiniu computes.
        return new JSONObject().put("key", key).put("hash", Integer.toHexString(java.util.Arrays.hashCode(file)));
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
