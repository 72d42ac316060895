// Stand-in for the app's shop server: the home tab's search, flash-sale and group-buy calls.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the home tab's search, flash-sale and group-buy routes from seed data and State records,
 * paging each list by a per-list size from the seed (10 when it is absent) and a page number of at
 * least 1. Search builds each category's full name path, then matches the lowercased keyword
 * against each goods title joined with that path. The flash-sale route keeps items whose time span
 * overlaps the requested window and orders them by end time. The group-buy route keeps the seed
 * rows whose goods exist. Each row carries a review count and a positive rate, counted while
 * holding the state's lock.
 */
final class HomeApi {

    private final ShopServer server;

    HomeApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
        api.put("wap_inter/goods/search_goods", this::search);
        api.put("wap_inter/Seckill/index", this::seckill);
        api.put("wap_inter/group/index", this::group);
        // the recharge service's sign-up, made before HotCharge shows its page: its reply carries nothing
        api.put("index.php/address/login_reg", r -> ShopServer.env(200, "成功"));
    }

    /** Rows per page of each list (seed-home.json "home_page_size"). */
    private int pageSize(String list) {
        JsonObject sizes = server.state().seed().getAsJsonObject("home_page_size");
        return sizes != null && sizes.has(list) ? sizes.get(list).getAsInt() : 10;
    }

    private static int page(Req r) {
        return Math.max(1, r.getInt("page", 1));
    }

    /** The rows of one page: an empty list past the end. */
    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Review count and positive rate (score 4 or 5, in percent; 100 with no reviews) of a goods. */
    private String[] reviewFigures(String code) {
        State state = server.state();
        int all = 0;
        int good = 0;
        synchronized (state) {
            for (JsonObject o : state.records("reviews")) {
                if (code.equals(State.str(o, "_goods"))) {
                    all++;
                    if (o.has("score") && o.get("score").getAsDouble() >= 4) {
                        good++;
                    }
                }
            }
        }
        return new String[]{String.valueOf(all), String.valueOf(all == 0 ? 100 : Math.round(good * 100.0 / all))};
    }

    // ---- wap_inter/goods/search_goods: goods whose title or category names hold the keyword

    private JsonObject search(Req r) {
        String keyword = r.get("keyword", "").trim().toLowerCase(Locale.ROOT);
        JsonObject goods;
        if (keyword.isEmpty()) {
            goods = ShopServer.env(201, "请输入您要搜索的商品");
        } else {
            Map<String, String> path = new HashMap<>();
            categoryPaths(server.state().seed().getAsJsonArray("categories"), "", path);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : server.state().allGoods()) {
                String where = State.str(g, "title") + "/" + path.getOrDefault(State.str(g, "column"), "");
                if (where.toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(g);
                }
            }
            if (found.isEmpty()) {
                goods = ShopServer.env(201, "暂无相关商品");
            } else {
                int size = pageSize("search_goods");
                JsonArray data = new JsonArray();
                for (JsonObject g : slice(found, page(r), size)) {
                    String[] figures = reviewFigures(State.str(g, "code"));
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"code", "title", "image", "price"}) {
                        o.add(k, g.get(k));
                    }
                    o.addProperty("comments", figures[0]);
                    o.addProperty("good_conment", figures[1]);
                    data.add(o);
                }
                goods = ShopServer.ok(data);
                goods.addProperty("page_size", size);
                goods.addProperty("total_rows", found.size());
            }
        }
        JsonObject o = ShopServer.env(goods.get("result").getAsInt(), State.str(goods, "message"));
        o.add("goods", goods);
        return o;
    }

    private static void categoryPaths(JsonArray cats, String above, Map<String, String> into) {
        if (cats == null) {
            return;
        }
        for (JsonElement e : cats) {
            JsonObject c = e.getAsJsonObject();
            String p = above + "/" + State.str(c, "name");
            into.put(State.str(c, "id"), p);
            categoryPaths(c.getAsJsonArray("son"), p, into);
        }
    }

    /** A flash-sale or group-buy row: code, images, goods_name, goods_price (the deal price), comments, good_conment. */
    private JsonObject dealRow(JsonObject item, JsonObject g) {
        String[] figures = reviewFigures(State.str(g, "code"));
        JsonObject o = new JsonObject();
        o.add("code", g.get("code"));
        o.add("images", g.get("image"));
        o.add("goods_name", g.get("title"));
        o.add("goods_price", item.get("goods_price"));
        o.addProperty("comments", figures[0]);
        o.addProperty("good_conment", figures[1]);
        return o;
    }

    // ---- wap_inter/Seckill/index: the items on sale at some time within [first, last), ending soonest first

    private JsonObject seckill(Req r) {
        long first;
        long last;
        try {
            first = Long.parseLong(r.get("first", "").trim());
            last = Long.parseLong(r.get("last", "").trim());
        } catch (NumberFormatException e) {
            return ShopServer.env(201, "请选择秒杀时段");
        }
        State state = server.state();
        List<JsonObject> items = new ArrayList<>();
        List<long[]> times = new ArrayList<>();
        for (JsonElement e : state.seed().getAsJsonArray("seckill")) {
            JsonObject item = e.getAsJsonObject();
            long[] t = state.seckillTimes(item);
            if (t[0] < last && first < t[1] && state.goods(State.str(item, "code")) != null) {
                items.add(item);
                times.add(t);
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparingLong(i -> times.get(i)[1]));
        List<JsonObject> sorted = new ArrayList<>();
        for (int i : order) {
            sorted.add(items.get(i));
        }
        int size = pageSize("seckill");
        JsonArray data = new JsonArray();
        for (JsonObject item : slice(sorted, page(r), size)) {
            data.add(dealRow(item, state.goods(State.str(item, "code"))));
        }
        JsonObject seckill = new JsonObject();
        seckill.addProperty("page", page(r));
        seckill.addProperty("page_size", size);
        seckill.addProperty("total_rows", sorted.size());
        seckill.add("data", data);
        JsonObject o = ShopServer.env(200, "成功");
        o.add("seckill", seckill);
        return o;
    }

    // ---- wap_inter/group/index: today's group buys

    private JsonObject group(Req r) {
        State state = server.state();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : state.seed().getAsJsonArray("group")) {
            if (state.goods(State.str(e.getAsJsonObject(), "code")) != null) {
                items.add(e.getAsJsonObject());
            }
        }
        int size = pageSize("group");
        JsonArray data = new JsonArray();
        for (JsonObject item : slice(items, page(r), size)) {
            data.add(dealRow(item, state.goods(State.str(item, "code"))));
        }
        JsonObject o = ShopServer.ok(data);
        o.addProperty("page", page(r));
        o.addProperty("page_size", size);
        o.addProperty("page_count", (items.size() + size - 1) / size);
        o.addProperty("total_rows", items.size());
        o.addProperty("pic", State.str(state.seed(), "group_pic"));
        return o;
    }
}
