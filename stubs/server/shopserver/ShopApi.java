// Stand-in for the app's shop server: the store screens' calls.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShopApi {

    private final ShopServer server;

    ShopApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
        api.put("wap_inter/shop/index", this::index);
        api.put("wap_inter/shop/goods_list", this::goodsList);
        api.put("wap_inter/shop/goods_new", this::goodsNew);
        api.put("wap_inter/shop/shop_detail", this::detail);
        api.put("wap_inter/Shopcategory/index", this::categories);
        api.put("wap_inter/shopcategory/goods_list", this::categoryGoods);
    }

    // ---- helpers

    private JsonObject store(Req r) {
        JsonObject s = server.state().store(r.get("store_id", null));
        if (s == null) {
            throw ShopServer.fail(201, "店铺不存在");
        }
        return s;
    }

    private List<JsonObject> goodsOf(JsonObject store) {
        String id = State.str(store, "store_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : server.state().allGoods()) {
            if (id.equals(State.str(g, "store_id"))) {
                out.add(g);
            }
        }
        return out;
    }

    private int pageSize() {
        JsonElement e = server.state().seed().get("shop_page_size");
        return e == null ? 10 : e.getAsInt();
    }

    /** A goods cell: code, title, image, price, comments (review count) and good_conment (percent of 4-5 star reviews). */
    private JsonObject cell(JsonObject g) {
        String code = State.str(g, "code");
        int all = 0;
        int good = 0;
        State state = server.state();
        synchronized (state) {
            for (JsonObject rv : state.records("reviews")) {
                if (code.equals(State.str(rv, "_goods"))) {
                    all++;
                    if (rv.has("score") && rv.get("score").getAsInt() >= 4) {
                        good++;
                    }
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("title", g.get("title"));
        o.add("image", g.get("image"));
        o.add("price", g.get("price"));
        o.addProperty("comments", String.valueOf(all));
        o.addProperty("good_conment", String.valueOf(all == 0 ? 100 : Math.round(good * 100f / all)));
        return o;
    }

    /** The paged reply shared by the goods lists: the store's logo, pic and name, the paging numbers and this page's rows. */
    private JsonObject paged(Req r, JsonObject store, List<JsonObject> goods) {
        int size = pageSize();
        int page = Math.max(1, r.getInt("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(goods.size(), page * size); i++) {
            rows.add(cell(goods.get(i)));
        }
        JsonObject o = ShopServer.env(200, "成功");
        head(o, store);
        o.addProperty("state", r.get("state", ""));
        o.addProperty("page", page);
        o.addProperty("page_size", size);
        o.addProperty("page_count", (goods.size() + size - 1) / size);
        o.addProperty("total_rows", goods.size());
        o.add("data", rows);
        return o;
    }

    private static void head(JsonObject o, JsonObject store) {
        o.add("logo", store.get("logo"));
        o.add("pic", store.get("pic"));
        o.add("name", store.get("name"));
    }

    private static int sales(JsonObject g) {
        return g.has("sales") ? g.get("sales").getAsInt() : 0;
    }

    // ---- store home, tabs and search

    private JsonObject index(Req r) {
        JsonObject store = store(r);
        JsonArray goods = new JsonArray();
        for (JsonObject g : goodsOf(store)) {
            goods.add(cell(g));
        }
        JsonObject o = ShopServer.env(200, "成功");
        head(o, store);
        JsonObject gs = new JsonObject();
        gs.add("data", goods);
        o.add("goods", gs);
        if (store.has("change") && store.getAsJsonArray("change").size() > 0) {
            JsonObject change = new JsonObject();
            change.add("data", store.getAsJsonArray("change").deepCopy());
            o.add("change", change);
        }
        return o;
    }

    /** state "hot": best sellers first; otherwise all goods. keysword filters on the title. */
    private JsonObject goodsList(Req r) {
        JsonObject store = store(r);
        String key = r.get("keysword", "").trim();
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : goodsOf(store)) {
            if (key.isEmpty() || State.str(g, "title").contains(key)) {
                goods.add(g);
            }
        }
        if ("hot".equals(r.get("state", ""))) {
            goods.sort(Comparator.comparingInt(ShopApi::sales).reversed());
        }
        if (goods.isEmpty()) {
            return ShopServer.env(201, key.isEmpty() ? "该店铺暂无商品" : "没有找到相关商品");
        }
        return paged(r, store, goods);
    }

    /** New goods, newest first, this page's goods grouped under the day they were added (data is always an object). */
    private JsonObject goodsNew(Req r) {
        JsonObject store = store(r);
        JsonObject added = server.state().seed().getAsJsonObject("shop_goods_added");
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : goodsOf(store)) {
            if (added != null && added.has(State.str(g, "code"))) {
                goods.add(g);
            }
        }
        goods.sort(Comparator.comparing((JsonObject g) -> added.get(State.str(g, "code")).getAsString()).reversed());
        JsonObject o = paged(r, store, goods);
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonElement e : o.getAsJsonArray("data")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("price", c.get("price").getAsFloat());
            days.computeIfAbsent(added.get(State.str(c, "code")).getAsString(), d -> new JsonArray()).add(c);
        }
        JsonObject data = new JsonObject();
        days.forEach(data::add);
        o.add("data", data);
        return o;
    }

    private JsonObject detail(Req r) {
        JsonObject store = store(r);
        JsonObject o = ShopServer.env(200, "成功");
        head(o, store);
        o.add("mobile", store.get("mobile"));
        return o;
    }

    // ---- store categories: the catalogue's tree cut down to the columns that hold this store's goods

    private JsonObject categories(Req r) {
        JsonObject store = store(r);
        Set<String> columns = new HashSet<>();
        for (JsonObject g : goodsOf(store)) {
            columns.add(State.str(g, "column"));
        }
        JsonArray category = new JsonArray();
        Map<String, JsonObject> sons = new LinkedHashMap<>();
        for (JsonElement e : server.state().seed().getAsJsonArray("categories")) {
            JsonObject top = e.getAsJsonObject();
            JsonObject son = new JsonObject();
            for (JsonElement e2 : sons(top)) {
                JsonObject mid = e2.getAsJsonObject();
                JsonObject leaves = new JsonObject();
                for (JsonElement e3 : sons(mid)) {
                    JsonObject leaf = e3.getAsJsonObject();
                    if (columns.contains(State.str(leaf, "id"))) {
                        JsonObject l = new JsonObject();
                        for (String k : new String[]{"id", "name", "mobile_pic"}) {
                            l.add(k, leaf.get(k));
                        }
                        leaves.add(State.str(leaf, "id"), l);
                    }
                }
                if (leaves.size() > 0) {
                    JsonObject m = new JsonObject();
                    m.add("name", mid.get("name"));
                    m.add("son", leaves);
                    son.add(State.str(mid, "id"), m);
                }
            }
            if (son.size() > 0) {
                JsonObject c = new JsonObject();
                c.add("id", top.get("id"));
                c.add("name", top.get("name"));
                category.add(c);
                sons.put(State.str(top, "id"), son);
            }
        }
        String chosen = r.get("category_id", "");
        if (!sons.containsKey(chosen)) {
            chosen = sons.isEmpty() ? "" : sons.keySet().iterator().next();
        }
        JsonObject son = new JsonObject();
        son.addProperty("id", chosen);
        son.add("son", sons.isEmpty() ? new JsonObject() : sons.get(chosen));
        JsonObject data = new JsonObject();
        data.add("category", category);
        data.add("son", son);
        JsonObject banners = server.state().seed().getAsJsonObject("shop_classify_banners");
        if (banners != null && banners.has(State.str(store, "store_id"))) {
            JsonObject wb = new JsonObject();
            wb.add("data", banners.get(State.str(store, "store_id")).deepCopy());
            data.add("wapbanner", wb);
        }
        return ShopServer.ok(data);
    }

    private static JsonArray sons(JsonObject c) {
        return c.has("son") ? c.getAsJsonArray("son") : new JsonArray();
    }

    /** The store's goods in a category (state: its id) or any category below it. */
    private JsonObject categoryGoods(Req r) {
        JsonObject store = store(r);
        String id = r.get("state", "");
        Set<String> within = new HashSet<>();
        collect(server.state().seed().getAsJsonArray("categories"), id, false, within);
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject g : goodsOf(store)) {
            if (within.contains(State.str(g, "column"))) {
                goods.add(g);
            }
        }
        if (goods.isEmpty()) {
            return ShopServer.env(201, "该分类暂无商品");
        }
        return paged(r, store, goods);
    }

    private static void collect(JsonArray level, String id, boolean under, Set<String> into) {
        for (JsonElement e : level) {
            JsonObject c = e.getAsJsonObject();
            boolean in = under || id.equals(State.str(c, "id"));
            if (in) {
                into.add(State.str(c, "id"));
            }
            collect(sons(c), id, in, into);
        }
    }
}
