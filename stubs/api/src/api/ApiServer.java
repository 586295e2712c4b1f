// Part of the backend stand-in (stubs/api), which replaces the app's REST backend here.
package api;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's REST backend and for the file host its uploads go to: one path space
 * for every host the app names, on 127.0.0.1 port 80 (http) and 443 (https), held in memory.
 * Replies are the envelope {"c", "m", "d"}; paths under /api/v1/auth/ need a known X-AUTH-STRING.
 */
public final class ApiServer {

    static final String DIR = "stubs/api/";
    static final String JSON = "application/json; charset=utf-8";
    static final int PAGE_SIZE = 10;
    static final SecureRandom RANDOM = new SecureRandom();

    /** Stored files by key: the seed files and the uploads. */
    static final Map<String, byte[]> files = new HashMap<>();
    /** Upload tokens handed out by /api/v1/auth/file/upload/token. */
    static final Set<String> uploadTokens = new HashSet<>();

    private static final List<Route> routes = new ArrayList<>();
    private static boolean running;
    private static int seq;

    interface Handler {
        Object handle(Req r);
    }

    /** A refusal: answered with its message as m and the route's empty d. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    /** A reply sent as it is, outside the envelope. */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    static final class Req {
        final Map<String, String> query;
        final Map<String, String> form;
        final List<String> args = new ArrayList<>();
        Members.Member member;
        Headers headers;

        Req(Map<String, String> query, Map<String, String> form) {
            this.query = query;
            this.form = form;
        }

        String q(String key) {
            return query.get(key);
        }

        String f(String key) {
            return form.get(key);
        }

        String arg(int n) {
            return args.get(n);
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean auth;
        final Object empty;
        final Handler handler;

        Route(String method, String path, Object empty, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(Pattern.quote(path).replace("*", "\\E([^/]+)\\Q"));
            this.auth = path.startsWith("/api/v1/auth/");
            this.empty = empty;
            this.handler = handler;
        }

        Object run(Req r, Headers headers) {
            r.headers = headers;
            if (auth && (r.member = Members.byToken(headers.getFirst("X-AUTH-STRING"))) == null) {
                return envelope("4010", "请先登录", empty);
            }
            try {
                Object d = handler.handle(r);
                return d instanceof Raw ? d : envelope("2000", "ok", d);
            } catch (Refusal e) {
                return envelope("4000", e.getMessage(), empty);
            }
        }
    }

    /** Adds a route; each * in the path matches one segment, handed to the handler as an arg. */
    static void route(String method, String path, Object empty, Handler handler) {
        routes.add(new Route(method, path, empty, handler));
    }

    /** Starts the stand-in in this JVM once, unless something already answers on 127.0.0.1:80. */
    public static synchronized void ensureRunning() {
        if (running) {
            return;
        }
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", 80), 500);
            running = true;
            return;
        } catch (IOException e) {
            // nothing answers: start it here
        }
        // Started from a daemon thread, so the servers' threads are daemons too and leave the JVM free to end.
        Exception[] failure = new Exception[1];
        Thread t = new Thread(() -> {
            try {
                start();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("the backend stand-in did not start", failure[0]);
        }
        running = true;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in on http://127.0.0.1:80 and https://127.0.0.1:443");
    }

    private static void start() throws Exception {
        Members.register();
        Catalog.register();
        Orders.register();
        Messages.register();
        Path seedFiles = Paths.get(DIR + "seed/files");
        try (Stream<Path> all = Files.walk(seedFiles)) {
            for (Path p : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
                files.put(seedFiles.relativize(p).toString().replace('\\', '/'), Files.readAllBytes(p));
            }
        }

        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(DIR + "server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/", ApiServer::serve);
        https.createContext("/", ApiServer::serve);
        http.start();
        https.start();
    }

    private static void serve(HttpExchange ex) {
        try (ex) {
            try {
                answer(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, JSON, Json.write(envelope("5000", "服务器错误", Map.of())).getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // the reply had already begun, or the client has gone
        }
    }

    private static void answer(HttpExchange ex) throws Exception {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath();
        String method = ex.getRequestMethod();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (!path.startsWith("/api/")) {
            file(ex, method, uri.getPath().substring(1), body);
            return;
        }
        Req r = new Req(params(uri.getRawQuery()), params(new String(body, StandardCharsets.UTF_8)));
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (route.method.equals(method) && m.matches()) {
                for (int i = 1; i <= m.groupCount(); i++) {
                    r.args.add(decode(m.group(i)));
                }
                Raw reply;
                synchronized (ApiServer.class) {
                    Object d = route.run(r, ex.getRequestHeaders());
                    reply = d instanceof Raw ? (Raw) d : new Raw(JSON, Json.write(d).getBytes(StandardCharsets.UTF_8));
                }
                send(ex, 200, reply.type, reply.body);
                return;
            }
        }
        send(ex, 404, JSON, Json.write(envelope("4040", "接口不存在", Map.of())).getBytes(StandardCharsets.UTF_8));
    }

    /** The file host: PUT /<key> stores an upload made with a handed-out token, GET /<key> serves it. */
    private static void file(HttpExchange ex, String method, String key, byte[] body) throws Exception {
        synchronized (ApiServer.class) {
            if ("PUT".equals(method)) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !uploadTokens.contains(auth.replaceFirst("^UpToken ", ""))) {
                    send(ex, 401, JSON, "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                files.put(key, body);
                StringBuilder hash = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(body)) {
                    hash.append(String.format("%02x", b));
                }
                send(ex, 200, JSON, Json.write(map("key", key, "hash", hash.toString())).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && files.containsKey(key)) {
                String type = key.endsWith(".pdf") ? "application/pdf" : key.endsWith(".png") ? "image/png"
                        : key.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
                send(ex, 200, type, files.get(key));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /**
     * A query or form body as a map; a bare word (such as the date of a centres-on-day query) is a key with an
     * empty value.
     */
    private static Map<String, String> params(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                m.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return m;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static Map<String, Object> envelope(String c, String m, Object d) {
        return map("c", c, "m", m, "d", d);
    }

    // Helpers for the areas.

    static Object seed(String name) {
        try {
            return Json.parse(Files.readString(Paths.get(DIR + "seed/" + name)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> pick(Map<String, Object> src, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            if (src.containsKey(k)) {
                m.put(k, src.get(k));
            }
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> arr(Object o) {
        return (List<Object>) o;
    }

    static int num(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : intOr(String.valueOf(o), 0);
    }

    static int intOr(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A value the app really sent: not missing, empty or the text "null". */
    static boolean given(String s) {
        return s != null && !s.trim().isEmpty() && !"null".equals(s.trim());
    }

    /** The element of the list whose id is the given one, or null. */
    static Map<String, Object> byId(List<?> list, Object id) {
        for (Object o : list) {
            if (String.valueOf(num(obj(o).get("id"))).equals(String.valueOf(id).trim())) {
                return obj(o);
            }
        }
        return null;
    }

    static List<Map<String, Object>> filter(List<?> from, Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : from) {
            if (test.test(obj(o))) {
                l.add(obj(o));
            }
        }
        return l;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static <T> List<T> page(List<T> all, Req r) {
        return page(all, intOr(String.valueOf(r.q("page")), 1));
    }

    static synchronized int nextId() {
        return ++seq;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            b.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return b.toString();
    }
}
