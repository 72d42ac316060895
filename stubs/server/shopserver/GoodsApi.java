// Stand-in for the app's shop server: categories, goods lists, goods detail, reviews, collections,
// the chat account (im/token) and adding to the cart (cart/insertcart).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GoodsApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final ShopServer server;
    /** The chat (IM) token handed out to each user; "again" asks for a new one. */
    private final Map<String, String> imTokens = new HashMap<>();

    GoodsApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
        api.put("wap_inter/category", this::category);
        api.put("wap_inter/goods", this::goodsList);
        api.put("wap_inter/goods/detail", this::detail);
        api.put("wap_inter/comments", this::comments);
        api.put("wap_inter/member/collect", this::collects);
        api.put("wap_inter/member/add_collect", this::addCollect);
        api.put("wap_inter/member/deletecollect", this::deleteCollect);
        api.put("wap_inter/im/token", this::imToken);
        api.put("wap_inter/cart/insertcart", this::insertCart);
    }

    private State state() {
        return server.state();
    }

    private JsonObject seed() {
        return state().seed();
    }

    private int seedInt(String key, int def) {
        JsonElement e = seed().get(key);
        return e == null ? def : e.getAsInt();
    }

    // ---- categories

    private JsonObject category(Req r) {
        JsonArray cats = seed().getAsJsonArray("categories");
        String id = r.get("id", "");
        JsonObject chosen = null;
        for (JsonElement e : cats) {
            if (chosen == null && (id.isEmpty() || id.equals(State.str(e.getAsJsonObject(), "id")))) {
                chosen = e.getAsJsonObject();
            }
        }
        JsonObject o = ShopServer.env(200, "成功");

        JsonArray left = new JsonArray();
        for (JsonElement e : cats) {
            JsonObject c = new JsonObject();
            c.add("id", e.getAsJsonObject().get("id"));
            c.add("name", e.getAsJsonObject().get("name"));
            left.add(c);
        }
        JsonObject category = ShopServer.env(200, "成功");
        JsonObject recommend = new JsonObject();
        recommend.addProperty("recommend_name", "推荐分类");
        category.add("recommend", recommend);
        category.add("data", left);
        o.add("category", category);

        JsonArray subs = new JsonArray();
        if (chosen != null && chosen.has("son")) {
            for (JsonElement e : chosen.getAsJsonArray("son")) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                s.add("p_id", chosen.get("id"));
                if (!s.has("son")) {
                    s.add("son", new JsonArray());
                }
                subs.add(s);
            }
        }
        JsonObject sub = ShopServer.env(subs.size() > 0 ? 200 : 201, subs.size() > 0 ? "成功" : "暂无分类");
        sub.add("data", subs);
        o.add("category_sub", sub);

        JsonArray banners = null;
        JsonObject byCategory = seed().getAsJsonObject("category_banners");
        if (chosen != null && byCategory != null && byCategory.has(State.str(chosen, "id"))) {
            banners = byCategory.getAsJsonArray(State.str(chosen, "id"));
        }
        if (banners == null) {
            banners = seed().getAsJsonObject("banners").getAsJsonArray("wapbanner");
        }
        JsonObject wap = ShopServer.env(banners != null && banners.size() > 0 ? 200 : 201, "成功");
        wap.add("data", banners == null ? new JsonArray() : banners.deepCopy());
        o.add("wapbanner", wap);
        return o;
    }

    /** True when the goods' column is the column asked for or lies under it in the category tree. */
    private boolean inColumn(JsonObject g, String column) {
        String c = State.str(g, "column");
        if (c == null) {
            return false;
        }
        if (c.equals(column)) {
            return true;
        }
        List<String> path = new ArrayList<>();
        return pathTo(seed().getAsJsonArray("categories"), c, path) && path.contains(column);
    }

    private static boolean pathTo(JsonArray level, String id, List<String> path) {
        if (level == null) {
            return false;
        }
        for (JsonElement e : level) {
            JsonObject c = e.getAsJsonObject();
            path.add(State.str(c, "id"));
            if (id.equals(State.str(c, "id")) || pathTo(c.getAsJsonArray("son"), id, path)) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    // ---- goods list: the filter conditions and one page of goods in one reply

    private String brandOf(String code) {
        JsonArray brands = seed().getAsJsonArray("brands");
        if (brands != null) {
            for (JsonElement e : brands) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("goods")) {
                    if (c.getAsString().equals(code)) {
                        return State.str(e.getAsJsonObject(), "id");
                    }
                }
            }
        }
        return null;
    }

    private List<JsonObject> reviewsOf(String code) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (state()) {
            for (JsonObject o : state().records("reviews")) {
                if (code.equals(State.str(o, "_goods"))) {
                    out.add(o);
                }
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> String.valueOf(State.str(o, "time"))).reversed());
        return out;
    }

    private static int score(JsonObject review) {
        return review.has("score") ? review.get("score").getAsInt() : 5;
    }

    private static boolean hasImages(JsonObject review) {
        return review.has("images") && review.get("images").isJsonArray() && review.getAsJsonArray("images").size() > 0;
    }

    private static int goodRate(List<JsonObject> reviews) {
        if (reviews.isEmpty()) {
            return 100;
        }
        int good = 0;
        for (JsonObject o : reviews) {
            if (score(o) >= 4) {
                good++;
            }
        }
        return Math.round(good * 100f / reviews.size());
    }

    private static float price(JsonObject g) {
        return g.get("price").getAsFloat();
    }

    private static int sales(JsonObject g) {
        return g.has("sales") ? g.get("sales").getAsInt() : 0;
    }

    private JsonObject goodsList(Req r) {
        JsonObject conf = seed().getAsJsonObject("goods_list");
        String column = r.get("column_id", "");
        String brand = r.get("brands", "");
        String keyword = r.get("keyword", "").trim();
        String comment = r.get("comment", "");
        int page = Math.max(1, r.getInt("page", 1));
        int pageSize = conf.get("page_size").getAsInt();

        List<JsonObject> all = new ArrayList<>();
        Set<String> brandIds = new HashSet<>();
        for (JsonObject g : state().allGoods()) {
            if (inColumn(g, column)) {
                all.add(g);
                String b = brandOf(State.str(g, "code"));
                if (b != null) {
                    brandIds.add(b);
                }
            }
        }

        JsonObject o = new JsonObject();
        JsonObject brands = new JsonObject();
        brands.add("brands", conf.get("brands"));
        JsonArray brandList = new JsonArray();
        for (JsonElement e : seed().getAsJsonArray("brands")) {
            if (brandIds.contains(State.str(e.getAsJsonObject(), "id"))) {
                JsonObject b = new JsonObject();
                b.add("id", e.getAsJsonObject().get("id"));
                b.add("title", e.getAsJsonObject().get("title"));
                brandList.add(b);
            }
        }
        if (brandList.size() > 0) {
            brands.add("data", brandList);
        }
        o.add("brands", brands);
        o.add("comment_list", conf.get("comment_list"));
        o.add("seq", conf.get("seq"));
        o.add("price", conf.get("price"));
        o.add("comment", conf.get("comment"));

        List<JsonObject> found = new ArrayList<>();
        Map<String, Integer> reviewCount = new HashMap<>();
        for (JsonObject g : all) {
            String code = State.str(g, "code");
            if (!brand.isEmpty() && !brand.equals(brandOf(code))) {
                continue;
            }
            if (!keyword.isEmpty() && !State.str(g, "title").contains(keyword)) {
                continue;
            }
            reviewCount.put(code, reviewsOf(code).size());
            found.add(g);
        }
        if ("desc".equals(r.get("seq", ""))) {
            found.sort(Comparator.comparingInt(GoodsApi::sales).reversed());
        } else if ("asc".equals(r.get("price", ""))) {
            found.sort(Comparator.comparingDouble(GoodsApi::price));
        } else if ("news".equals(comment)) {
            // the goods listed last (highest id) are the newest
            found.sort(Comparator.comparingInt((JsonObject g) -> Integer.parseInt(State.str(g, "id"))).reversed());
        } else if ("comment".equals(comment)) {
            found.sort(Comparator.comparingInt((JsonObject g) -> reviewCount.get(State.str(g, "code")))
                    .thenComparingInt(GoodsApi::sales).reversed());
        }

        // The app reads this object as flat text: "result" comes first, and no value may hold an
        // ASCII comma or be empty.
        JsonObject goods = new JsonObject();
        goods.addProperty("result", found.isEmpty() ? "201" : "200");
        goods.addProperty("message", found.isEmpty() ? "暂无商品" : "成功");
        goods.addProperty("usermessge", found.isEmpty() ? "没有对应的商品" : "成功");
        goods.addProperty("page_size", pageSize);
        goods.addProperty("total_rows", found.size());
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
            JsonObject g = found.get(i);
            String code = State.str(g, "code");
            JsonObject c = new JsonObject();
            c.addProperty("code", code);
            c.addProperty("title", State.str(g, "title").replace(",", "，"));
            c.addProperty("price", State.str(g, "price"));
            c.addProperty("image", State.str(g, "image"));
            c.addProperty("comments", String.valueOf(reviewCount.get(code)));
            c.addProperty("good_comments", String.valueOf(goodRate(reviewsOf(code))));
            data.add(c);
        }
        goods.add("data", data);
        o.add("goods", goods);
        return o;
    }

    // ---- goods detail

    private boolean removed(String code) {
        JsonArray list = seed().getAsJsonArray("goods_removed");
        if (list != null) {
            for (JsonElement e : list) {
                if (code.equals(State.str(e.getAsJsonObject(), "code"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean collected(State.User u, String code) {
        if (u == null) {
            return false;
        }
        for (JsonObject c : state().recordsOf("collects", u.userid)) {
            if (code.equals(State.str(c, "goods_code"))) {
                return true;
            }
        }
        return false;
    }

    /** A review as the app's lists read it: no private keys, sku and images always arrays. */
    private static JsonObject reviewOut(JsonObject rec, boolean listOrNull) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
            if (!e.getKey().startsWith("_") && !e.getKey().equals("userid")) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        if (!o.has("member") || !o.get("member").isJsonObject()) {
            o.add("member", new JsonObject());
        }
        for (String k : new String[]{"sku", "images"}) {
            if (!o.has(k) || !o.get(k).isJsonArray()) {
                o.add(k, new JsonArray());
            }
        }
        boolean noReply = !o.has("list") || !o.get("list").isJsonArray() || o.getAsJsonArray("list").size() == 0;
        if (noReply) {
            // the detail's first reviews take a reply list or null, never an empty one
            o.add("list", listOrNull ? JsonNull.INSTANCE : new JsonArray());
        }
        return o;
    }

    private JsonObject detail(Req r) {
        State.User u = server.who(r);
        String code = r.get("code", "");
        if (removed(code)) {
            return ShopServer.env(202, "该商品已下架");
        }
        JsonObject g = state().goods(code);
        if (g == null) {
            return ShopServer.env(201, "商品不存在");
        }
        JsonObject store = state().store(State.str(g, "store_id"));
        JsonObject goods = new JsonObject();
        goods.add("id", g.get("id"));
        goods.add("code", g.get("code"));
        goods.add("title", g.get("title"));
        goods.addProperty("price", price(g));
        goods.addProperty("oprice", g.get("oprice").getAsFloat());
        goods.addProperty("goods_num", stockOf(g));
        goods.add("store_ids", g.get("store_id"));
        goods.add("im_user", g.has("im_user") ? g.get("im_user") : store == null ? JsonNull.INSTANCE : store.get("im_user"));
        goods.addProperty("collect_id", collected(u, code) ? "1" : "0");
        JsonArray images = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("images")) {
            JsonObject i = new JsonObject();
            i.add("image", e);
            images.add(i);
        }
        goods.add("images", images);
        if (g.has("stock")) {
            goods.add("sku_list", g.get("sku_list").deepCopy());
            JsonObject stock = new JsonObject();
            for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("stock").entrySet()) {
                JsonObject s = e.getValue().getAsJsonObject().deepCopy();
                s.addProperty("price", s.get("price").getAsFloat());
                stock.add(e.getKey(), s);
            }
            goods.add("stock", stock);
        }
        goods.add("content", g.get("content"));
        goods.add("column", g.get("column"));
        goods.add("unit", g.get("unit"));
        goods.addProperty("sales", String.valueOf(sales(g)));
        goods.addProperty("state", "1");
        goods.addProperty("status", "1");
        goods.addProperty("removed", "0");
        goods.addProperty("recommend", g.has("recommend") && g.get("recommend").getAsBoolean() ? "1" : "0");
        JsonObject num = new JsonObject();
        num.addProperty("num", sales(g));
        goods.add("num_count", num);

        List<JsonObject> reviews = reviewsOf(code);
        int good = 0, middle = 0, bad = 0, withImages = 0;
        for (JsonObject o : reviews) {
            int s = score(o);
            if (s >= 4) {
                good++;
            } else if (s == 3) {
                middle++;
            } else {
                bad++;
            }
            if (hasImages(o)) {
                withImages++;
            }
        }
        JsonObject data = new JsonObject();
        data.add("goods", goods);
        data.addProperty("comment_count", String.valueOf(reviews.size()));
        data.addProperty("comment_goodcount", String.valueOf(good));
        data.addProperty("comment_incount", String.valueOf(middle));
        data.addProperty("comment_Badcount", String.valueOf(bad));
        data.addProperty("comment_imagescount", String.valueOf(withImages));
        data.addProperty("comment_ratecount", goodRate(reviews));
        JsonArray first = new JsonArray();
        for (JsonObject o : reviews.subList(0, Math.min(3, reviews.size()))) {
            first.add(reviewOut(o, true));
        }
        data.add("comment", first);
        return ShopServer.ok(data);
    }

    /** Units in stock: the sum over the specs, or the goods' own count when it has none. */
    private static int stockOf(JsonObject g) {
        if (!g.has("stock")) {
            return g.has("goods_num") ? g.get("goods_num").getAsInt() : 0;
        }
        int n = 0;
        for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("stock").entrySet()) {
            n += e.getValue().getAsJsonObject().get("goods_num").getAsInt();
        }
        return n;
    }

    // ---- all reviews of a goods

    private JsonObject comments(Req r) {
        String code = r.get("code", "");
        String which = r.get("commerts", "all");
        int page = Math.max(1, r.getInt("page", 1));
        int pageSize = seedInt("comments_page_size", 10);
        JsonObject c;
        if (state().goods(code) == null) {
            c = ShopServer.env(201, "商品不存在");
        } else {
            List<JsonObject> reviews = reviewsOf(code);
            List<JsonObject> shown = new ArrayList<>();
            int good = 0, middle = 0, bad = 0, withImages = 0;
            for (JsonObject o : reviews) {
                int s = score(o);
                String kind = s >= 4 ? "goods" : s == 3 ? "in" : "bad";
                good += kind.equals("goods") ? 1 : 0;
                middle += kind.equals("in") ? 1 : 0;
                bad += kind.equals("bad") ? 1 : 0;
                withImages += hasImages(o) ? 1 : 0;
                if (which.equals("all") || which.equals(kind) || (which.equals("images") && hasImages(o))) {
                    shown.add(o);
                }
            }
            c = ShopServer.env(200, "成功");
            c.addProperty("page_size", pageSize);
            c.addProperty("total_rows", shown.size());
            c.addProperty("all_count", String.valueOf(reviews.size()));
            c.addProperty("good_count", String.valueOf(good));
            c.addProperty("in_count", String.valueOf(middle));
            c.addProperty("bad_count", String.valueOf(bad));
            c.addProperty("images_count", String.valueOf(withImages));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(shown.size(), page * pageSize); i++) {
                data.add(reviewOut(shown.get(i), false));
            }
            c.add("data", data);
        }
        JsonObject o = ShopServer.env(c.get("result").getAsInt(), State.str(c, "message"));
        o.add("comment", c);
        return o;
    }

    // ---- collections

    private JsonObject collects(Req r) {
        State.User u = server.who(r);
        if (u == null) {
            return ShopServer.env(201, "请先登录");
        }
        List<JsonObject> mine = state().recordsOf("collects", u.userid);
        if (mine.isEmpty()) {
            return ShopServer.env(201, "暂无收藏商品");
        }
        List<JsonObject> newestFirst = new ArrayList<>(mine);
        java.util.Collections.reverse(newestFirst);
        int page = Math.max(1, r.getInt("page", 1));
        int pageSize = seedInt("collect_page_size", 10);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(newestFirst.size(), page * pageSize); i++) {
            JsonObject rec = newestFirst.get(i);
            JsonObject c = new JsonObject();
            for (String k : new String[]{"id", "goods_code", "goods_name", "goods_price", "goods_image"}) {
                c.add(k, rec.get(k));
            }
            JsonObject g = state().goods(State.str(rec, "goods_code"));
            if (g != null) {
                c.add("goods_name", g.get("title"));
                c.add("goods_price", g.get("price"));
                c.add("goods_image", g.get("image"));
            }
            data.add(c);
        }
        JsonObject o = ShopServer.ok(data);
        o.addProperty("page_size", pageSize);
        o.addProperty("total_rows", newestFirst.size());
        return o;
    }

    private JsonObject addCollect(Req r) {
        State.User u = server.who(r);
        if (u == null) {
            return ShopServer.env(201, "需要登陆后才能收藏商品哦!");
        }
        String code = r.get("code", "");
        JsonObject g = state().goods(code);
        if (g == null) {
            return ShopServer.env(201, "商品不存在");
        }
        synchronized (state()) {
            if (collected(u, code)) {
                return ShopServer.env(201, "您已收藏过该商品");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", state().nextId());
            c.addProperty("goods_code", code);
            c.add("goods_name", g.get("title"));
            c.add("goods_price", g.get("price"));
            c.add("goods_image", g.get("image"));
            c.addProperty("userid", u.userid);
            state().records("collects").add(c);
        }
        return ShopServer.env(200, "收藏成功");
    }

    private JsonObject deleteCollect(Req r) {
        State.User u = server.who(r);
        if (u == null) {
            return ShopServer.env(201, "请先登录");
        }
        Set<String> ids = new HashSet<>(Arrays.asList(r.get("id", "").split("\\|")));
        int n = 0;
        synchronized (state()) {
            for (java.util.Iterator<JsonObject> it = state().records("collects").iterator(); it.hasNext(); ) {
                JsonObject c = it.next();
                if (u.userid.equals(State.str(c, "userid")) && ids.contains(State.str(c, "id"))) {
                    it.remove();
                    n++;
                }
            }
        }
        return n == 0 ? ShopServer.env(201, "没有找到要删除的收藏") : ShopServer.env(200, "删除成功");
    }

    // ---- chat with the seller: the IM account and token of the signed-in user

    private JsonObject imToken(Req r) {
        State.User u = server.who(r);
        if (u == null) {
            return ShopServer.env(201, "请先登录");
        }
        String token;
        synchronized (imTokens) {
            token = imTokens.get(u.userid);
            if (token == null || "1".equals(r.get("again"))) {
                byte[] b = new byte[16];
                RANDOM.nextBytes(b);
                StringBuilder sb = new StringBuilder();
                for (byte x : b) {
                    sb.append(String.format("%02x", x & 0xff));
                }
                token = sb.toString();
                imTokens.put(u.userid, token);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", "200");
        o.addProperty("message", "成功");
        o.addProperty("usermessge", "成功");
        o.addProperty("account", u.tel);
        o.addProperty("token", token);
        o.addProperty("appkey", "stand-in");
        o.addProperty("appsecret", "stand-in");
        return o;
    }

    // ---- add to the cart, or (with cart_id) change the spec of a cart line

    private JsonObject insertCart(Req r) {
        State.User u = server.who(r);
        if (u == null) {
            return ShopServer.env(201, "登陆后才能添加购物车哦!");
        }
        JsonObject g = null;
        for (JsonObject x : state().allGoods()) {
            if (r.get("goods_id", "").equals(State.str(x, "id"))) {
                g = x;
            }
        }
        if (g == null) {
            return ShopServer.env(201, "商品不存在");
        }
        int num = r.getInt("goods_num", 0);
        if (num < 1) {
            return ShopServer.env(201, "购买数量不能为0件");
        }
        String sku = r.get("goods_sku", "");
        int inStock = stockOf(g);
        if (g.has("stock")) {
            JsonObject spec = null;
            for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("stock").entrySet()) {
                if (sku.equals(State.str(e.getValue().getAsJsonObject(), "sku_id"))) {
                    spec = e.getValue().getAsJsonObject();
                }
            }
            if (spec == null) {
                return ShopServer.env(201, "请先选择产品属性");
            }
            inStock = spec.get("goods_num").getAsInt();
        } else if (!sku.isEmpty()) {
            return ShopServer.env(201, "该商品没有此规格");
        }
        String code = State.str(g, "code");
        String cartId = r.get("cart_id", "");
        synchronized (state()) {
            List<State.CartLine> cart = state().cart(u.userid);
            State.CartLine line = null;
            if (!cartId.isEmpty()) {
                for (State.CartLine l : cart) {
                    if (cartId.equals(l.cartId)) {
                        line = l;
                    }
                }
                if (line == null || !line.goodsCode.equals(code)) {
                    return ShopServer.env(201, "购物车中没有这件商品");
                }
                String old = line.skuId == null ? "" : line.skuId;
                if (r.get("y_goods_sku") != null && !old.equals(r.get("y_goods_sku", ""))) {
                    return ShopServer.env(201, "购物车已变化,请刷新后重试");
                }
            }
            State.CartLine same = null;
            for (State.CartLine l : cart) {
                if (l != line && l.goodsCode.equals(code) && sku.equals(l.skuId == null ? "" : l.skuId)) {
                    same = l;
                }
            }
            int total = num + (same == null ? 0 : same.num);
            if (inStock <= 0) {
                return ShopServer.env(201, "此商品无库存");
            }
            if (total > inStock) {
                return ShopServer.env(201, (g.has("stock") ? "库存不足,此规格最多可购买" : "库存不足,此商品最多可购买") + inStock + "件");
            }
            if (same != null) {
                // the same goods and spec is already in the cart: one line holds both
                same.num = total;
                cart.remove(line);
            } else if (line != null) {
                line.skuId = sku;
                line.num = num;
            } else {
                State.CartLine l = new State.CartLine();
                l.cartId = state().nextId();
                l.goodsCode = code;
                l.skuId = sku;
                l.num = num;
                cart.add(l);
            }
        }
        return ShopServer.env(200, cartId.isEmpty() ? "加入购物车成功" : "修改成功");
    }
}
