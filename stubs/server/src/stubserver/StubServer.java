// Stand-in for the app's backend (stubs/server): an in-memory HTTP server on 127.0.0.1 that routes on the path
// after "/webApi/", answers HTTP 200 with the JSON envelope the app's models parse, reads form and multipart
// bodies, checks the zhou6Token header and serves the files it holds at /files/<name>.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    /** Who may call a route: anyone, any token from getToken, or a token tied to a user. */
    static final int OPEN = 0, TOKEN = 1, USER = 2;
    private static final String TOKEN_PATH = "sys/sign/getToken/";

    interface Handler {
        Obj handle(Req r);
    }

    private static final class Route {
        final int auth;
        final String owner;
        final Handler handler;

        Route(int auth, String owner, Handler handler) {
            this.auth = auth;
            this.owner = owner;
            this.handler = handler;
        }
    }

    /** A JSON object under construction. */
    static final class Obj extends LinkedHashMap<String, Object> {
        Obj with(String key, Object value) {
            put(key, value);
            return this;
        }
    }

    /** An uploaded file part. */
    static final class Part {
        String name, fileName, contentType;
        byte[] data;
    }

    /** One request: its form fields, file parts and headers, and the session and user its token names. */
    static final class Req {
        final Store store;
        final Headers headers;
        final Map<String, String> params = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        Store.Session session;
        Store.User user;

        Req(Store store, Headers headers) {
            this.store = store;
            this.headers = headers;
        }

        /** The field's value, "" when absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        boolean has(String... keys) {
            for (String k : keys) {
                if (p(k).trim().isEmpty()) {
                    return false;
                }
            }
            return true;
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double dbl(String key) {
            try {
                return Double.parseDouble(p(key).trim());
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }

        List<Part> files(String name) {
            List<Part> list = new ArrayList<>();
            for (Part part : files) {
                if (part.name.equals(name) && part.data.length > 0) {
                    list.add(part);
                }
            }
            return list;
        }
    }

    static Obj env(int code, String msg) {
        return new Obj().with("stateCode", code).with("stateMsg", msg);
    }

    static Obj ok() {
        return env(200, "操作成功");
    }

    static Obj missing() {
        return env(300, "参数错误");
    }

    /** One page (request fields page, 1-based, and rows) of the list; empty past the end. */
    static Obj page(Req r, List<?> all) {
        int page = Math.max(1, r.num("page", 1));
        int rows = Math.max(1, r.num("rows", 20));
        int from = (page - 1) * rows;
        List<Object> list = new ArrayList<>();
        if (from < all.size()) {
            list.addAll(all.subList(from, Math.min(all.size(), from + rows)));
        }
        return ok().with("maxPage", (all.size() + rows - 1) / rows).with("resultList", list);
    }

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private ExecutorService pool;

    private StubServer(Store store) {
        this.store = store;
    }

    void route(String path, int auth, String owner, Handler handler) {
        routes.put(path, new Route(auth, owner, handler));
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 = any free port) with the seed data of stubs/server (the folder is
     * taken from the system property "zhlproject.serverDir", default "stubs/server" under the working directory).
     */
    public static StubServer start(int port) {
        try {
            Store store = new Store(new File(System.getProperty("zhlproject.serverDir", "stubs/server")));
            String versionCode = System.getProperty("zhlproject.serverVersionCode");
            if (versionCode != null) {
                store.seed.version.versionCode = Integer.parseInt(versionCode.trim());
            }
            StubServer server = new StubServer(store);
            AccountApi.routes(server);
            ShopApi.routes(server);
            RedbagApi.routes(server);
            WalletApi.routes(server);
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            store.baseUrl = "http://127.0.0.1:" + server.http.getAddress().getPort();
            server.pool = Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "stubserver");
                t.setDaemon(true);
                return t;
            });
            server.http.setExecutor(server.pool);
            server.http.createContext("/", server::handle);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("[stubserver] listening on " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return store.baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last sent to the phone, null when none was sent. */
    public String smsCode(String phone) {
        synchronized (store) {
            Store.Sms sms = store.sms.get(phone);
            return sms == null ? null : sms.code;
        }
    }

    /** Sets the versionCode of the version record that sys/updateSystem/android/ answers. */
    public void setVersionCode(int versionCode) {
        synchronized (store) {
            store.seed.version.versionCode = versionCode;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (store) {
                    data = store.files.get(path.substring("/files/".length()));
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), data);
                }
                return;
            }
            Req r = read(ex);
            int at = path.indexOf("/webApi/");
            String api = at < 0 ? path : path.substring(at + "/webApi/".length());
            Obj reply;
            try {
                synchronized (store) {
                    reply = at < 0 ? env(404, "接口不存在") : dispatch(api, r);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = env(500, "服务器异常");
            }
            Object code = reply.containsKey("stateCode") ? reply.get("stateCode") : "versionCode " + reply.get("versionCode");
            System.out.println("[stubserver] " + ex.getRequestMethod() + " " + api + " -> " + code);
            send(ex, 200, "application/json;charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Obj dispatch(String api, Req r) {
        if (api.startsWith(TOKEN_PATH) && api.length() > TOKEN_PATH.length() && api.indexOf('/', TOKEN_PATH.length()) < 0) {
            return AccountApi.getToken(r);
        }
        Route route = routes.get(api);
        if (route == null) {
            return env(404, "接口不存在");
        }
        if (route.auth != OPEN) {
            r.session = store.sessions.get(r.headers.getFirst("zhou6Token"));
            if (r.session == null) {
                return env(1100, "登录已失效，请重新登录");
            }
            if (route.auth == USER) {
                r.user = r.session.userId == null ? null : store.users.get(r.session.userId);
                if (r.user == null) {
                    return env(1100, "登录已失效，请重新登录");
                }
                if (route.owner != null) {
                    if (!r.has(route.owner)) {
                        return missing();
                    }
                    if (!r.p(route.owner).equals(r.user.userId)) {
                        return env(1101, "登录用户不符，请重新登录");
                    }
                }
            }
        }
        return route.handler.handle(r);
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req(store, ex.getRequestHeaders());
        byte[] body = readAll(ex.getRequestBody());
        String type = r.headers.getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/form-data") && boundary.find()) {
            multipart(body, boundary.group(1), r);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    r.params.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        return r;
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    /** Splits a multipart/form-data body into text fields and file parts (parts may repeat a name). */
    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, blank, start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String disposition = "";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        disposition = line.substring("content-disposition:".length());
                    }
                }
                Matcher name = NAME.matcher(disposition);
                if (name.find()) {
                    byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                    Matcher fileName = FILE_NAME.matcher(disposition);
                    if (fileName.find()) {
                        Part part = new Part();
                        part.name = name.group(1);
                        part.fileName = fileName.group(1);
                        Matcher type = PART_TYPE.matcher(head);
                        part.contentType = type.find() ? type.group(1) : "application/octet-stream";
                        part.data = data;
                        r.files.add(part);
                    } else {
                        r.params.putIfAbsent(name.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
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

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
