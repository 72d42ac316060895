// Stand-in for the app's shop server: orders, logistics, refunds and returns.
//
// An "orders" record is an info.MyOredrListDataInfo (order_id, order_sn, order_amount, shipping_fee, order_state,
// evaluate_state, common, goods[goods_image, goods_name, goods_sku_name, goods_price, goods_num, unit_title, is_refund])
// plus "userid" and these private keys, each optional (missing ones are worked out as said):
//   order: _add_time (text), _store_id (else the store of the first goods), _payment_code,
//          _reciver_name/_reciver_mobile/_reciver_address (else the user's default address),
//          _bill {code, l_name, content[{time, context}]} (else one "shipped" record once the order is shipped);
//   goods line: _code (the goods code; else found by goods_name), _goods_id (else the goods' id).
// A "refunds" record is an info.MyOrderRefoundDataInfo plus "userid", "_id" and "_code" on each refund_goods line.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrderApi {

    /** Orders and refunds per page (the app reads page_size from the reply). */
    static final int PAGE_SIZE = 5;

    private final ShopServer server;

    OrderApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
        api.put("wap_inter/member/order", this::orders);
        api.put("wap_inter/member/orderDetail", this::detail);
        api.put("wap_inter/member/orderconfirm", this::confirm);
        api.put("wap_inter/member/ordercancel", this::cancel);
        api.put("wap_inter/member/orderdel", this::delete);
        api.put("wap_inter/member/orderbill", this::bill);
        api.put("wap_inter/member/listOrderRefund", this::refunds);
        api.put("wap_inter/member/return_goods", this::returnGoods);
    }

    // ---- helpers

    private State state() {
        return server.state();
    }

    /** The user's order, or a 201 failure. Callers hold the State lock. */
    private JsonObject order(State.User u, Req r) {
        String id = r.get("order_id", "");
        for (JsonObject o : state().records("orders")) {
            if (id.equals(State.str(o, "order_id")) && u.userid.equals(State.str(o, "userid"))) {
                return o;
            }
        }
        throw ShopServer.fail(201, "订单不存在");
    }

    /** A copy without "userid" and the private "_" keys, at any depth. */
    static JsonElement open(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getKey().startsWith("_") && !en.getKey().equals("userid")) {
                    o.add(en.getKey(), open(en.getValue()));
                }
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement c : e.getAsJsonArray()) {
                a.add(open(c));
            }
            return a;
        }
        return e.deepCopy();
    }

    private static String text(JsonObject o, String key, String def) {
        String v = State.str(o, key);
        return v == null ? def : v;
    }

    private static int state(JsonObject o) {
        JsonElement e = o.get("order_state");
        return e == null || e.isJsonNull() ? 10 : e.getAsInt();
    }

    private static long idOf(JsonObject o, String key) {
        try {
            return Long.parseLong(text(o, key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray goodsOf(JsonObject o) {
        JsonElement g = o.get("goods");
        return g != null && g.isJsonArray() ? g.getAsJsonArray() : new JsonArray();
    }

    /** The catalogue goods of an order line: by _code, else by name. */
    private JsonObject catalogue(JsonObject line) {
        JsonObject g = state().goods(State.str(line, "_code"));
        if (g == null) {
            String name = State.str(line, "goods_name");
            for (JsonObject c : state().allGoods()) {
                if (name != null && name.equals(State.str(c, "title"))) {
                    return c;
                }
            }
        }
        return g;
    }

    String codeOf(JsonObject line) {
        JsonObject g = catalogue(line);
        return g == null ? text(line, "_code", "") : State.str(g, "code");
    }

    String goodsIdOf(JsonObject line) {
        String id = State.str(line, "_goods_id");
        if (id == null) {
            JsonObject g = catalogue(line);
            id = g == null ? codeOf(line) : State.str(g, "id");
        }
        return id;
    }

    String storeIdOf(JsonObject o) {
        String s = State.str(o, "_store_id");
        if (s == null && goodsOf(o).size() > 0) {
            JsonObject g = catalogue(goodsOf(o).get(0).getAsJsonObject());
            s = g == null ? null : State.str(g, "store_id");
        }
        return s == null ? "1" : s;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ---- member/order

    /** Whether an order falls under a list's order_state / evaluate_state. */
    private static boolean matches(JsonObject o, String orderState, String evaluate) {
        int s = state(o);
        switch (orderState) {
            case "all":
                return true;
            case "p_payment":
                return s == 10;
            case "t_payment":
                return s == 20;
            case "t_harvested":
                return s == 30;
            case "finsh":
                // evaluate_state "1" asks for the finished orders still waiting for a review
                return s == 40 && (!evaluate.equals("1") || "0".equals(text(o, "evaluate_state", "0")));
            case "cancel":
                return s == 0;
            default:
                return false;
        }
    }

    /** A list row: the record's public keys, with the ones the list reads filled in when an order lacks them. */
    private static JsonObject row(JsonObject o) {
        JsonObject r = open(o).getAsJsonObject();
        if (!r.has("evaluate_state") || r.get("evaluate_state").isJsonNull()) {
            r.addProperty("evaluate_state", "0");
        }
        if (!r.has("shipping_fee") || r.get("shipping_fee").isJsonNull()) {
            r.addProperty("shipping_fee", "0.00");
        }
        if (!r.has("common") || !r.get("common").isJsonArray() || r.getAsJsonArray("common").size() == 0) {
            JsonObject c = new JsonObject();
            c.addProperty("promotion_total", "0.00");
            c.addProperty("voucher_price", "0.00");
            c.addProperty("voucher_code", "");
            c.addProperty("point_num", "0");
            c.addProperty("point_price", "0.00");
            JsonArray a = new JsonArray();
            a.add(c);
            r.add("common", a);
        }
        JsonArray goods = new JsonArray();
        for (JsonElement e : goodsOf(r)) {
            JsonObject g = e.getAsJsonObject();
            if (!g.has("is_refund") || g.get("is_refund").isJsonNull()) {
                g.addProperty("is_refund", "0");
            }
            goods.add(g);
        }
        r.add("goods", goods);
        return r;
    }

    private JsonObject orders(Req r) {
        State.User u = server.who(r);
        String orderState = r.get("order_state", "all");
        String evaluate = r.get("evaluate_state", "");
        int page = Math.max(1, r.getInt("page", 1));
        List<JsonObject> mine = new ArrayList<>();
        int waitPay = 0;
        int waitReview = 0;
        synchronized (state()) {
            if (u != null) {
                for (JsonObject o : state().recordsOf("orders", u.userid)) {
                    if (state(o) == 10) {
                        waitPay++;
                    }
                    if (matches(o, "finsh", "1")) {
                        waitReview++;
                    }
                    if (matches(o, orderState, evaluate)) {
                        mine.add(row(o));
                    }
                }
            }
        }
        // newest first
        mine.sort((a, b) -> Long.compare(idOf(b, "order_id"), idOf(a, "order_id")));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            data.add(mine.get(i));
        }
        JsonObject orders = new JsonObject();
        orders.addProperty("result", data.size() > 0 ? 200 : 201);
        orders.addProperty("message", data.size() > 0 ? "成功" : "暂无订单");
        orders.add("data", data);
        JsonObject o = ShopServer.env(200, "成功");
        o.addProperty("total_rows", mine.size());
        o.addProperty("page", page);
        o.addProperty("page_size", PAGE_SIZE);
        o.addProperty("page_count", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        o.addProperty("state_10", waitPay);
        o.addProperty("state_40", waitReview);
        o.add("orders", orders);
        return o;
    }

    // ---- member/orderDetail

    private JsonObject defaultAddress(String userid) {
        JsonObject first = null;
        for (JsonObject a : state().recordsOf("addresses", userid)) {
            if ("1".equals(State.str(a, "is_default"))) {
                return a;
            }
            if (first == null) {
                first = a;
            }
        }
        return first;
    }

    private List<JsonObject> refundsOf(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        String id = State.str(order, "order_id");
        for (JsonObject f : state().recordsOf("refunds", State.str(order, "userid"))) {
            if (id.equals(State.str(f, "order_id"))) {
                out.add(f);
            }
        }
        out.sort((a, b) -> Long.compare(idOf(b, "_id"), idOf(a, "_id")));
        return out;
    }

    private JsonObject detail(Req r) {
        State.User u = server.member(r, 201);
        synchronized (state()) {
            JsonObject o = order(u, r);
            JsonObject d = new JsonObject();
            d.addProperty("order_id", idOf(o, "order_id"));
            d.addProperty("order_sn", text(o, "order_sn", ""));
            d.addProperty("add_time", text(o, "_add_time", ""));
            JsonObject store = state().store(storeIdOf(o));
            d.addProperty("store_id", storeIdOf(o));
            d.addProperty("store_name", store == null ? "" : text(store, "name", ""));
            d.addProperty("im_user", store == null ? "" : text(store, "im_user", ""));
            d.addProperty("buyer_id", u.userid);
            d.addProperty("payment_code", text(o, "_payment_code", ""));
            d.add("order_amount", o.get("order_amount"));
            d.addProperty("shipping_fee", Double.parseDouble(text(o, "shipping_fee", "0")));
            d.addProperty("order_state", state(o));
            d.addProperty("evaluate_state", Integer.parseInt(text(o, "evaluate_state", "0")));

            JsonObject common = row(o).getAsJsonArray("common").get(0).getAsJsonObject();
            d.addProperty("promotion_total", text(common, "promotion_total", "0.00"));
            JsonObject c = common.deepCopy();
            c.remove("promotion_total");
            JsonArray commons = new JsonArray();
            commons.add(c);
            d.add("common", commons);

            JsonObject addr = defaultAddress(u.userid);
            d.addProperty("reciver_name", text(o, "_reciver_name", addr == null ? "" : text(addr, "consignee", "")));
            d.addProperty("reciver_mobile", text(o, "_reciver_mobile", addr == null ? "" : text(addr, "mobile", "")));
            d.addProperty("reciver_address", text(o, "_reciver_address",
                    addr == null ? "" : text(addr, "address", "") + " " + text(addr, "detail", "")));

            JsonArray goods = new JsonArray();
            boolean allReturned = goodsOf(o).size() > 0;
            for (JsonElement e : goodsOf(o)) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = open(line).getAsJsonObject();
                g.addProperty("code", codeOf(line));
                String isRefund = text(line, "is_refund", "0");
                g.addProperty("is_refund", isRefund);
                allReturned &= !isRefund.equals("0");
                goods.add(g);
            }
            d.add("goods", goods);
            // order_refund: any refund asked; refund: every goods returned; refund_state: the latest refund's
            List<JsonObject> refunds = refundsOf(o);
            d.addProperty("order_refund", refunds.isEmpty() ? "0" : "1");
            d.addProperty("refund", allReturned ? "1" : "0");
            d.addProperty("refund_state", refunds.isEmpty() ? "" : text(refunds.get(0), "refund_state", ""));
            return ShopServer.ok(d);
        }
    }

    // ---- confirm, cancel, delete

    private JsonObject confirm(Req r) {
        State.User u = server.member(r, 201);
        synchronized (state()) {
            JsonObject o = order(u, r);
            if (state(o) != 30) {
                return ShopServer.env(201, "该订单不是待收货订单");
            }
            o.addProperty("order_state", 40);
            o.addProperty("evaluate_state", "0");
            if (!o.has("_bill")) {
                o.add("_bill", shippedBill(o));
            }
            JsonObject bill = o.getAsJsonObject("_bill");
            JsonObject signed = new JsonObject();
            signed.addProperty("time", now().substring(0, 16));
            signed.addProperty("context", "已签收,签收人:本人");
            bill.getAsJsonArray("content").add(signed);
        }
        return ShopServer.env(200, "确认收货成功");
    }

    private JsonObject cancel(Req r) {
        State.User u = server.member(r, 201);
        synchronized (state()) {
            JsonObject o = order(u, r);
            if (state(o) != 10) {
                return ShopServer.env(201, "该订单不能取消");
            }
            o.addProperty("order_state", 0);
        }
        return ShopServer.env(200, "订单已取消");
    }

    private JsonObject delete(Req r) {
        State.User u = server.member(r, 201);
        synchronized (state()) {
            JsonObject o = order(u, r);
            int s = state(o);
            if (s != 0 && s != 40 && s != 50) {
                return ShopServer.env(201, "该订单不能删除");
            }
            state().records("orders").remove(o);
        }
        return ShopServer.env(200, "订单已删除");
    }

    // ---- member/orderbill

    private JsonObject shippedBill(JsonObject o) {
        JsonObject b = new JsonObject();
        b.addProperty("code", "SF" + text(o, "order_sn", ""));
        b.addProperty("l_name", "顺丰速运");
        JsonArray content = new JsonArray();
        JsonObject shipped = new JsonObject();
        String t = text(o, "_add_time", now());
        shipped.addProperty("time", t.length() >= 16 ? t.substring(0, 16) : t);
        shipped.addProperty("context", "卖家已发货");
        content.add(shipped);
        b.add("content", content);
        return b;
    }

    private JsonObject bill(Req r) {
        State.User u = server.member(r, 201);
        JsonObject b;
        synchronized (state()) {
            JsonObject o = order(u, r);
            int s = state(o);
            if (o.has("_bill")) {
                b = o.getAsJsonObject("_bill").deepCopy();
            } else if (s == 30 || s == 40 || s == 50) {
                b = shippedBill(o);
            } else {
                // not shipped yet: no waybill, no records
                b = new JsonObject();
                b.addProperty("code", "");
                b.addProperty("l_name", "暂无物流信息");
                b.add("content", new JsonArray());
            }
        }
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("content")) {
            records.add(e.getAsJsonObject());
        }
        // newest first
        records.sort((x, y) -> text(y, "time", "").compareTo(text(x, "time", "")));
        JsonArray content = new JsonArray();
        for (JsonObject x : records) {
            content.add(x);
        }
        b.add("content", content);
        JsonArray data = new JsonArray();
        data.add(b);
        return ShopServer.ok(data);
    }

    // ---- member/listOrderRefund

    private JsonObject refunds(Req r) {
        State.User u = server.who(r);
        int page = Math.max(1, r.getInt("page", 1));
        List<JsonObject> mine = new ArrayList<>();
        synchronized (state()) {
            if (u != null) {
                for (JsonObject f : state().recordsOf("refunds", u.userid)) {
                    mine.add(f);
                }
            }
            mine.sort((a, b) -> Long.compare(idOf(b, "_id"), idOf(a, "_id")));
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            data.add(open(mine.get(i)));
        }
        JsonObject o = ShopServer.ok(data);
        o.addProperty("page", page);
        o.addProperty("page_size", PAGE_SIZE);
        o.addProperty("total_rows", mine.size());
        return o;
    }

    // ---- member/return_goods: a return of some goods of a received order

    private JsonObject returnGoods(Req r) {
        State.User u = server.member(r, 201);
        List<String> codes = new ArrayList<>(Arrays.asList(r.get("goods", "").split("\\|")));
        codes.removeIf(String::isEmpty);
        if (codes.isEmpty()) {
            return ShopServer.env(201, "请选择要退货的商品");
        }
        synchronized (state()) {
            JsonObject o = order(u, r);
            if (state(o) != 40) {
                return ShopServer.env(201, "该订单不能退货");
            }
            List<JsonObject> lines = new ArrayList<>();
            for (String code : codes) {
                JsonObject found = null;
                for (JsonElement e : goodsOf(o)) {
                    if (code.equals(codeOf(e.getAsJsonObject()))) {
                        found = e.getAsJsonObject();
                    }
                }
                if (found == null || !"0".equals(text(found, "is_refund", "0"))) {
                    return ShopServer.env(201, "该商品不能退货");
                }
                if (!lines.contains(found)) {
                    lines.add(found);
                }
            }
            double sum = 0;
            JsonArray goods = new JsonArray();
            for (JsonObject line : lines) {
                double price = line.get("goods_price").getAsDouble();
                int num = line.get("goods_num").getAsInt();
                sum += price * num;
                JsonObject g = new JsonObject();
                g.add("goods_image", line.get("goods_image"));
                g.add("goods_name", line.get("goods_name"));
                g.addProperty("goods_sku_str", text(line, "goods_sku_name", ""));
                g.addProperty("goods_pay_price", money(price));
                g.addProperty("goods_num", num);
                g.add("unit_title", line.get("unit_title"));
                g.addProperty("is_refund", 0);
                g.addProperty("_code", codeOf(line));
                goods.add(g);
                line.addProperty("is_refund", "1");
            }
            JsonObject f = new JsonObject();
            f.addProperty("order_id", text(o, "order_id", ""));
            f.addProperty("order_sn", text(o, "order_sn", ""));
            f.addProperty("refund_state", 0);
            f.addProperty("refund_money", money(sum));
            f.addProperty("refund_channel", 0);
            f.add("refund_goods", goods);
            f.addProperty("userid", u.userid);
            f.addProperty("_id", state().nextId());
            f.addProperty("_add_time", now());
            state().records("refunds").add(f);
        }
        return ShopServer.env(200, "退货申请已提交,请等待审核");
    }
}
