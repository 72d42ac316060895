// Stand-in for the app's shop server: points (daily sign-in, income and spending) and the user's coupons.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * "points" records (info.UserPointDataInfo: desc, addtime "yyyy-MM-dd HH:mm:ss", points as text, plus userid):
 * income carries a positive number, spending a negative one ("-20"). The balance is State.User.points.
 * "vouchers" records (info.CouponDataInfo plus userid): status "1" is used; an unused one whose
 * validity_end has passed is expired (answered with status "2").
 */
final class PointsApi {

    /** Points a daily sign-in adds. */
    static final int SIGN_POINTS = 5;
    static final int POINT_PAGE = 10;
    static final int VOUCHER_PAGE = 5;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ShopServer server;

    PointsApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
        api.put("wap_inter/member/sign", this::isSigned);
        api.put("wap_inter/member/membersign", this::sign);
        api.put("wap_inter/integral/index", r -> points(r, true));
        api.put("wap_inter/integral/integral_del", r -> points(r, false));
        api.put("wap_inter/member/voucher", this::vouchers);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    // ---- daily sign-in

    private JsonObject isSigned(Req r) {
        State.User u = server.member(r, 262);
        boolean done;
        synchronized (server.state()) {
            done = today().equals(u.signDay);
        }
        JsonObject o = done ? ShopServer.env(201, "今天已签到") : ShopServer.env(200, "今天还未签到");
        o.addProperty("sign", done ? 2 : 1);
        o.addProperty("integral", String.valueOf(SIGN_POINTS));
        return o;
    }

    private JsonObject sign(Req r) {
        State.User u = server.member(r, 262);
        State state = server.state();
        synchronized (state) {
            if (today().equals(u.signDay)) {
                return ShopServer.env(201, "今天已经签到过了,明天再来吧");
            }
            u.signDay = today();
            u.points += SIGN_POINTS;
            JsonObject rec = new JsonObject();
            rec.addProperty("desc", "每日签到");
            rec.addProperty("addtime", LocalDateTime.now().format(TIME));
            rec.addProperty("points", String.valueOf(SIGN_POINTS));
            rec.addProperty("userid", u.userid);
            state.records("points").add(rec);
        }
        return ShopServer.env(200, "签到成功,获得" + SIGN_POINTS + "积分");
    }

    // ---- income and spending

    private static boolean isSpending(JsonObject rec) {
        String p = State.str(rec, "points");
        return p != null && p.trim().startsWith("-");
    }

    private static JsonObject page(List<JsonObject> all, int page, int size) {
        JsonObject o = ShopServer.env(all.isEmpty() ? 201 : 200, all.isEmpty() ? "暂无数据" : "成功");
        o.addProperty("page", page);
        o.addProperty("page_size", size);
        o.addProperty("total_rows", all.size());
        o.addProperty("page_count", (all.size() + size - 1) / size);
        return o;
    }

    private JsonObject points(Req r, boolean income) {
        State.User u = server.member(r, 262);
        int page = Math.max(1, r.getInt("page", 1));
        State state = server.state();
        List<JsonObject> mine = new ArrayList<>();
        String balance;
        synchronized (state) {
            List<JsonObject> recs = state.recordsOf("points", u.userid);
            Collections.reverse(recs);
            for (JsonObject rec : recs) {
                if (isSpending(rec) != income) {
                    mine.add(rec);
                }
            }
            balance = String.valueOf(u.points);
        }
        // newest first (the sort is stable: of equal times the later record comes first)
        mine.sort(Comparator.comparing((JsonObject rec) -> String.valueOf(State.str(rec, "addtime"))).reversed());
        JsonObject o = page(mine, page, POINT_PAGE);
        o.addProperty("point", balance);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * POINT_PAGE; i < Math.min(mine.size(), page * POINT_PAGE); i++) {
            JsonObject item = new JsonObject();
            for (String k : new String[]{"desc", "addtime", "points"}) {
                item.add(k, mine.get(i).get(k));
            }
            data.add(item);
        }
        o.add("data", data);
        return o;
    }

    // ---- coupons

    /** not_use, use or over, from the stored status and the validity end. */
    private static String statusOf(JsonObject v) {
        if ("1".equals(State.str(v, "status"))) {
            return "use";
        }
        String end = State.str(v, "validity_end");
        if (end != null && end.length() >= 10 && end.substring(0, 10).compareTo(today()) < 0) {
            return "over";
        }
        return "not_use";
    }

    private JsonObject vouchers(Req r) {
        State.User u = server.member(r, 262);
        String status = r.get("status", "not_use");
        int page = Math.max(1, r.getInt("page", 1));
        int use = 0;
        int notUse = 0;
        int over = 0;
        List<JsonObject> mine = new ArrayList<>();
        State state = server.state();
        synchronized (state) {
            for (JsonObject v : state.recordsOf("vouchers", u.userid)) {
                String s = statusOf(v);
                if (s.equals("use")) {
                    use++;
                } else if (s.equals("over")) {
                    over++;
                } else {
                    notUse++;
                }
                if (s.equals(status)) {
                    mine.add(v);
                }
            }
        }
        JsonObject o = page(mine, page, VOUCHER_PAGE);
        o.addProperty("use_rows", use);
        o.addProperty("not_use_rows", notUse);
        o.addProperty("over_rows", over);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * VOUCHER_PAGE; i < Math.min(mine.size(), page * VOUCHER_PAGE); i++) {
            JsonObject v = mine.get(i);
            JsonObject item = new JsonObject();
            for (String k : new String[]{"money", "min_amount", "validity_start", "validity_end", "voucher_img"}) {
                item.add(k, v.get(k));
            }
            item.addProperty("status", status.equals("use") ? "1" : status.equals("over") ? "2" : "0");
            data.add(item);
        }
        o.add("data", data);
        return o;
    }
}
