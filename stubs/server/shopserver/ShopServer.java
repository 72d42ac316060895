// Stand-in for the app's shop server: HTTP on 127.0.0.1:80 and :8081 (images), HTTPS on :443, state in memory from seed.json.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopServer {

    public static final int HTTP_PORT = 80;
    public static final int IMAGE_PORT = 8081;
    public static final int HTTPS_PORT = 443;
    static final String BASE = "/dd21/";
    static final String IMAGE_HOST = "http://www.shop.example:8081/";

    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** Thrown by a handler to answer with this reply at once (e.g. a wrong token). */
    static final class Fail extends RuntimeException {
        final JsonObject reply;

        Fail(JsonObject reply) {
            super(reply.toString(), null, false, false);
            this.reply = reply;
        }
    }

    private static ShopServer running;
    private static boolean verbose;

    private final File dir;
    private final State state;
    private final List<byte[]> placeholders = new ArrayList<>();
    private final Map<String, Handler> api = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final SSLContext ssl;
    private ExecutorService pool;

    public ShopServer(File dir) throws IOException {
        this.dir = dir;
        // seed.json, then each area's seed-*.json: their top-level keys are added to it
        JsonObject seed = read(new File(dir, "seed.json"));
        File[] more = dir.listFiles((d, n) -> n.startsWith("seed-") && n.endsWith(".json"));
        Arrays.sort(more);
        for (File f : more) {
            for (Map.Entry<String, JsonElement> e : read(f).entrySet()) {
                seed.add(e.getKey(), e.getValue());
            }
        }
        state = new State(seed);
        File[] pngs = new File(dir, "img").listFiles((d, n) -> n.endsWith(".png"));
        if (pngs == null || pngs.length == 0) {
            throw new IOException("no placeholder images in " + new File(dir, "img"));
        }
        Arrays.sort(pngs);
        for (File f : pngs) {
            placeholders.add(Files.readAllBytes(f.toPath()));
        }
        ssl = sslContext();
        routes();
    }

    private static JsonObject read(File f) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Starts every port once per JVM; a later call returns the running server. */
    public static synchronized ShopServer start() {
        if (running == null) {
            try {
                ShopServer s = new ShopServer(findDir());
                s.listen();
                running = s;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return running;
    }

    public State state() {
        return state;
    }

    /** The ports this server listens on. */
    public synchronized List<Integer> ports() {
        List<Integer> l = new ArrayList<>();
        for (HttpServer s : servers) {
            l.add(s.getAddress().getPort());
        }
        return l;
    }

    public synchronized void stop() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
        synchronized (ShopServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        verbose = true;
        ShopServer s = start();
        System.out.println("shop server (stand-in) on 127.0.0.1, ports " + s.ports()
                + (s.ssl == null ? " (no shop.keystore: HTTPS 443 skipped)" : "") + ", data from " + s.dir);
        Thread.currentThread().join();
    }

    // ---- setup

    static File findDir() {
        String p = System.getProperty("shop.server.dir");
        if (p != null && !p.isEmpty()) {
            return new File(p);
        }
        File f = new File("stubs/server");
        if (new File(f, "seed.json").isFile()) {
            return f;
        }
        try {
            File at = new File(ShopServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; at != null; at = at.getParentFile()) {
                File c = new File(at, "stubs/server");
                if (new File(c, "seed.json").isFile()) {
                    return c;
                }
            }
        } catch (Exception ignored) {
            // fall through
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -Dshop.server.dir");
    }

    private static SSLContext sslContext() throws IOException {
        String path = System.getProperty("shop.keystore");
        if (path == null || path.isEmpty()) {
            return null;
        }
        char[] pw = System.getProperty("shop.keystore.password", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(path)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("key store " + path + ": " + e, e);
        }
    }

    private synchronized void listen() throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        try {
            bind(HttpServer.create(new InetSocketAddress(lo, HTTP_PORT), 0), this::site);
            bind(HttpServer.create(new InetSocketAddress(lo, IMAGE_PORT), 0), this::images);
            if (ssl != null) {
                HttpsServer s = HttpsServer.create(new InetSocketAddress(lo, HTTPS_PORT), 0);
                s.setHttpsConfigurator(new HttpsConfigurator(ssl));
                bind(s, this::site);
            }
        } catch (IOException e) {
            stop();
            throw new IOException("shop server: cannot listen (" + e.getMessage() + ")", e);
        }
    }

    private interface Exchange {
        void handle(HttpExchange ex) throws Exception;
    }

    private void bind(HttpServer s, Exchange h) {
        s.createContext("/", ex -> {
            try {
                h.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Req.text(ex, 500, "text/plain", "server error: " + e);
                } catch (IOException ignored) {
                    // the reply may already be under way
                }
            } finally {
                ex.close();
            }
        });
        s.setExecutor(pool);
        s.start();
        servers.add(s);
    }

    private void routes() {
        String[] todo = {
                "wap_inter/category", "wap_inter/goods", "wap_inter/goods/detail", "wap_inter/goods/search_goods",
                "wap_inter/comments", "wap_inter/Seckill/index", "wap_inter/group/index",
                "wap_inter/member", "wap_inter/member/nologin",
                "wap_inter/member/reg_one", "wap_inter/member/reg_two", "wap_inter/member/reg_three",
                "wap_inter/member/getpwd_one", "wap_inter/member/getpwd_two", "wap_inter/member/getpwd_three",
                "wap_inter/member/information", "wap_inter/member/member_information", "wap_inter/member/up_pwd",
                "wap_inter/member/account", "wap_inter/member/collect", "wap_inter/member/deletecollect",
                "wap_inter/member/add_collect", "wap_inter/member/address", "wap_inter/member/defaultaddress",
                "wap_inter/member/deleteaddress", "wap_inter/member/area", "wap_inter/member/add_address",
                "wap_inter/member/editaddress", "wap_inter/member/edit_address",
                "wap_inter/member/membersign", "wap_inter/member/sign", "wap_inter/member/voucher",
                "wap_inter/member/order", "wap_inter/member/orderDetail", "wap_inter/member/orderconfirm",
                "wap_inter/member/ordercancel", "wap_inter/member/orderdel", "wap_inter/member/orderbill",
                "wap_inter/member/listOrderRefund",
                "wap_inter/cart", "wap_inter/cart/updategoodsnum", "wap_inter/cart/insertcart", "wap_inter/cart/detail",
                "wap_inter/cart/deletecart", "wap_inter/cart/subcart", "wap_inter/cart/suborder",
                "wap_inter/payment/topay",
                "wap_inter/shop/index", "wap_inter/shop/goods_new", "wap_inter/shop/goods_list",
                "wap_inter/shop/shop_detail", "wap_inter/Shopcategory/index", "wap_inter/shopcategory/goods_list",
                "wap_inter/cardidentity/index", "wap_inter/cardidentity/identity",
                "wap_inter/evaluate/index", "wap_inter/integral/index", "wap_inter/integral/integral_del",
                "wap_inter/im/token", "wap_inter/push/index", "wap_inter/push/up_push",
                // fixed upload URLs in the code (not in APIService)
                "wap_inter/evaluate/submit",
        };
        for (String p : todo) {
            // Each listed path gets a fixed result 201 "not implemented" reply whatever the
            // request, rather than doing the work the path names. The area files' routes() calls
            // further down put their own handlers on many of the same keys and replace these
            // entries, so only the paths they leave out keep this reply.
            api.put(p, this::notImplemented);
        }
        // any 2xx reply counts as a stored avatar, so this one also fails at the HTTP level
        api.put("wap_inter/member/member_pic", r -> {
            r.status = 501;
            return notImplemented(r);
        });
        api.put("wap_inter/other/welcome_image", this::welcomeImage);
        api.put("wap_inter/other/get_app_version", this::appVersion);
        api.put("wap_inter/member/login", this::login);
        api.put("wap_inter/index/", this::home);
        api.put("wap_inter/cartcount/index", this::cartCount);
        // each area's calls, written in its own file
        new HomeApi(this).routes(api);
        new GoodsApi(this).routes(api);
        new ShopApi(this).routes(api);
        new CartApi(this).routes(api);
        new AccountApi(this).routes(api);
        new PointsApi(this).routes(api);
        new OrderApi(this).routes(api);
        new ReviewAddressApi(this).routes(api);
    }

    // ---- dispatch

    private void site(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        String rest = path.startsWith(BASE) ? path.substring(BASE.length()) : null;
        Handler h = rest == null ? null : api.get(rest);
        if (h == null && rest != null && !rest.isEmpty()) {
            h = api.get(rest.endsWith("/") ? rest.substring(0, rest.length() - 1) : rest + "/");
        }
        if (h != null) {
            Req r = new Req(ex, rest);
            JsonObject reply;
            try {
                reply = h.handle(r);
            } catch (Fail f) {
                reply = f.reply;
            }
            log(ex, r.status, r.params + " -> " + reply);
            Req.json(ex, r.status, reply);
        } else if (rest != null && page(ex, rest)) {
            log(ex, 200, "");
        } else {
            log(ex, 404, "");
            Req.text(ex, 404, "text/plain", "not found");
        }
    }

    private void images(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (state.isImage(path)) {
            // Any recorded image path gets one of the placeholder PNGs, picked by the path's hash
            // so the same path always gets the same picture. The actual image for that path is
            // never sent, whereas a real image host returns the stored file itself.
            Req.send(ex, 200, "image/png", placeholders.get((path.hashCode() & 0x7fffffff) % placeholders.size()));
        } else {
            log(ex, 404, "");
            Req.text(ex, 404, "text/plain", "no such image");
        }
    }

    private static void log(HttpExchange ex, int status, String what) {
        if (verbose) {
            System.out.println("[shop-server] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + status + " " + what);
        }
    }

    // ---- replies

    static JsonObject env(int result, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", msg);
        o.addProperty("usermessge", msg);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = env(200, "成功");
        o.add("data", data);
        return o;
    }

    static Fail fail(int result, String msg) {
        return new Fail(env(result, msg));
    }

    JsonObject notImplemented(Req r) {
        JsonObject o = env(201, "not implemented");
        o.addProperty("usermessge", "暂不支持");
        return o;
    }

    /** The caller's user; null for a guest (no userid or no token). A token that doesn't match fails with 261/262. */
    State.User who(Req r) {
        String id = r.get("userid", null);
        String token = r.get("token", null);
        if (id == null || token == null) {
            return null;
        }
        State.User u = state.user(id);
        if (u == null) {
            throw fail(261, "登录已失效,请重新登录");
        }
        if (!token.equals(state.tokenOf(id))) {
            throw fail(262, "您的账号已在其他地方登录,请重新登录");
        }
        return u;
    }

    /** The signed-in caller; a guest is answered with this result ("请先登录"). */
    State.User member(Req r, int guestResult) {
        State.User u = who(r);
        if (u == null) {
            throw fail(guestResult, "请先登录");
        }
        return u;
    }

    // ---- start

    private JsonObject welcomeImage(Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("image", State.str(state.seed(), "welcome_image"));
        return ok(d);
    }

    private JsonObject appVersion(Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("version_code", String.valueOf(state.versionCode()));
        d.addProperty("version_name", state.versionName());
        d.addProperty("upgrade_url", state.upgradeUrl());
        d.addProperty("type", state.versionType());
        return ok(d);
    }

    private JsonObject login(Req r) {
        String tel = r.get("username", "").trim();
        String password = r.get("password", "");
        if (tel.isEmpty() || password.isEmpty()) {
            return env(201, "请输入手机号和密码");
        }
        State.User u = state.userByTel(tel);
        if (u == null) {
            return env(201, "该手机号尚未注册");
        }
        if (!u.password.equals(password)) {
            return env(201, "密码错误");
        }
        JsonObject d = new JsonObject();
        d.addProperty("userid", u.userid);
        d.addProperty("token", state.newToken(u.userid));
        JsonObject o = env(200, "登录成功");
        o.add("data", d);
        return o;
    }

    private JsonObject cartCount(Req r) {
        State.User u = who(r);
        JsonObject o = env(200, "成功");
        o.addProperty("cartcount", u == null ? 0 : state.cartCount(u.userid));
        return o;
    }

    // ---- home page

    private static JsonObject section(int result, JsonElement data) {
        JsonObject o = env(result, result == 200 ? "成功" : "暂无数据");
        o.add("data", data);
        return o;
    }

    static JsonObject brief(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"code", "title", "image", "price", "oprice"}) {
            o.add(k, g.get(k));
        }
        return o;
    }

    private static JsonObject codeObject(String code) {
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        return c;
    }

    /** A group-buy or flash-sale tile: code as an object, images, goods_name, goods_price (deal) and price (old). */
    private JsonObject dealTile(JsonObject item, JsonObject g) {
        JsonObject o = new JsonObject();
        o.add("code", codeObject(State.str(g, "code")));
        o.add("images", g.get("image"));
        o.add("goods_name", g.get("title"));
        o.add("goods_price", item.get("goods_price"));
        o.add("price", g.get("price"));
        return o;
    }

    private JsonObject home(Req r) {
        who(r);
        JsonObject seed = state.seed();
        JsonObject o = env(200, "成功");
        o.add("wapslide", section(200, seed.get("slides").deepCopy()));

        JsonArray cats = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = new JsonObject();
            for (String k : new String[]{"id", "name", "mobile_pic"}) {
                c.add(k, e.getAsJsonObject().get(k));
            }
            cats.add(c);
        }
        JsonObject category = section(200, cats);
        category.add("more", seed.get("category_more").deepCopy());
        o.add("category", category);

        String storeId = State.str(seed, "home_store");
        JsonObject store = state.store(storeId);
        JsonArray storeGoods = new JsonArray();
        for (JsonObject g : state.allGoods()) {
            if (storeId.equals(State.str(g, "store_id")) && storeGoods.size() < 4) {
                storeGoods.add(brief(g));
            }
        }
        if (store != null && storeGoods.size() > 0) {
            JsonObject sd = new JsonObject();
            sd.addProperty("storeid", storeId);
            sd.add("storename", store.get("name"));
            sd.add("goods", storeGoods);
            o.add("store", section(200, sd));
        } else {
            o.add("store", section(201, new JsonObject()));
        }

        JsonArray recommend = new JsonArray();
        for (JsonObject g : state.allGoods()) {
            if (g.has("recommend") && g.get("recommend").getAsBoolean()) {
                recommend.add(brief(g));
            }
        }
        o.add("goods_recommend", section(200, recommend));

        JsonArray group = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("group")) {
            JsonObject g = state.goods(State.str(e.getAsJsonObject(), "code"));
            if (g != null) {
                group.add(dealTile(e.getAsJsonObject(), g));
            }
        }
        JsonObject groupData = new JsonObject();
        groupData.add("goods", group);
        o.add("activity_group", section(group.size() > 0 ? 200 : 201, groupData));

        JsonArray kills = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : seed.getAsJsonArray("seckill")) {
            JsonObject item = e.getAsJsonObject();
            long[] t = state.seckillTimes(item);
            JsonObject g = state.goods(State.str(item, "code"));
            if (g != null && t[0] <= now && now < t[1] && kills.size() < 4) {
                kills.add(dealTile(item, g));
            }
        }
        o.add("activity_seckill", section(kills.size() > 0 ? 200 : 201, kills));

        JsonObject banners = seed.getAsJsonObject("banners");
        for (String k : new String[]{"wapbanner", "wapbanner_two", "wapbanner_three", "wapbanner_fore"}) {
            JsonArray b = banners.getAsJsonArray(k);
            o.add(k, section(b != null && b.size() > 0 ? 200 : 201, b == null ? new JsonArray() : b.deepCopy()));
        }

        List<JsonObject> bySales = state.allGoods();
        Collections.sort(bySales, Comparator.comparingInt((JsonObject g) -> g.has("sales") ? g.get("sales").getAsInt() : 0).reversed());
        JsonArray like = new JsonArray();
        for (JsonObject g : bySales.subList(0, Math.min(6, bySales.size()))) {
            like.add(brief(g));
        }
        o.add("goods_like", section(200, like));
        return o;
    }

    // ---- pages and files on ports 80 / 443

    private boolean page(HttpExchange ex, String rest) throws IOException {
        if (rest.startsWith("wap_inter/goodscontent/view/")) {
            JsonObject g = state.goods(rest.substring("wap_inter/goodscontent/view/".length()));
            if (g == null) {
                Req.text(ex, 404, "text/html", html("商品不存在", "<p>该商品不存在或已下架。</p>"));
                return true;
            }
            StringBuilder body = new StringBuilder();
            body.append("<p>").append(esc(State.str(g, "content"))).append("</p>");
            for (JsonElement img : g.getAsJsonArray("images")) {
                body.append("<img src=\"").append(IMAGE_HOST).append(esc(img.getAsString())).append("\" style=\"width:100%\">");
            }
            Req.text(ex, 200, "text/html", html(State.str(g, "title"), body.toString()));
            return true;
        }
        if (rest.startsWith("wap_inter/article/view/")) {
            JsonObject a = state.seed().getAsJsonObject("articles").getAsJsonObject(rest.substring("wap_inter/article/view/".length()));
            if (a == null) {
                Req.text(ex, 404, "text/html", html("文章不存在", "<p>该文章不存在。</p>"));
            } else {
                Req.text(ex, 200, "text/html", html(State.str(a, "title"), "<p>" + esc(State.str(a, "content")) + "</p>"));
            }
            return true;
        }
        if (rest.equals("download/app.apk")) {
            // an empty zip archive: the stand-in has no real package to hand out
            byte[] apk = new byte[22];
            apk[0] = 'P';
            apk[1] = 'K';
            apk[2] = 5;
            apk[3] = 6;
            Req.send(ex, 200, "application/vnd.android.package-archive", apk);
            return true;
        }
        return false;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
