// Stand-in for the app's shop server: reviews with photos, and addresses.
//
// A "reviews" record is an info.AllReviewDataInfo (member, content, time, score, sku, list, images) plus "userid",
// "_goods" (the goods code), "_order" and "_time" (epoch millis); its photos are served on 8081 (placeholders)
// under upload/review/.
// An "addresses" record is an info.MyAddressDataInfo (id, consignee, mobile, address, detail, is_default) plus
// "userid" and _province, _city, _area (area ids), _lng, _lat.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ReviewAddressApi {

    /** The most characters a review may have (evaluate/index "num"). */
    static final int REVIEW_LENGTH = 120;

    private final ShopServer server;
    private final OrderApi orders;

    ReviewAddressApi(ShopServer server) {
        this.server = server;
        this.orders = new OrderApi(server);
    }

    void routes(Map<String, ShopServer.Handler> api) {
        api.put("wap_inter/evaluate/index", this::reviewGoods);
        api.put("wap_inter/evaluate/submit", this::submit);
        api.put("wap_inter/member/address", this::addresses);
        api.put("wap_inter/member/defaultaddress", this::setDefault);
        api.put("wap_inter/member/deleteaddress", this::deleteAddress);
        api.put("wap_inter/member/area", this::area);
        api.put("wap_inter/member/add_address", this::addAddress);
        api.put("wap_inter/member/editaddress", this::editAddress);
        api.put("wap_inter/member/edit_address", this::saveAddress);
    }

    private State state() {
        return server.state();
    }

    private static String text(JsonObject o, String key, String def) {
        String v = State.str(o, key);
        return v == null ? def : v;
    }

    // ---- reviews

    /** The user's received order that still waits for its review, or a 201 failure. Callers hold the State lock. */
    private JsonObject orderToReview(State.User u, String orderId) {
        for (JsonObject o : state().recordsOf("orders", u.userid)) {
            if (orderId.equals(State.str(o, "order_id"))) {
                if (o.get("order_state").getAsInt() != 40 || !"0".equals(text(o, "evaluate_state", "0"))) {
                    throw ShopServer.fail(201, "该订单不能评价");
                }
                return o;
            }
        }
        throw ShopServer.fail(201, "订单不存在");
    }

    private JsonObject reviewGoods(Req r) {
        State.User u = server.member(r, 201);
        JsonArray data = new JsonArray();
        synchronized (state()) {
            JsonObject o = orderToReview(u, r.get("order_id", ""));
            for (JsonElement e : o.getAsJsonArray("goods")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject g = new JsonObject();
                g.addProperty("goods_id", orders.goodsIdOf(line));
                g.addProperty("store_id", orders.storeIdOf(o));
                g.add("goods_image", line.get("goods_image"));
                g.add("goods_name", line.get("goods_name"));
                g.addProperty("goods_sku_name", text(line, "goods_sku_name", ""));
                g.addProperty("goods_price", String.format(Locale.US, "%.2f", line.get("goods_price").getAsDouble()));
                g.add("goods_num", line.get("goods_num"));
                g.addProperty("num", REVIEW_LENGTH);
                data.add(g);
            }
        }
        return ShopServer.ok(data);
    }

    /**
     * The review form (xUtils, multipart when it carries photos): order_id, token, userid, goods_array (a JSON list
     * of {content, goods_id, score, sid}, in the body or the query) and the photos image_<goods_id>_<k>.
     */
    private JsonObject submit(Req r) {
        State.User u = server.member(r, 201);
        JsonArray items;
        try {
            items = JsonParser.parseString(r.get("goods_array", "[]")).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            return ShopServer.env(201, "评价内容有误");
        }
        synchronized (state()) {
            JsonObject o = orderToReview(u, r.get("order_id", ""));
            List<JsonObject> made = new ArrayList<>();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                String goodsId = text(item, "goods_id", "");
                JsonObject line = null;
                for (JsonElement g : o.getAsJsonArray("goods")) {
                    if (goodsId.equals(orders.goodsIdOf(g.getAsJsonObject()))) {
                        line = g.getAsJsonObject();
                    }
                }
                if (line == null) {
                    return ShopServer.env(201, "该商品不在此订单中");
                }
                String content = text(item, "content", "").trim();
                if (content.isEmpty()) {
                    return ShopServer.env(201, "评价内容不能为空");
                }
                if (content.length() > REVIEW_LENGTH) {
                    return ShopServer.env(201, "评价内容不能超过" + REVIEW_LENGTH + "字");
                }
                int score;
                try {
                    score = Math.round(Float.parseFloat(text(item, "score", "5")));
                } catch (NumberFormatException ex) {
                    score = 5;
                }
                made.add(review(u, o, line, content, Math.max(1, Math.min(5, score)), r, goodsId));
            }
            if (made.isEmpty()) {
                return ShopServer.env(201, "请输入评论内容");
            }
            List<JsonObject> reviews = state().records("reviews");
            for (JsonObject v : made) {
                reviews.add(0, v);
            }
            o.addProperty("evaluate_state", "1");
        }
        return ShopServer.env(200, "评价成功");
    }

    private JsonObject review(State.User u, JsonObject order, JsonObject line, String content, int score, Req r,
                              String goodsId) {
        JsonObject member = new JsonObject();
        member.addProperty("pic", u.pic == null ? "" : u.pic);
        member.addProperty("nickname", u.nickname == null ? "" : u.nickname);
        member.addProperty("username", u.tel);
        JsonObject v = new JsonObject();
        v.add("member", member);
        v.addProperty("content", content);
        v.addProperty("time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        v.addProperty("score", score);
        JsonArray sku = new JsonArray();
        String skuName = text(line, "goods_sku_name", "");
        if (!skuName.isEmpty()) {
            JsonObject s = new JsonObject();
            JsonObject str = new JsonObject();
            str.addProperty("sku_str", skuName);
            s.add("sku", str);
            s.addProperty("goods_sku", skuName);
            sku.add(s);
        }
        v.add("sku", sku);
        v.add("list", new JsonArray());
        JsonArray images = new JsonArray();
        for (Map.Entry<String, Req.Part> f : r.files.entrySet()) {
            // Only whether the upload is non-empty is checked, and its bytes are not kept; just
            // the path is recorded, so fetching that path from the image port later returns a
            // placeholder picture instead of the photo the app sent, whereas a real shop server
            // keeps and serves the uploaded file.
            if (f.getKey().startsWith("image_" + goodsId + "_") && f.getValue().data.length > 0) {
                String path = "upload/review/" + State.str(order, "order_id") + "_" + goodsId + "_"
                        + state().nextId() + ".png";
                state().addImage(path);
                JsonObject img = new JsonObject();
                img.addProperty("image", path);
                images.add(img);
            }
        }
        v.add("images", images);
        v.addProperty("userid", u.userid);
        v.addProperty("_goods", orders.codeOf(line));
        v.addProperty("_order", State.str(order, "order_id"));
        v.addProperty("_time", System.currentTimeMillis());
        return v;
    }

    // ---- addresses

    private static JsonObject open(JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "consignee", "mobile", "address", "detail", "is_default"}) {
            o.addProperty(k, text(a, k, ""));
        }
        return o;
    }

    /** The user's address by "id", or a 201 failure. Callers hold the State lock. */
    private JsonObject address(State.User u, Req r) {
        String id = r.get("id", "");
        for (JsonObject a : state().recordsOf("addresses", u.userid)) {
            if (id.equals(State.str(a, "id"))) {
                return a;
            }
        }
        throw ShopServer.fail(201, "地址不存在");
    }

    private void makeDefault(State.User u, JsonObject chosen) {
        for (JsonObject a : state().recordsOf("addresses", u.userid)) {
            a.addProperty("is_default", a == chosen ? "1" : "0");
        }
    }

    /** The list, under "address" whose own result the app reads (a bad token too). */
    private JsonObject addresses(Req r) {
        JsonObject inner;
        try {
            State.User u = server.member(r, 201);
            JsonArray data = new JsonArray();
            synchronized (state()) {
                for (JsonObject a : state().recordsOf("addresses", u.userid)) {
                    data.add(open(a));
                }
            }
            inner = data.size() > 0 ? ShopServer.env(200, "成功") : ShopServer.env(201, "暂无收货地址");
            inner.add("data", data);
        } catch (ShopServer.Fail f) {
            inner = f.reply;
        }
        JsonObject o = ShopServer.env(inner.get("result").getAsInt(), State.str(inner, "message"));
        o.add("address", inner);
        return o;
    }

    private JsonObject setDefault(Req r) {
        State.User u = server.member(r, 201);
        synchronized (state()) {
            makeDefault(u, address(u, r));
        }
        return ShopServer.env(200, "默认地址设置成功");
    }

    private JsonObject deleteAddress(Req r) {
        State.User u = server.member(r, 201);
        synchronized (state()) {
            JsonObject a = address(u, r);
            state().records("addresses").remove(a);
            List<JsonObject> left = state().recordsOf("addresses", u.userid);
            if ("1".equals(State.str(a, "is_default")) && !left.isEmpty()) {
                makeDefault(u, left.get(0));
            }
        }
        return ShopServer.env(200, "地址删除成功");
    }

    private JsonArray areas() {
        return state().seed().getAsJsonArray("areas");
    }

    /** The area with that id at any level, or null. */
    private JsonObject findArea(JsonArray level, String id) {
        if (level == null) {
            return null;
        }
        for (JsonElement e : level) {
            JsonObject a = e.getAsJsonObject();
            if (id.equals(State.str(a, "area_id"))) {
                return a;
            }
            JsonObject in = findArea(a.getAsJsonArray("son"), id);
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    private JsonObject area(Req r) {
        server.who(r);
        String parent = r.get("area", "province");
        JsonArray level;
        if (parent.equals("province")) {
            level = areas();
        } else {
            JsonObject a = findArea(areas(), parent);
            level = a == null ? null : a.getAsJsonArray("son");
        }
        if (level == null || level.size() == 0) {
            return ShopServer.env(201, "暂无下级地区");
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : level) {
            JsonObject d = new JsonObject();
            d.add("area_id", e.getAsJsonObject().get("area_id"));
            d.add("name", e.getAsJsonObject().get("name"));
            data.add(d);
        }
        return ShopServer.ok(data);
    }

    /** "吉林省 长春市 朝阳区" from the three ids, or null when they don't make a province, a city in it and a district in that. */
    private String areaText(String province, String city, String district) {
        JsonObject p = findArea(areas(), province);
        JsonObject c = p == null ? null : findArea(p.getAsJsonArray("son"), city);
        JsonObject d = c == null ? null : findArea(c.getAsJsonArray("son"), district);
        if (p == null || c == null || d == null || !areas().contains(p) || !p.getAsJsonArray("son").contains(c)
                || !c.getAsJsonArray("son").contains(d)) {
            return null;
        }
        return State.str(p, "name") + "省 " + State.str(c, "name") + "市 " + State.str(d, "name");
    }

    /** Checks and copies the form into the address; a failure reply, or null when it was taken. */
    private JsonObject fill(JsonObject a, Req r) {
        String consignee = r.get("consignee", "").trim();
        String mobile = r.get("mobile", "").trim();
        String detail = r.get("detail", "").trim();
        if (consignee.isEmpty()) {
            return ShopServer.env(201, "请填写收货人姓名");
        }
        if (!mobile.matches("1\\d{10}")) {
            return ShopServer.env(201, "请正确填写手机号码");
        }
        if (detail.isEmpty()) {
            return ShopServer.env(201, "请填写地址详情");
        }
        String text = areaText(r.get("province", ""), r.get("city", ""), r.get("area", ""));
        if (text == null) {
            return ShopServer.env(201, "请选择所在地区");
        }
        a.addProperty("consignee", consignee);
        a.addProperty("mobile", mobile);
        a.addProperty("detail", detail);
        a.addProperty("address", text);
        a.addProperty("_province", r.get("province"));
        a.addProperty("_city", r.get("city"));
        a.addProperty("_area", r.get("area"));
        a.addProperty("_lng", r.get("lng", ""));
        a.addProperty("_lat", r.get("lat", ""));
        return null;
    }

    private JsonObject addAddress(Req r) {
        State.User u = server.member(r, 201);
        synchronized (state()) {
            JsonObject a = new JsonObject();
            a.addProperty("id", state().nextId());
            JsonObject failed = fill(a, r);
            if (failed != null) {
                return failed;
            }
            a.addProperty("is_default", "0");
            a.addProperty("userid", u.userid);
            boolean first = state().recordsOf("addresses", u.userid).isEmpty();
            state().records("addresses").add(a);
            if (first || "1".equals(r.get("is_default"))) {
                makeDefault(u, a);
            }
        }
        return ShopServer.env(200, "地址添加成功");
    }

    private JsonObject editAddress(Req r) {
        State.User u = server.member(r, 201);
        JsonObject d;
        synchronized (state()) {
            JsonObject a = address(u, r);
            d = open(a);
            d.addProperty("province", text(a, "_province", ""));
            d.addProperty("city", text(a, "_city", ""));
            d.addProperty("area", text(a, "_area", ""));
        }
        return ShopServer.ok(d);
    }

    private JsonObject saveAddress(Req r) {
        State.User u = server.member(r, 201);
        synchronized (state()) {
            JsonObject a = address(u, r);
            JsonObject changed = a.deepCopy();
            JsonObject failed = fill(changed, r);
            if (failed != null) {
                return failed;
            }
            for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
                a.add(e.getKey(), e.getValue());
            }
            if ("1".equals(r.get("is_default"))) {
                makeDefault(u, a);
            }
        }
        return ShopServer.env(200, "地址修改成功");
    }
}
