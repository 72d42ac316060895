// Stand-in for the app's shop server: the cart, checkout and payment calls. The cart lives in State.cart(userid);
// checkout reads the store rules in seed-cart.json ("cart_checkout"), the user's addresses, vouchers and points,
// and makes one order a store (State.records("orders"), sharing one pay_sn). payment/topay hands out the trade;
// only the payment provider's notify call (payment/notify) marks orders paid.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CartApi {

    /** Where the payment provider reports a paid trade. */
    static final String NOTIFY_URL = "http://www.shop-server.example/dd21/wap_inter/payment/notify";
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    private final ShopServer server;
    private final State state;
    private final JsonObject rules;

    CartApi(ShopServer server) {
        this.server = server;
        this.state = server.state();
        JsonObject seed = state.seed();
        rules = seed.has("cart_checkout") ? seed.getAsJsonObject("cart_checkout") : new JsonObject();
        seedOwnData(seed);
    }

    void routes(Map<String, ShopServer.Handler> api) {
        api.put("wap_inter/cart", this::cart);
        api.put("wap_inter/cart/updategoodsnum", this::updateNum);
        api.put("wap_inter/cart/detail", this::detail);
        api.put("wap_inter/cart/deletecart", this::delete);
        api.put("wap_inter/cart/subcart", this::subCart);
        api.put("wap_inter/cart/suborder", this::subOrder);
        api.put("wap_inter/payment/topay", this::toPay);
        api.put("wap_inter/payment/notify", this::notifyPaid);
    }

    /** The cart area's own seed: its users (with their carts, addresses and vouchers). */
    private void seedOwnData(JsonObject seed) {
        if (!seed.has("cart_users")) {
            return;
        }
        synchronized (state) {
            for (JsonElement e : seed.getAsJsonArray("cart_users")) {
                JsonObject o = e.getAsJsonObject();
                State.User u = new State.User();
                u.userid = State.str(o, "userid");
                u.tel = State.str(o, "tel");
                u.password = State.str(o, "password");
                u.nickname = State.str(o, "nickname");
                u.pic = "";
                u.points = o.get("points").getAsInt();
                u.push = "on";
                state.addUser(u);
                for (JsonElement l : o.getAsJsonArray("cart")) {
                    State.CartLine line = new State.CartLine();
                    line.cartId = State.str(l.getAsJsonObject(), "cart_id");
                    line.goodsCode = State.str(l.getAsJsonObject(), "goods_code");
                    line.skuId = State.str(l.getAsJsonObject(), "sku_id");
                    line.num = l.getAsJsonObject().get("num").getAsInt();
                    state.cart(u.userid).add(line);
                }
                for (String kind : new String[]{"addresses", "vouchers"}) {
                    for (JsonElement r : o.getAsJsonArray(kind)) {
                        JsonObject rec = r.getAsJsonObject().deepCopy();
                        rec.addProperty("userid", u.userid);
                        state.records(kind).add(rec);
                    }
                }
            }
        }
    }

    // ---- helpers

    private static BigDecimal money(JsonElement e) {
        return e == null || e.isJsonNull() ? BigDecimal.ZERO.setScale(2) : new BigDecimal(e.getAsString()).setScale(2, RoundingMode.HALF_UP);
    }

    private static String text(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The goods' stock entry for a sku id; null for goods without specs or an unknown sku. */
    private static JsonObject sku(JsonObject g, String skuId) {
        if (skuId == null || skuId.isEmpty() || !g.has("stock")) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : g.getAsJsonObject("stock").entrySet()) {
            if (skuId.equals(State.str(e.getValue().getAsJsonObject(), "sku_id"))) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    private static BigDecimal price(JsonObject g, JsonObject sku) {
        return money(sku != null ? sku.get("price") : g.get("price"));
    }

    private static int stock(JsonObject g, JsonObject sku) {
        JsonElement n = sku != null ? sku.get("goods_num") : g.get("goods_num");
        return n == null ? 0 : n.getAsInt();
    }

    private State.CartLine line(String userid, String cartId) {
        for (State.CartLine l : state.cart(userid)) {
            if (l.cartId.equals(cartId)) {
                return l;
            }
        }
        return null;
    }

    /** The points one line of a store may pay with: the goods' use_points in seed-cart.json, per piece. */
    private int usePoints(State.CartLine l) {
        JsonObject per = rules.has("use_points") ? rules.getAsJsonObject("use_points") : new JsonObject();
        return per.has(l.goodsCode) ? per.get(l.goodsCode).getAsInt() * l.num : 0;
    }

    private JsonObject storeRules(String storeId) {
        JsonObject stores = rules.has("stores") ? rules.getAsJsonObject("stores") : new JsonObject();
        return stores.has(storeId) ? stores.getAsJsonObject(storeId) : new JsonObject();
    }

    private int pointsPerYuan() {
        return rules.has("integral_money") ? rules.get("integral_money").getAsInt() : 100;
    }

    // ---- the cart

    private JsonObject cart(Req r) {
        State.User u = server.who(r);
        if (u == null) {
            return ShopServer.env(201, "请先登录");
        }
        Map<String, JsonArray> byStore = new LinkedHashMap<>();
        synchronized (state) {
            for (State.CartLine l : state.cart(u.userid)) {
                JsonObject g = state.goods(l.goodsCode);
                if (g == null) {
                    continue;
                }
                JsonObject sku = sku(g, l.skuId);
                JsonObject o = new JsonObject();
                o.addProperty("cart_id", l.cartId);
                o.add("goods_id", g.get("id"));
                o.addProperty("goods_code", l.goodsCode);
                o.add("goods_name", g.get("title"));
                o.add("goods_image", g.get("image"));
                o.add("goods_price", new JsonPrimitive(price(g, sku)));
                o.add("goods_oprice", new JsonPrimitive(money(g.get("oprice"))));
                o.addProperty("goods_num", l.num);
                o.addProperty("goods_count", stock(g, sku));
                o.addProperty("goods_sku", l.skuId == null ? "" : l.skuId);
                o.addProperty("goods_sku_v", sku == null ? "" : State.str(sku, "sku_str"));
                byStore.computeIfAbsent(State.str(g, "store_id"), k -> new JsonArray()).add(o);
            }
        }
        JsonArray stores = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byStore.entrySet()) {
            JsonObject s = new JsonObject();
            JsonObject store = state.store(e.getKey());
            s.add("store_name", store == null ? null : store.get("name"));
            s.add("list", e.getValue());
            stores.add(s);
        }
        JsonObject cart = ShopServer.env(stores.size() > 0 ? 200 : 201, stores.size() > 0 ? "成功" : "购物车还是空的");
        cart.add("data", stores);
        JsonArray recommend = new JsonArray();
        for (JsonObject g : state.allGoods()) {
            if (g.has("recommend") && g.get("recommend").getAsBoolean()) {
                recommend.add(ShopServer.brief(g));
            }
        }
        JsonObject o = ShopServer.env(200, "成功");
        o.add("cart", cart);
        o.add("goods_recommend", ShopServer.ok(recommend));
        return o;
    }

    private JsonObject updateNum(Req r) {
        State.User u = server.member(r, 201);
        int num = r.getInt("num", 0);
        synchronized (state) {
            State.CartLine l = line(u.userid, r.get("cart_id", ""));
            JsonObject g = l == null ? null : state.goods(l.goodsCode);
            if (g == null) {
                return ShopServer.env(201, "购物车中没有该商品,请刷新后重试");
            }
            if (num < 1) {
                return ShopServer.env(201, "购买商品数量不能为零");
            }
            if (num > stock(g, sku(g, l.skuId))) {
                return ShopServer.env(201, "此商品库存不足");
            }
            l.num = num;
        }
        return ShopServer.env(200, "修改成功");
    }

    private JsonObject detail(Req r) {
        server.who(r);
        JsonObject g = state.goods(r.get("code", null));
        if (g == null) {
            return ShopServer.env(201, "该商品不存在或已下架");
        }
        JsonObject goods = new JsonObject();
        goods.add("title", g.get("title"));
        goods.add("price", new JsonPrimitive(money(g.get("price"))));
        JsonArray images = new JsonArray();
        for (JsonElement i : g.getAsJsonArray("images")) {
            JsonObject img = new JsonObject();
            img.add("image", i);
            images.add(img);
        }
        goods.add("images", images);
        goods.add("sku_list", g.has("sku_list") ? g.get("sku_list").deepCopy() : new JsonObject());
        goods.add("stock", g.has("stock") ? g.get("stock").deepCopy() : new JsonObject());
        JsonObject data = new JsonObject();
        data.add("goods", goods);
        return ShopServer.ok(data);
    }

    private JsonObject delete(Req r) {
        State.User u = server.member(r, 201);
        Set<String> ids = new HashSet<>();
        for (String id : r.get("cart_id", "").split("\\|")) {
            ids.add(id.trim());
        }
        boolean removed;
        synchronized (state) {
            removed = state.cart(u.userid).removeIf(l -> ids.contains(l.cartId));
        }
        return removed ? ShopServer.env(200, "删除成功") : ShopServer.env(201, "请选择要移除的商品");
    }

    // ---- checkout

    /** The user's unused vouchers that a store can use today, the highest threshold first. */
    private List<JsonObject> usable(String userid, String storeId) {
        String day = today("yyyy-MM-dd");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : state.recordsOf("vouchers", userid)) {
            String sid = v.has("_sid") ? State.str(v, "_sid") : "0";
            if ("0".equals(State.str(v, "status")) && ("0".equals(sid) || sid.equals(storeId))
                    && day.compareTo(State.str(v, "validity_start")) >= 0 && day.compareTo(State.str(v, "validity_end")) <= 0) {
                out.add(v);
            }
        }
        out.sort(Comparator.comparing((JsonObject v) -> money(v.get("min_amount"))).reversed());
        return out;
    }

    /** The vouchers a store offers at checkout: one per coupon code. */
    private List<JsonObject> vouchers(String userid, String storeId) {
        Map<String, JsonObject> byCode = new LinkedHashMap<>();
        for (JsonObject v : usable(userid, storeId)) {
            byCode.putIfAbsent(State.str(v, "_code"), v);
        }
        return new ArrayList<>(byCode.values());
    }

    private String couponTitle(JsonObject v) {
        JsonElement coupons = state.seed().get("coupons");
        if (coupons != null) {
            for (JsonElement c : coupons.getAsJsonArray()) {
                if (State.str(v, "_code").equals(State.str(c.getAsJsonObject(), "voucher_code"))) {
                    return State.str(c.getAsJsonObject(), "title");
                }
            }
        }
        return "满" + money(v.get("min_amount")).stripTrailingZeros().toPlainString() + "减" + money(v.get("money")).stripTrailingZeros().toPlainString();
    }

    /** The user's address with this id; with no id, the default one (else the first). */
    private JsonObject address(String userid, String id) {
        JsonObject first = null;
        for (JsonObject a : state.recordsOf("addresses", userid)) {
            if (id != null ? id.equals(State.str(a, "id")) : "1".equals(State.str(a, "is_default"))) {
                return a;
            }
            if (first == null) {
                first = a;
            }
        }
        return id == null ? first : null;
    }

    /** A store's part of a checkout: its lines, goods total, full cut, the total after it, and its shipping. */
    private static final class StorePart {
        String storeId;
        List<State.CartLine> lines = new ArrayList<>();
        BigDecimal goods = BigDecimal.ZERO.setScale(2);
        BigDecimal cut = BigDecimal.ZERO.setScale(2);
        BigDecimal shipping = BigDecimal.ZERO.setScale(2);
        int pointsCap;

        BigDecimal after() {
            return goods.subtract(cut);
        }
    }

    /** Reads the ticked lines ("12|15") into store parts, in the order of their first line; fails with 230/231. */
    private Map<String, StorePart> parts(State.User u, String ids) {
        Map<String, StorePart> parts = new LinkedHashMap<>();
        for (String id : ids.split("\\|")) {
            State.CartLine l = line(u.userid, id.trim());
            if (l == null) {
                throw ShopServer.fail(230, "购物车中没有该商品,请刷新后重试");
            }
            JsonObject g = state.goods(l.goodsCode);
            if (g == null) {
                throw ShopServer.fail(231, "该商品已下架");
            }
            JsonObject sku = sku(g, l.skuId);
            if (l.num > stock(g, sku)) {
                throw ShopServer.fail(230, State.str(g, "title") + " 库存不足");
            }
            StorePart p = parts.computeIfAbsent(State.str(g, "store_id"), k -> new StorePart());
            if (p.lines.contains(l)) {
                continue;
            }
            p.storeId = State.str(g, "store_id");
            p.lines.add(l);
            p.goods = p.goods.add(price(g, sku).multiply(new BigDecimal(l.num)));
            p.pointsCap += usePoints(l);
        }
        for (StorePart p : parts.values()) {
            JsonObject sr = storeRules(p.storeId);
            // the last tier reached counts, as the checkout screen shows it
            if (sr.has("full_cut") && p.goods.signum() > 0) {
                for (JsonElement t : sr.getAsJsonArray("full_cut")) {
                    if (p.goods.compareTo(money(t.getAsJsonObject().get("cost"))) >= 0) {
                        p.cut = money(t.getAsJsonObject().get("reduce"));
                    }
                }
            }
            String free = sr.has("free_shipping") ? State.str(sr, "free_shipping") : "0.00";
            boolean charged = "-1".equals(free) || !"0.00".equals(free) && p.after().compareTo(new BigDecimal(free)) < 0;
            p.shipping = charged ? money(sr.get("shipping_price")) : BigDecimal.ZERO.setScale(2);
        }
        return parts;
    }

    private JsonObject subCart(Req r) {
        JsonObject data;
        try {
            data = checkout(r);
        } catch (ShopServer.Fail f) {
            data = f.reply;
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return o;
    }

    private JsonObject checkout(Req r) {
        State.User u = server.who(r);
        if (u == null) {
            throw ShopServer.fail(261, "请先登录");
        }
        if (r.get("id", "").isEmpty()) {
            throw ShopServer.fail(230, "请选择要支付的商品");
        }
        JsonObject data = ShopServer.env(200, "成功");
        synchronized (state) {
            Map<String, StorePart> parts = parts(u, r.get("id", ""));
            JsonObject address = new JsonObject();
            JsonArray addresses = new JsonArray();
            JsonObject a = address(u.userid, null);
            if (a != null) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "consignee", "mobile", "address", "detail"}) {
                    o.add(k, a.get(k));
                }
                addresses.add(o);
            }
            address.addProperty("result", a != null ? 200 : 201);
            address.add("data", addresses);
            data.add("address", address);
            JsonObject point = new JsonObject();
            point.addProperty("point", u.points);
            data.add("point", point);
            JsonObject rate = new JsonObject();
            rate.addProperty("data", pointsPerYuan());
            data.add("integral_money", rate);
            JsonObject stores = new JsonObject();
            for (StorePart p : parts.values()) {
                JsonObject sr = storeRules(p.storeId);
                JsonObject s = new JsonObject();
                s.addProperty("store_id", p.storeId);
                s.add("store_name", state.store(p.storeId).get("name"));
                s.add("shipping_price", new JsonPrimitive(money(sr.get("shipping_price"))));
                s.addProperty("free_shipping", sr.has("free_shipping") ? State.str(sr, "free_shipping") : "0.00");
                s.add("full_cut", sr.has("full_cut") ? sr.get("full_cut").deepCopy() : new JsonArray());
                JsonArray vs = new JsonArray();
                for (JsonObject v : vouchers(u.userid, p.storeId)) {
                    JsonObject o = new JsonObject();
                    o.add("voucher_code", v.get("_code"));
                    o.addProperty("title", couponTitle(v));
                    o.addProperty("sid", v.has("_sid") ? State.str(v, "_sid") : "0");
                    o.add("money", v.get("money"));
                    o.add("min_amount", v.get("min_amount"));
                    o.add("validity_start", v.get("validity_start"));
                    o.add("validity_end", v.get("validity_end"));
                    vs.add(o);
                }
                s.add("voucher", vs);
                JsonArray goods = new JsonArray();
                for (State.CartLine l : p.lines) {
                    JsonObject g = state.goods(l.goodsCode);
                    JsonObject sku = sku(g, l.skuId);
                    JsonObject o = new JsonObject();
                    o.add("goods_name", g.get("title"));
                    o.addProperty("goods_sku_v", sku == null ? "" : State.str(sku, "sku_str"));
                    o.add("goods_price", new JsonPrimitive(price(g, sku)));
                    o.add("goods_oprice", new JsonPrimitive(money(g.get("oprice"))));
                    o.addProperty("goods_num", l.num);
                    o.add("unit_title", g.get("unit"));
                    o.add("goods_image", g.get("image"));
                    o.addProperty("use_points", usePoints(l));
                    goods.add(o);
                }
                s.add("goods", goods);
                stores.add(p.storeId, s);
            }
            JsonObject cart = new JsonObject();
            cart.add("data", stores);
            data.add("cart", cart);
        }
        return data;
    }

    /** "storeId|value,storeId|value" into a map. */
    private static Map<String, String> perStore(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : s.split(",")) {
            int bar = part.indexOf('|');
            if (bar > 0) {
                m.put(part.substring(0, bar).trim(), part.substring(bar + 1).trim());
            }
        }
        return m;
    }

    private JsonObject subOrder(Req r) {
        State.User u = server.member(r, 201);
        synchronized (state) {
            Map<String, StorePart> parts;
            try {
                parts = parts(u, r.get("cart_id", ""));
            } catch (ShopServer.Fail f) {
                return ShopServer.env(252, State.str(f.reply, "usermessge"));
            }
            JsonObject a = address(u.userid, r.get("address_id", ""));
            if (a == null) {
                return ShopServer.env(252, "请增加收货地址");
            }
            Map<String, String> voucherIds = perStore(r.get("voucher_id", ""));
            Map<String, String> pointIds = perStore(r.get("point_id", ""));
            Map<StorePart, JsonObject> used = new LinkedHashMap<>();
            Map<StorePart, Integer> points = new LinkedHashMap<>();
            int allPoints = 0;
            for (StorePart p : parts.values()) {
                String code = voucherIds.getOrDefault(p.storeId, "0");
                if (!code.isEmpty() && !"0".equals(code)) {
                    // a second store using the same coupon takes another voucher of it
                    JsonObject v = null;
                    for (JsonObject c : usable(u.userid, p.storeId)) {
                        if (v == null && code.equals(State.str(c, "_code")) && !used.containsValue(c)) {
                            v = c;
                        }
                    }
                    if (v == null) {
                        return ShopServer.env(252, "优惠券不可用");
                    }
                    if (p.after().compareTo(money(v.get("min_amount"))) < 0) {
                        return ShopServer.env(252, "订单未满" + text(money(v.get("min_amount"))) + "元,不能使用该优惠券");
                    }
                    used.put(p, v);
                }
                // point_id carries the points' money in fen: points = fen * points-per-yuan / 100
                int n;
                try {
                    BigDecimal fen = new BigDecimal(pointIds.getOrDefault(p.storeId, "0"));
                    n = fen.multiply(new BigDecimal(pointsPerYuan())).divide(HUNDRED, 0, RoundingMode.HALF_UP).intValue();
                } catch (NumberFormatException e) {
                    return ShopServer.env(252, "请正确输入积分");
                }
                if (n < 0 || n > p.pointsCap) {
                    return ShopServer.env(252, "超过商品可使用最大积分");
                }
                points.put(p, n);
                allPoints += n;
                BigDecimal pointMoney = new BigDecimal(n).divide(new BigDecimal(pointsPerYuan()), 2, RoundingMode.HALF_UP);
                BigDecimal voucherMoney = used.containsKey(p) ? money(used.get(p).get("money")) : BigDecimal.ZERO.setScale(2);
                if (p.after().subtract(voucherMoney).subtract(pointMoney).signum() < 0) {
                    return ShopServer.env(252, "优惠金额超过订单金额");
                }
            }
            if (allPoints > u.points) {
                return ShopServer.env(252, "超过最大积分");
            }
            String paySn = null;
            String now = today("yyyy-MM-dd HH:mm:ss");
            JsonArray ids = new JsonArray();
            int at = 0;
            for (StorePart p : parts.values()) {
                JsonObject v = used.get(p);
                BigDecimal voucherMoney = v == null ? BigDecimal.ZERO.setScale(2) : money(v.get("money"));
                BigDecimal pointMoney = new BigDecimal(points.get(p)).divide(new BigDecimal(pointsPerYuan()), 2, RoundingMode.HALF_UP);
                BigDecimal amount = p.after().subtract(voucherMoney).subtract(pointMoney).add(p.shipping);
                String id = state.nextId();
                // one pay_sn for the orders of one checkout: the time and the first order's id
                paySn = paySn == null ? today("yyyyMMddHHmmss") + id : paySn;
                JsonObject o = new JsonObject();
                o.addProperty("order_id", id);
                o.addProperty("order_sn", today("yyyyMMdd") + String.format("%06d", Integer.parseInt(id)));
                o.add("order_amount", new JsonPrimitive(amount));
                o.addProperty("shipping_fee", text(p.shipping));
                // a free order is paid already
                o.addProperty("order_state", amount.signum() == 0 ? 20 : 10);
                o.addProperty("evaluate_state", "0");
                JsonObject common = new JsonObject();
                common.addProperty("promotion_total", text(p.cut));
                common.addProperty("voucher_price", text(voucherMoney));
                common.addProperty("voucher_code", v == null ? "" : State.str(v, "_code"));
                common.addProperty("point_num", String.valueOf(points.get(p)));
                common.addProperty("point_price", text(pointMoney));
                JsonArray commons = new JsonArray();
                commons.add(common);
                o.add("common", commons);
                JsonArray goods = new JsonArray();
                for (State.CartLine l : p.lines) {
                    JsonObject g = state.goods(l.goodsCode);
                    JsonObject sku = sku(g, l.skuId);
                    JsonObject og = new JsonObject();
                    og.add("goods_image", g.get("image"));
                    og.add("goods_name", g.get("title"));
                    og.addProperty("goods_sku_name", sku == null ? "" : State.str(sku, "sku_str"));
                    og.add("goods_price", new JsonPrimitive(price(g, sku)));
                    og.addProperty("goods_num", l.num);
                    og.add("unit_title", g.get("unit"));
                    og.addProperty("is_refund", "0");
                    og.addProperty("_code", l.goodsCode);
                    og.add("_goods_id", g.get("id"));
                    og.addProperty("_sku_id", l.skuId == null ? "" : l.skuId);
                    goods.add(og);
                }
                o.add("goods", goods);
                o.addProperty("userid", u.userid);
                o.addProperty("_add_time", now);
                o.addProperty("_store_id", p.storeId);
                o.add("_reciver_name", a.get("consignee"));
                o.add("_reciver_mobile", a.get("mobile"));
                o.addProperty("_reciver_address", State.str(a, "address") + " " + State.str(a, "detail"));
                o.addProperty("_payment_code", amount.signum() == 0 ? "free" : "");
                o.addProperty("_pay_sn", paySn);
                state.records("orders").add(at++, o);
                ids.add(id);
            }
            for (JsonObject v : used.values()) {
                v.addProperty("status", "1");
            }
            if (allPoints > 0) {
                u.points -= allPoints;
                JsonObject rec = new JsonObject();
                rec.addProperty("desc", "购物抵扣");
                rec.addProperty("addtime", now);
                rec.addProperty("points", String.valueOf(-allPoints));
                rec.addProperty("userid", u.userid);
                state.records("points").add(0, rec);
            }
            for (StorePart p : parts.values()) {
                state.cart(u.userid).removeAll(p.lines);
            }
            JsonObject o = ShopServer.env(200, "提交订单成功");
            o.add("data", ids);
            return o;
        }
    }

    // ---- payment

    /** The unpaid orders of one trade: the order's pay_sn (given one when it has none). */
    private List<JsonObject> trade(JsonObject order) {
        if (!order.has("_pay_sn")) {
            order.addProperty("_pay_sn", today("yyyyMMddHHmmss") + State.str(order, "order_id"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : state.records("orders")) {
            if (State.str(order, "_pay_sn").equals(State.str(o, "_pay_sn")) && o.get("order_state").getAsInt() == 10) {
                out.add(o);
            }
        }
        return out;
    }

    private static BigDecimal sum(List<JsonObject> orders) {
        BigDecimal s = BigDecimal.ZERO.setScale(2);
        for (JsonObject o : orders) {
            s = s.add(money(o.get("order_amount")));
        }
        return s;
    }

    private JsonObject toPay(Req r) {
        State.User u = server.who(r);
        if (u == null) {
            return ShopServer.env(261, "请先登录");
        }
        synchronized (state) {
            JsonObject order = null;
            for (JsonObject o : state.recordsOf("orders", u.userid)) {
                if (r.get("order_id", "").equals(State.str(o, "order_id"))) {
                    order = o;
                }
            }
            if (order == null) {
                return ShopServer.env(201, "订单不存在");
            }
            if (order.get("order_state").getAsInt() != 10) {
                return ShopServer.env(201, "该订单不是待付款订单");
            }
            List<JsonObject> orders = trade(order);
            for (JsonObject o : orders) {
                o.addProperty("_payment_code", r.get("payment_code", ""));
            }
            JsonObject info = new JsonObject();
            info.addProperty("notify", NOTIFY_URL);
            info.addProperty("subject", "订单" + State.str(order, "order_sn"));
            info.addProperty("pay_sn", State.str(order, "_pay_sn"));
            info.addProperty("api_pay_amount", text(sum(orders)));
            JsonArray data = new JsonArray();
            data.add(info);
            return ShopServer.ok(data);
        }
    }

    /** The payment provider's report: the trade pay_sn was paid with amount; its orders are then paid (state 20). */
    private JsonObject notifyPaid(Req r) {
        String paySn = r.get("pay_sn", "");
        synchronized (state) {
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject o : state.records("orders")) {
                if (paySn.equals(State.str(o, "_pay_sn")) && o.get("order_state").getAsInt() == 10) {
                    orders.add(o);
                }
            }
            if (orders.isEmpty()) {
                return ShopServer.env(201, "no unpaid trade " + paySn);
            }
            if (!"paid".equals(r.get("status", "")) || !text(sum(orders)).equals(r.get("amount", ""))) {
                return ShopServer.env(201, "trade " + paySn + " not paid in full");
            }
            for (JsonObject o : orders) {
                o.addProperty("order_state", 20);
                o.addProperty("_payment_time", today("yyyy-MM-dd HH:mm:ss"));
            }
        }
        return ShopServer.env(200, "success");
    }
}
