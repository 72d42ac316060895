// Stand-in for the app's shop server: its in-memory state (users, tokens, SMS log, carts, version), seeded from seed.json.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

    public static class User {
        public String userid;
        public String tel;
        public String password;
        /** set at registration (reg_three "pay_password"), "" when none was given */
        public String payPassword;
        public String nickname;
        public String pic;
        public int points;
        public String push;
        /** account area: the real-name record (card_name, card_no, sex 0 man / 1 woman), null until verified */
        public JsonObject identity;
        /** account area: the day (yyyy-MM-dd) of the last daily sign-in */
        public String signDay;
    }

    public static class Sms {
        public final String tel;
        public final String code;
        public final String text;
        public final long time;

        Sms(String tel, String code, String text) {
            this.tel = tel;
            this.code = code;
            this.text = text;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return tel + ": " + text;
        }
    }

    public static class CartLine {
        public String cartId;
        public String goodsCode;
        public String skuId;
        public int num;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject seed;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<Sms> smsLog = new ArrayList<>();
    private final Map<String, List<CartLine>> carts = new HashMap<>();
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, JsonObject> stores = new LinkedHashMap<>();
    private final Set<String> images = new LinkedHashSet<>();
    /**
     * Records that several areas share: each is a JsonObject in the shape of the app's own reply item for
     * its list call (keys = that class's field names), plus "userid" where it belongs to a user and private
     * keys starting with "_". Seeded from the seed's arrays of the same names (absent = empty).
     * orders: info.MyOredrListDataInfo; addresses: info.MyAddressDataInfo;
     * reviews: info.AllReviewDataInfo (plus "_goods": the goods code); collects: info.MyCollectDataInfo;
     * refunds: info.MyOrderRefoundDataInfo; vouchers: info.CouponDataInfo; points: info.UserPointDataInfo.
     */
    private final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    private int versionCode;
    private String versionName;
    private String versionType;
    private String upgradeUrl;
    private long hourBase;
    private int nextId;

    State(JsonObject seed) {
        this.seed = seed;
        reset();
    }

    /** Drops everything that happened since the start and loads the seed again. */
    public synchronized void reset() {
        users.clear();
        tokens.clear();
        smsLog.clear();
        carts.clear();
        goods.clear();
        stores.clear();
        images.clear();
        records.clear();
        for (String name : new String[]{"orders", "addresses", "reviews", "collects", "refunds", "vouchers", "points"}) {
            List<JsonObject> list = new ArrayList<>();
            if (seed.has(name)) {
                for (JsonElement e : seed.getAsJsonArray(name)) {
                    list.add(e.getAsJsonObject().deepCopy());
                }
            }
            records.put(name, list);
        }
        nextId = 5000;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.userid = str(o, "userid");
            u.tel = str(o, "tel");
            u.password = str(o, "password");
            u.nickname = str(o, "nickname");
            u.pic = str(o, "pic");
            u.points = o.has("points") ? o.get("points").getAsInt() : 0;
            u.push = o.has("push") ? str(o, "push") : "on";
            users.put(u.userid, u);
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            goods.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            stores.put(str(e.getAsJsonObject(), "store_id"), e.getAsJsonObject());
        }
        JsonObject app = seed.getAsJsonObject("app");
        versionCode = app.get("version_code").getAsInt();
        versionName = str(app, "version_name");
        versionType = str(app, "type");
        upgradeUrl = str(app, "upgrade_url");
        hourBase = ZonedDateTime.now().truncatedTo(ChronoUnit.HOURS).toEpochSecond();
        collectImages(seed);
    }

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                collectImages(en.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                collectImages(c);
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.matches("(?i).+\\.(png|jpe?g|gif)")) {
                addImage(s.replaceFirst("^https?://[^/]+/", ""));
            }
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The seed as loaded (read only). */
    public JsonObject seed() {
        return seed;
    }

    // ---- users and tokens

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User user(String userid) {
        return userid == null ? null : users.get(userid);
    }

    /** Adds a registered user (account area: reg_three). */
    public synchronized void addUser(User u) {
        users.put(u.userid, u);
    }

    public synchronized User userByTel(String tel) {
        for (User u : users.values()) {
            if (u.tel.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    /** The user's current token, or null when the user hasn't logged in. */
    public synchronized String tokenOf(String userid) {
        return tokens.get(userid);
    }

    public synchronized Map<String, String> tokens() {
        return new HashMap<>(tokens);
    }

    /** A fresh random token for the user; the one handed out before stops working. */
    public synchronized String newToken(String userid) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        tokens.put(userid, sb.toString());
        return sb.toString();
    }

    public synchronized String nextId() {
        return String.valueOf(++nextId);
    }

    // ---- SMS gateway stand-in

    public synchronized void sms(String tel, String code, String text) {
        Sms s = new Sms(tel, code, text);
        smsLog.add(s);
        System.out.println("[shop-server sms] " + s);
    }

    public synchronized List<Sms> smsLog() {
        return new ArrayList<>(smsLog);
    }

    /** The code last texted to this phone, or null. */
    public synchronized String lastSmsCode(String tel) {
        for (int i = smsLog.size() - 1; i >= 0; i--) {
            if (smsLog.get(i).tel.equals(tel)) {
                return smsLog.get(i).code;
            }
        }
        return null;
    }

    // ---- app version

    /** The version get_app_version reports; a code above the app's own (1) makes the app offer an update. */
    public synchronized void setVersion(int code, String name) {
        setVersion(code, name, versionType);
    }

    public synchronized void setVersion(int code, String name, String type) {
        versionCode = code;
        versionName = name;
        versionType = type;
    }

    public synchronized int versionCode() {
        return versionCode;
    }

    public synchronized String versionName() {
        return versionName;
    }

    public synchronized String versionType() {
        return versionType;
    }

    public synchronized String upgradeUrl() {
        return upgradeUrl;
    }

    // ---- catalogue

    public synchronized JsonObject goods(String code) {
        return code == null ? null : goods.get(code);
    }

    public synchronized List<JsonObject> allGoods() {
        return new ArrayList<>(goods.values());
    }

    public synchronized JsonObject store(String id) {
        return id == null ? null : stores.get(id);
    }

    /** Epoch seconds of a flash-sale item's start and end (seed hours count from the hour the state was loaded). */
    public synchronized long[] seckillTimes(JsonObject item) {
        return new long[]{hourBase + item.get("from_hour").getAsLong() * 3600,
                hourBase + item.get("to_hour").getAsLong() * 3600};
    }

    // ---- carts

    public synchronized List<CartLine> cart(String userid) {
        List<CartLine> c = carts.get(userid);
        if (c == null) {
            c = new ArrayList<>();
            carts.put(userid, c);
        }
        return c;
    }

    public synchronized int cartCount(String userid) {
        int n = 0;
        for (CartLine l : cart(userid)) {
            n += l.num;
        }
        return n;
    }

    // ---- images on port 8081

    public synchronized void addImage(String path) {
        images.add(path);
    }

    public synchronized boolean isImage(String path) {
        return images.contains(path);
    }

    public synchronized Set<String> images() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(images));
    }

    // ---- shared records

    /** The live list of one kind of record (see {@link #records}); callers synchronize on the State. */
    public synchronized List<JsonObject> records(String name) {
        return records.get(name);
    }

    /** The records of one kind that belong to a user. */
    public synchronized List<JsonObject> recordsOf(String name, String userid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : records.get(name)) {
            if (userid != null && userid.equals(str(o, "userid"))) {
                out.add(o);
            }
        }
        return out;
    }
}
