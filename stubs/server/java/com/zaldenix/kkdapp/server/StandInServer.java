/*
 * Stand-in for the platform's server. The app talks to its real server through
 * KkdHttpMagager/KkdHttpClient (form POSTs, JSON back); here a small in-process HTTP server on
 * 127.0.0.1 answers the same paths from an in-memory state seeded from stubs/server/seed.json.
 * Tests and the start class point Environment.SERVERPATH at baseUrl() and SERVERPATH_SH at
 * shUrl(). It speaks JSON only and uses no class of the app.
 */
package com.zaldenix.kkdapp.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** System property naming another seed file; by default stubs/server/seed.json under the working directory. */
    public static final String SEED_PROPERTY = "kkd.server.seed";
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** How the caller's client method reads the answer (see KkdHttpClient). */
    public enum Style {
        /** post2Core / post2CheckImageCode / get: {"code":0,"desc":…,"data":…}. */
        CORE,
        /** post: the fields at the top level beside "code" and "desc". */
        TOP,
        /** post2sh / postTest: {"result":{"code":200,"msg":…}, fields…}. */
        SH,
        /** post2shWX: {"financeNews":{"result":{"code":200},"data":…}}. */
        SHWX,
        /** post2GteImageCode: the bytes of an image. */
        IMAGE
    }

    /** A request: its path, its form and query parameters, and the user its token names (or null). */
    public static final class Req {
        public final String path;
        public final Map<String, String> params;
        public final State.User user;

        Req(String path, Map<String, String> params, State.User user) {
            this.path = path;
            this.params = params;
            this.user = user;
        }

        /** The parameter, or "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer with an error code the caller handles, and the text it shows. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int code;

        public Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    public interface Handler {
        /** A JsonElement (the data, or the top-level fields) or, for IMAGE, the image bytes. */
        Object answer(Req r);
    }

    static final class Route {
        final Style style;
        final boolean login;
        final Handler handler;

        Route(Style style, boolean login, Handler handler) {
            this.style = style;
            this.login = login;
            this.handler = handler;
        }
    }

    private static final Pattern IMG = Pattern.compile(".*/img/([A-Za-z0-9_.-]+)\\.png");

    public final State state;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> appRoutes = new HashMap<String, Route>();
    private final Map<String, Route> shRoutes = new HashMap<String, Route>();

    private StandInServer(HttpServer http, JsonObject seed) {
        this.http = http;
        int port = http.getAddress().getPort();
        this.state = new State(seed, "http://127.0.0.1:" + port + "/app/", "http://127.0.0.1:" + port + "/sh/");
        new HomeApi(this).register();
        new InvestApi(this).register();
        new OlderApi(this).register();
        new WebApi(this).register();
        new MessageSignApi(this).register();
        new AccountApi(this).register();
        new AssetsApi(this).register();
        new PerksApi(this).register();
        new BankApi(this).register();
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "server-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    /** Starts a stand-in seeded from the file named by -Dkkd.server.seed, else stubs/server/seed.json. */
    public static StandInServer start() {
        return start(Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED)));
    }

    public static StandInServer start(Path seedFile) {
        System.setProperty("java.awt.headless", "true");
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(r).getAsJsonObject();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            return new StandInServer(http, seed);
        } catch (IOException e) {
            throw new IllegalStateException("server stand-in: cannot start with seed " + seedFile.toAbsolutePath(), e);
        }
    }

    /** For Environment.SERVERPATH: http://127.0.0.1:port/app/ */
    public String baseUrl() {
        return state.baseUrl;
    }

    /** For Environment.SERVERPATH_SH: http://127.0.0.1:port/sh/ */
    public String shUrl() {
        return state.shUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Answers a path under baseUrl(). */
    public void app(String path, Style style, boolean login, Handler h) {
        appRoutes.put(path, new Route(style, login, h));
    }

    /** Answers a path under shUrl(). */
    public void sh(String path, Style style, boolean login, Handler h) {
        shRoutes.put(path, new Route(style, login, h));
    }

    // ---- serving ---------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            parseForm(new String(body, StandardCharsets.UTF_8), params);

            Matcher img = IMG.matcher(path);
            if (img.matches()) {
                byte[] uploaded;
                synchronized (state) {
                    uploaded = state.uploads.get(img.group(1));
                }
                send(ex, "image/png", uploaded != null ? uploaded : Images.square(img.group(1)));
                return;
            }
            Route route = null;
            if (path.startsWith("/app/")) {
                route = appRoutes.get(path.substring("/app/".length()));
            } else if (path.startsWith("/sh/")) {
                route = shRoutes.get(path.substring("/sh/".length()));
            }
            if (route == null) {
                state.unknownPaths.add(path);
                JsonObject o = new JsonObject();
                o.addProperty("code", 1);
                o.addProperty("desc", "unknown path");
                o.addProperty("message", "unknown path");
                o.addProperty("msg", "unknown path");
                JsonObject result = new JsonObject();
                result.addProperty("code", 1);
                result.addProperty("msg", "unknown path");
                o.add("result", result);
                sendJson(ex, o);
                return;
            }
            Object out;
            synchronized (state) {
                out = answer(route, path, params);
            }
            if (out instanceof byte[]) {
                send(ex, contentType((byte[]) out), (byte[]) out);
            } else {
                sendJson(ex, (JsonElement) out);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            byte[] b = ("server stand-in: " + t).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    private Object answer(Route route, String path, Map<String, String> params) {
        Style style = route.style;
        if (state.maintenanceDesc != null) {
            return envelope(style, -100, state.maintenanceDesc, state.maintenanceImg);
        }
        State.User user = state.userByToken(params.get("token"));
        try {
            if (route.login && user == null) {
                throw new Fail(-2, "token失效");
            }
            Object data = route.handler.answer(new Req(path, params, user));
            if (style == Style.IMAGE && data instanceof byte[]) {
                return data;
            }
            return ok(style, (JsonElement) data);
        } catch (Fail f) {
            return envelope(style, f.code, f.getMessage(), null);
        }
    }

    private JsonObject ok(Style style, JsonElement data) {
        switch (style) {
            case TOP: {
                JsonObject o = new JsonObject();
                o.addProperty("code", 0);
                o.addProperty("desc", "成功");
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                return o;
            }
            case SH: {
                JsonObject o = new JsonObject();
                o.add("result", result(200, "成功", null));
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
                return o;
            }
            case SHWX: {
                JsonObject news = new JsonObject();
                news.add("result", result(200, "成功", null));
                news.add("data", data);
                JsonObject o = new JsonObject();
                o.add("financeNews", news);
                return o;
            }
            default: {
                JsonObject o = new JsonObject();
                o.addProperty("code", 0);
                o.addProperty("desc", "成功");
                o.add("data", data == null ? JsonNull.INSTANCE : data);
                return o;
            }
        }
    }

    /** An answer other than success, where each client method looks for it. */
    private JsonObject envelope(Style style, int code, String desc, String img) {
        JsonObject o = new JsonObject();
        switch (style) {
            case SH:
                o.add("result", result(code, desc, img));
                return o;
            case SHWX: {
                JsonObject news = new JsonObject();
                news.add("result", result(code, desc, img));
                o.add("financeNews", news);
                o.addProperty("msg", desc);
                return o;
            }
            default:
                o.addProperty("code", code);
                o.addProperty("desc", desc);
                // post2CheckImageCode reads the text from "message".
                o.addProperty("message", desc);
                if (img != null) {
                    o.addProperty("img", img);
                }
                return o;
        }
    }

    private static JsonObject result(int code, String msg, String img) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.addProperty("desc", msg);
        if (img != null) {
            r.addProperty("img", img);
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, "application/json; charset=utf-8", asciiJson(json).getBytes(StandardCharsets.US_ASCII));
    }

    /** IMAGE answers are PNGs, or a PDF (contracts) or an HTML page (bank pages) by their first bytes. */
    private static String contentType(byte[] b) {
        if (b.length > 4 && b[0] == '%' && b[1] == 'P' && b[2] == 'D' && b[3] == 'F') {
            return "application/pdf";
        }
        return b.length > 0 && b[0] == '<' ? "text/html; charset=utf-8" : "image/png";
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
    }

    /**
     * JSON with every non-ASCII character written as a \\u escape: the app decodes the body with
     * the platform's default charset, which need not be UTF-8.
     */
    static String asciiJson(JsonElement json) {
        String s = new Gson().toJson(json);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    // ---- JSON building helpers for the APIs ------------------------------------------------

    /** An object from key/value pairs; values may be String, Number, Boolean, JsonElement, Collection or null. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    public static JsonElement json(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(json(x));
            }
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v.getClass());
    }

    /** Runs a stand-in until standard input ends or a line is entered, to try it with curl. */
    public static void main(String[] args) throws IOException {
        StandInServer s = args.length > 0 ? start(Paths.get(args[0])) : start();
        System.out.println("SERVERPATH    " + s.baseUrl());
        System.out.println("SERVERPATH_SH " + s.shUrl());
        System.out.flush();
        System.in.read();
        s.stop();
    }
}
