// Stand-in for the app's back end (the real one is not available here).
// A small loopback HTTP server that answers the app's JSON calls from stubs/backend/data.json.
// It is reached as an HTTP proxy: start() sets http.proxyHost/http.proxyPort, so the app keeps
// its own URLs and the JDK sends absolute URLs (host included) to this server.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final String CDN_HOST = "cdn.news-site.example";   // Constant.CDN_URL
    public static final String API_HOST = "api.news-site.example";   // Constant.BASE_URL
    public static final Path DATA_FILE = Path.of("stubs/backend/data.json");

    /** The loaded data set; every answer is computed from it, so a test may change it. */
    public final JsonObject data;
    public final int port;
    /** CAT1..CAT3 from the last member/saveLanding. */
    public volatile List<String> savedLanding = List.of();
    /** Last requests seen, as "METHOD http://host/path?query" (bounded). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private int requestCount;

    /** One request, as a handler sees it. */
    public static final class Req {
        public final String method;
        public final List<String> args;            // path segments after the route prefix, decoded
        public final Map<String, String> form;     // POST form fields, or a GET's query parameters
        Req(String method, List<String> args, Map<String, String> form) {
            this.method = method; this.args = args; this.form = form;
        }
        public String arg(int i, String def) { return i < args.size() ? args.get(i) : def; }
    }

    public interface Handler { JsonObject handle(Req r); }
    /** A handler's answer that holds only this member is sent as that HTML page. */
    static final String HTML_PAGE = "__html_page";
    /** A handler's answer that holds only this member (Base64) is sent as those bytes. */
    static final String BYTES = "__bytes";

    private record Route(String method, Handler handler) {}

    private static final int MAX_LOG = 200;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern SIZE = Pattern.compile("-(\\d{2,4})x(\\d{2,4})(?=\\.[A-Za-z]+$)");
    private final Map<String, Route> routes = new LinkedHashMap<>();  // "host/path-prefix" -> route
    private final HttpServer server;
    private final ExecutorService pool;

    private BackendServer(JsonObject data) throws IOException {
        this.data = data;
        // Routes: host + path prefix; the rest of the path is passed as args.
        route("GET", CDN_HOST, "api/getSupportInfo", this::supportInfo);
        route("POST", CDN_HOST, "api/getPrivacyPolicy", this::privacyPolicy);
        route("GET", CDN_HOST, "api/getMobileVersion", this::mobileVersion);
        route("GET", CDN_HOST, "api/getContentList", this::contentList);
        route("GET", CDN_HOST, "api/getContentList_v2", this::contentList);
        route("POST", API_HOST, "member/regToken", this::regToken);
        route("POST", API_HOST, "member/saveLanding", this::saveLanding);
        // Further endpoints, one class per part of the app:
        // [lists]

        // [daily-rank-search]
        DailyRankSearchRoutes.install(this);

        // [reader]
        ReaderRoutes.install(this);

        // [gallery-bookmark]
        GalleryBookmarkRoutes.install(this);

        // [epaper]
        EpaperRoutes.install(this);

        // [jetso]
        JetsoRoutes.install(this);

        // [account]
        AccountRoutes.install(this);

        // [push]
        PushRoutes.install(this);

        // [ads]
        AdServerRoutes.install(this);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
        port = server.getAddress().getPort();
    }

    /** Adds an endpoint; other endpoints can be added the same way. */
    public void route(String method, String host, String pathPrefix, Handler h) {
        routes.put(host + "/" + pathPrefix, new Route(method, h));
    }

    public static BackendServer start() throws IOException {
        return start(DATA_FILE);
    }

    public static BackendServer start(Path dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        JsonObject data = JsonParser.parseString(Files.readString(dataFile, StandardCharsets.UTF_8)).getAsJsonObject();
        BackendServer s = new BackendServer(data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port));
        return s;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the server on its own, for manual checks. */
    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Path.of(args[0]) : DATA_FILE);
        System.out.println("stand-in back end on 127.0.0.1:" + s.port + " (use it as HTTP proxy)");
        Thread.currentThread().join();
    }

    // ---- dispatch ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : hostHeader(ex);
            String path = uri.getRawPath() == null ? "" : uri.getRawPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            log(method + " http://" + host + "/" + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));

            if (host.equalsIgnoreCase(imageHost())) {
                byte[] png = image(path);
                send(ex, 200, "image/png", method.equals("HEAD") ? null : png, png.length);
                return;
            }
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                String key = e.getKey(), full = host + "/" + path;
                if (!full.equals(key) && !full.startsWith(key + "/")) continue;
                Route r = e.getValue();
                if (!r.method.equals(method)) { sendText(ex, 405, "method not allowed"); return; }
                List<String> args = new ArrayList<>();
                if (full.length() > key.length() + 1)
                    for (String seg : full.substring(key.length() + 1).split("/", -1)) args.add(decode(seg));
                Map<String, String> form = method.equals("POST")
                        ? parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        : parseForm(uri.getRawQuery() == null ? "" : uri.getRawQuery());
                JsonObject out = r.handler.handle(new Req(method, args, form));
                if (out == null) { sendText(ex, 404, "not found"); return; }
                if (out.has(BYTES)) { byte[] b = java.util.Base64.getDecoder().decode(out.get(BYTES).getAsString()); send(ex, 200, "application/octet-stream", b, b.length); return; }
                if (out.has(HTML_PAGE)) { byte[] b = out.get(HTML_PAGE).getAsString().getBytes(StandardCharsets.UTF_8); send(ex, 200, "text/html; charset=utf-8", b, b.length); return; }
                byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=utf-8", body, body.length);
                return;
            }
            sendText(ex, 404, "not found");
        } catch (RuntimeException e) {
            sendText(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static String hostHeader(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return h == null ? "" : h.replaceFirst(":\\d+$", "");
    }

    /** How many requests have come in since the start. */
    public int requestCount() {
        synchronized (requests) {
            return requestCount;
        }
    }

    private void log(String line) {
        synchronized (requests) {
            requestCount++;
            requests.add(line);
            while (requests.size() > MAX_LOG) requests.remove(0);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, int len) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : len);
        if (body != null) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static void sendText(HttpExchange ex, int code, String text) {
        try {
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            send(ex, code, "text/plain; charset=utf-8", b, b.length);
        } catch (IOException ignored) {
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** application/x-www-form-urlencoded, as Volley sends it. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            m.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return m;
    }

    // ---- endpoints ----

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("RESULT", 1);
        o.addProperty("MSG", "");
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    JsonArray arr(String key) {
        return data.has(key) && data.get(key).isJsonArray() ? data.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key, String def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    /** setting, ad/category/columnist tables, optional arrays, UT = now. */
    private JsonObject supportInfo(Req r) {
        JsonObject o = ok();
        o.add("setting", data.getAsJsonObject("setting").deepCopy());
        for (String k : new String[]{"advid", "category_advid", "category", "columnist", "video_vast",
                "category_vast", "enewspaper", "push_topic_group"})
            o.add(k, arr(k).deepCopy());
        o.addProperty("UT", now());
        return o;
    }

    /** The privacy policy text. */
    private JsonObject privacyPolicy(Req r) {
        JsonObject p = data.getAsJsonObject("privacy_policy");
        JsonObject o = ok();
        o.addProperty("Last Update", str(p, "last_update", ""));
        // A client that already has this version (its ut) gets RESULT 2: nothing new to store.
        if (str(p, "last_update", "").equals(r.form.get("ut"))) o.addProperty("RESULT", 2);
        o.addProperty("Title", str(p, "title", ""));
        o.addProperty("Content", str(p, "content", ""));
        return o;
    }

    /** mobile_version as in the data. */
    private JsonObject mobileVersion(Req r) {
        JsonObject o = ok();
        o.add("mobile_version", arr("mobile_version").deepCopy());
        return o;
    }

    /** {page}/{sub}/{type}/{n}; one page of posts, newest first. */
    private JsonObject contentList(Req r) {
        if (r.args.size() < 3) return null;
        String page = r.arg(0, "0"), sub = r.arg(1, "0");
        String type = r.args.size() >= 4 ? r.arg(2, "") : "";
        int n = 20;
        try { n = Math.max(1, Math.min(100, Integer.parseInt(r.arg(r.args.size() - 1, "20")))); }
        catch (NumberFormatException ignored) { }

        Map<String, String> parent = new HashMap<>();
        for (JsonElement c : arr("category"))
            parent.put(str(c.getAsJsonObject(), "category_id", ""), str(c.getAsJsonObject(), "parent_id", "null"));

        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("post")) {
            JsonObject p = e.getAsJsonObject();
            String pt = str(p, "post_type", ""), cat = str(p, "category_id", "");
            // landing and news lists hold every post but videos (columns too), as the app's readers do.
            boolean typeOk = type.equals("landing") || type.equals("news") ? !pt.equals("video") : type.isEmpty() || pt.equals(type);
            boolean subOk = sub.equals("0") || sub.equals(cat) || sub.equals(parent.get(cat));
            if (typeOk && subOk && "1".equals(str(p, "status", "1"))) list.add(p);
        }
        list.sort(Comparator.comparing((JsonObject p) -> str(p, "publish_date", ""))
                .thenComparingLong(p -> num(str(p, "post_id", "0"))).reversed());

        int start = 0;
        if (!page.equals("0")) {
            start = list.size();  // unknown id: empty page
            for (int i = 0; i < list.size(); i++)
                if (str(list.get(i), "post_id", "").equals(page)) { start = i + 1; break; }
        }
        int end = Math.min(list.size(), start + n);

        JsonArray posts = new JsonArray();
        for (JsonObject p : list.subList(start, end)) posts.add(withPostDefaults(p));
        JsonObject o = ok();
        // The cursor is the last post sent; a page past the end is empty and has none.
        o.addProperty("last_id", end > start ? str(list.get(end - 1), "post_id", "") : "");
        o.add("main_video", mainVideo());
        o.add("main_post", posts);
        o.add("deleted_post", new JsonArray());
        return o;
    }

    /** The horizontal video row: data.main_video lists post ids of video posts. */
    private JsonArray mainVideo() {
        Map<String, JsonObject> byId = new HashMap<>();
        for (JsonElement e : arr("post")) byId.put(str(e.getAsJsonObject(), "post_id", ""), e.getAsJsonObject());
        JsonArray out = new JsonArray();
        for (JsonElement id : arr("main_video")) {
            JsonObject p = byId.get(id.getAsString());
            if (p == null) continue;
            JsonObject v = new JsonObject();
            for (String k : new String[]{"post_id", "name", "publish_date", "expiry_date",
                    "thumbnail_image_name", "video_length", "status", "category_id"})
                v.addProperty(k, str(p, k, ""));
            out.add(v);
        }
        return out;
    }

    /** Optional post keys the parser reads, filled in when the data leaves them out (advertorial null = none). */
    static JsonObject withPostDefaults(JsonObject p) {
        JsonObject o = p.deepCopy();
        String[][] defaults = {{"platform", "0"}, {"payment", "0"}, {"mobile_share_link", ""},
                {"advertorial_text", ""}, {"video_adv", "0"},
                {"video_thumbnail_name", ""}, {"dailycat_pinned", "0"}};
        for (String[] d : defaults) if (!o.has(d[0])) o.addProperty(d[0], d[1]);
        if (!o.has("advertorial")) o.add("advertorial", JsonNull.INSTANCE);
        // Short list posts in the data (post ids 100-199) leave out the keys that follow from the others.
        String id = str(o, "post_id", ""), name = str(o, "name", "");
        String[][] derived = {{"full_title", name}, {"permalink", str(o, "post_type", "") + "/" + id},
                {"hashtag", ""}, {"thumbnail_image_name", "images/post-" + id + ".jpg"},
                {"expiry_date", "2099-12-31 23:59:59"}, {"video_length", "00:00:00"}, {"status", "1"},
                {"page", "0"}, {"columnist_id", "0"}};
        for (String[] d : derived) if (!o.has(d[0])) o.addProperty(d[0], d[1]);
        return o;
    }

    static long num(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return 0; }
    }

    /** A stable numeric device id derived from DID. */
    private JsonObject regToken(Req r) {
        String did = r.form.getOrDefault("DID", "");
        JsonObject o = ok();
        o.addProperty("DEVICE_ID", String.valueOf(100000 + Math.floorMod(did.hashCode(), 900000)));
        return o;
    }

    /** Remembers CAT1..CAT3. */
    private JsonObject saveLanding(Req r) {
        savedLanding = List.of(r.form.getOrDefault("CAT1", ""), r.form.getOrDefault("CAT2", ""),
                r.form.getOrDefault("CAT3", ""));
        return ok();
    }

    // ---- images ----

    private String imageHost() {
        String url = str(data.getAsJsonObject("setting"), "cloudFront_url", "http://img.news-site.example/");
        String h = URI.create(url).getHost();
        return h == null ? "" : h;
    }

    /** A small PNG in a colour taken from the path; a "-WxH" suffix sets the shape. */
    static byte[] image(String path) throws IOException {
        int w = 320, h = 180;
        Matcher m = SIZE.matcher(path);
        if (m.find()) {
            int sw = Integer.parseInt(m.group(1)), sh = Integer.parseInt(m.group(2));
            double k = Math.min(1.0, 320.0 / Math.max(sw, sh));  // keep it small
            w = Math.max(8, (int) (sw * k));
            h = Math.max(8, (int) (sh * k));
        }
        int hash = m.replaceAll("").hashCode();  // same colour for every size of one image
        Color base = Color.getHSBColor(Math.floorMod(hash, 360) / 360f, 0.45f, 0.80f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(base);
        g.fillRect(0, 0, w, h);
        g.setColor(base.brighter());
        int d = Math.min(w, h) / 2;
        g.fillOval(w / 2 - d / 2, h / 2 - d / 2, d, d);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
