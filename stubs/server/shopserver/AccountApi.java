// Stand-in for the app's shop server: sign-in, registration, passwords, the 'me' tab, settings and profile.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

final class AccountApi {

    /** The SMS gateway's daily limit per phone (the app's Utils.SMSNumber: 10 a day), answered with 203. */
    static final int SMS_PER_DAY = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final ShopServer server;
    /** tel -> "reg:code" or "pwd:code": the code that step two accepted, so step three may go on. */
    private final Map<String, String> verified = new HashMap<>();

    AccountApi(ShopServer server) {
        this.server = server;
    }

    void routes(Map<String, ShopServer.Handler> api) {
        api.put("wap_inter/member/reg_one", this::regOne);
        api.put("wap_inter/member/reg_two", r -> checkCode(r, "reg"));
        api.put("wap_inter/member/reg_three", this::regThree);
        api.put("wap_inter/member/getpwd_one", this::pwdOne);
        api.put("wap_inter/member/getpwd_two", r -> checkCode(r, "pwd"));
        api.put("wap_inter/member/getpwd_three", this::pwdThree);
        api.put("wap_inter/member/up_pwd", this::changePassword);
        api.put("wap_inter/member", this::member);
        api.put("wap_inter/member/nologin", this::guest);
        api.put("wap_inter/member/information", this::nickname);
        api.put("wap_inter/member/member_information", this::setNickname);
        api.put("wap_inter/member/account", this::account);
        api.put("wap_inter/member/member_pic", this::picture);
        api.put("wap_inter/cardidentity/index", this::identity);
        api.put("wap_inter/cardidentity/identity", this::setIdentity);
        api.put("wap_inter/push/index", this::push);
        api.put("wap_inter/push/up_push", this::setPush);
    }

    private static boolean isTel(String tel) {
        return tel != null && tel.matches("1\\d{10}");
    }

    private static String passwordProblem(String password) {
        if (password == null || password.isEmpty()) {
            return "请输入密码";
        }
        if (password.length() < 6 || password.length() > 16) {
            return "密码长度应为6-16位";
        }
        return null;
    }

    // ---- SMS codes: registration and finding the password

    /** Texts a fresh code to the phone; 203 once the day's limit is reached. */
    private JsonObject sendCode(String tel, String what) {
        State state = server.state();
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000;
        int today = 0;
        for (State.Sms s : state.smsLog()) {
            if (s.tel.equals(tel) && s.time >= dayStart) {
                today++;
            }
        }
        if (today >= SMS_PER_DAY) {
            return ShopServer.env(203, "短信数今天已超过" + SMS_PER_DAY + "次,请于明天再获取");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        state.sms(tel, code, "您的" + what + "验证码是" + code + ",10分钟内有效。");
        return ShopServer.env(200, "验证码已发送至" + tel);
    }

    private JsonObject regOne(Req r) {
        String tel = r.get("tel", "").trim();
        if (!isTel(tel)) {
            return ShopServer.env(201, "手机号码格式不正确");
        }
        if (r.getInt("is_agree", 0) != 1) {
            return ShopServer.env(201, "请同意用户注册协议");
        }
        if (server.state().userByTel(tel) != null) {
            return ShopServer.env(201, "该手机号已注册,请直接登录");
        }
        return sendCode(tel, "注册");
    }

    private JsonObject pwdOne(Req r) {
        String tel = r.get("tel", "").trim();
        if (!isTel(tel)) {
            return ShopServer.env(201, "手机号码格式不正确");
        }
        if (server.state().userByTel(tel) == null) {
            return ShopServer.env(201, "该手机号尚未注册");
        }
        return sendCode(tel, "找回密码");
    }

    /** Step two: the code must be the last one texted to the phone. */
    private JsonObject checkCode(Req r, String purpose) {
        String tel = r.get("tel", "").trim();
        String code = r.get("code", "").trim();
        String sent = server.state().lastSmsCode(tel);
        if (sent == null) {
            return ShopServer.env(201, "请先获取验证码");
        }
        if (!sent.equals(code)) {
            return ShopServer.env(201, "验证码错误");
        }
        synchronized (verified) {
            verified.put(tel, purpose + ":" + code);
        }
        return ShopServer.env(200, "验证成功");
    }

    /** Step three goes on only after step two accepted the code last texted to this phone. */
    private boolean passedStepTwo(String tel, String purpose) {
        String sent = server.state().lastSmsCode(tel);
        synchronized (verified) {
            return sent != null && (purpose + ":" + sent).equals(verified.get(tel));
        }
    }

    private void forget(String tel) {
        synchronized (verified) {
            verified.remove(tel);
        }
    }

    private JsonObject regThree(Req r) {
        String tel = r.get("tel", "").trim();
        String password = r.get("password", "");
        if (!passedStepTwo(tel, "reg")) {
            return ShopServer.env(201, "请先验证手机号");
        }
        String problem = passwordProblem(password);
        if (problem != null) {
            return ShopServer.env(201, problem);
        }
        State state = server.state();
        State.User u;
        synchronized (state) {
            if (state.userByTel(tel) != null) {
                return ShopServer.env(201, "该手机号已注册,请直接登录");
            }
            u = new State.User();
            u.userid = state.nextId();
            u.tel = tel;
            u.password = password;
            u.payPassword = r.get("pay_password", "");
            u.nickname = "用户" + tel.substring(7);
            u.pic = "";
            u.points = 0;
            u.push = "on";
            state.addUser(u);
        }
        forget(tel);
        JsonObject d = new JsonObject();
        d.addProperty("userid", u.userid);
        JsonObject o = ShopServer.env(200, "注册成功,请登录");
        o.add("data", d);
        return o;
    }

    private JsonObject pwdThree(Req r) {
        String tel = r.get("tel", "").trim();
        String password = r.get("password", "");
        if (!passedStepTwo(tel, "pwd")) {
            return ShopServer.env(201, "请先验证手机号");
        }
        String problem = passwordProblem(password);
        if (problem != null) {
            return ShopServer.env(201, problem);
        }
        State state = server.state();
        State.User u = state.userByTel(tel);
        if (u == null) {
            return ShopServer.env(201, "该手机号尚未注册");
        }
        synchronized (state) {
            u.password = password;
            // the sessions signed in with the old password end
            state.newToken(u.userid);
        }
        forget(tel);
        JsonObject o = ShopServer.env(200, "密码已重置,请使用新密码登录");
        o.add("data", new JsonObject());
        return o;
    }

    private JsonObject changePassword(Req r) {
        State.User u = server.member(r, 262);
        String old = r.get("password", "");
        String fresh = r.get("new_password", "");
        if (!old.equals(u.password)) {
            return ShopServer.env(201, "原密码错误");
        }
        if (!fresh.equals(r.get("c_password", ""))) {
            return ShopServer.env(201, "两次输入的新密码不一致");
        }
        String problem = passwordProblem(fresh);
        if (problem != null) {
            return ShopServer.env(201, problem);
        }
        State state = server.state();
        synchronized (state) {
            u.password = fresh;
            state.newToken(u.userid);
        }
        return ShopServer.env(200, "密码修改成功,请重新登录");
    }

    // ---- the 'me' tab

    private JsonObject recommend() {
        JsonArray list = new JsonArray();
        for (JsonObject g : server.state().allGoods()) {
            if (g.has("recommend") && g.get("recommend").getAsBoolean()) {
                list.add(ShopServer.brief(g));
            }
        }
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o;
    }

    private JsonObject member(Req r) {
        State.User u = server.who(r);
        if (u == null) {
            return ShopServer.env(201, "请先登录");
        }
        JsonObject info = new JsonObject();
        info.addProperty("pic", u.pic == null ? "" : u.pic);
        info.addProperty("nickname", u.nickname);
        JsonObject member = new JsonObject();
        member.add("data", info);
        JsonObject d = new JsonObject();
        d.add("goods_recommend", recommend());
        d.add("member", member);
        return ShopServer.ok(d);
    }

    private JsonObject guest(Req r) {
        JsonObject o = ShopServer.env(200, "成功");
        o.add("goods_recommend", recommend());
        return o;
    }

    // ---- profile

    /** information: the screen reads data.nickname with no checks, so every reply carries it. */
    private JsonObject nickname(Req r) {
        JsonObject reply;
        State.User u = null;
        try {
            u = server.member(r, 262);
            reply = ShopServer.env(200, "成功");
        } catch (ShopServer.Fail f) {
            reply = f.reply;
        }
        JsonObject d = new JsonObject();
        d.addProperty("nickname", u == null || u.nickname == null ? "" : u.nickname);
        reply.add("data", d);
        return reply;
    }

    private JsonObject setNickname(Req r) {
        State.User u = server.member(r, 262);
        String name = r.get("nickname", "").trim();
        if (name.isEmpty()) {
            return ShopServer.env(201, "请输入您的昵称");
        }
        if (name.length() < 2 || name.length() > 14) {
            return ShopServer.env(201, "昵称长度应为2-14个字符");
        }
        synchronized (server.state()) {
            u.nickname = name;
        }
        return ShopServer.env(200, "昵称修改成功");
    }

    private JsonObject account(Req r) {
        State.User u = server.member(r, 262);
        JsonObject info = new JsonObject();
        info.addProperty("nickname", u.nickname);
        info.addProperty("pic", u.pic == null ? "" : u.pic);
        JsonArray data = new JsonArray();
        data.add(info);
        JsonObject o = ShopServer.ok(data);
        o.addProperty("image_allow_ext", "png,jpg,jpeg,gif");
        o.addProperty("image_max_filesize", 2048);
        return o;
    }

    /**
     * member_pic (multipart: userid, token, image): the app counts any 2xx reply as a stored picture,
     * so a picture that isn't stored is answered with an HTTP error too.
     */
    private JsonObject picture(Req r) {
        State.User u;
        try {
            u = server.member(r, 262);
        } catch (ShopServer.Fail f) {
            r.status = 403;
            return f.reply;
        }
        Req.Part image = r.files.get("image");
        if (image == null || image.data == null || image.data.length == 0) {
            r.status = 400;
            return ShopServer.env(201, "请选择图片");
        }
        if (image.data.length > 2048 * 1024) {
            r.status = 413;
            return ShopServer.env(201, "图片不能超过2048KB");
        }
        String name = image.filename == null ? "" : image.filename.toLowerCase();
        String ext = name.matches(".*\\.(png|jpe?g|gif)") ? name.substring(name.lastIndexOf('.')) : ".png";
        State state = server.state();
        String path = "upload/member/" + u.userid + "_" + state.nextId() + ext;
        state.addImage(path);
        synchronized (state) {
            u.pic = path;
        }
        JsonObject d = new JsonObject();
        d.addProperty("pic", path);
        JsonObject o = ShopServer.env(200, "头像上传成功");
        o.add("data", d);
        return o;
    }

    // ---- real name

    private JsonObject identity(Req r) {
        State.User u = server.member(r, 262);
        if (u.identity == null) {
            return ShopServer.env(201, "尚未实名认证");
        }
        return ShopServer.ok(u.identity.deepCopy());
    }

    private JsonObject setIdentity(Req r) {
        State.User u = server.member(r, 262);
        String no = r.get("card_no", "").trim().toUpperCase();
        String name = r.get("card_name", "").trim();
        String sex = r.get("card_sex", "").trim();
        if (!no.matches("\\d{15}|\\d{17}[\\dX]")) {
            return ShopServer.env(201, "身份证号格式不正确");
        }
        if (name.isEmpty()) {
            return ShopServer.env(201, "请输入您的真实姓名");
        }
        if (!sex.equals("男") && !sex.equals("女")) {
            return ShopServer.env(201, "请选择性别");
        }
        synchronized (server.state()) {
            if (u.identity != null) {
                return ShopServer.env(201, "您已完成实名认证");
            }
            JsonObject id = new JsonObject();
            id.addProperty("card_name", name);
            id.addProperty("card_no", no);
            // the form sends 男/女; the record reads sex 0 for a man, 1 for a woman
            id.addProperty("sex", sex.equals("男") ? 0 : 1);
            u.identity = id;
        }
        return ShopServer.env(200, "实名认证成功");
    }

    // ---- push setting

    private JsonObject push(Req r) {
        State.User u = server.member(r, 262);
        JsonObject o = ShopServer.env(200, "成功");
        o.addProperty("push", "off".equals(u.push) ? "off" : "on");
        return o;
    }

    private JsonObject setPush(Req r) {
        State.User u = server.member(r, 262);
        String state = r.get("push_state", "");
        if (!state.equals("on") && !state.equals("off")) {
            return ShopServer.env(201, "参数错误");
        }
        synchronized (server.state()) {
            u.push = state;
        }
        JsonObject o = ShopServer.env(200, state.equals("on") ? "已开启消息推送" : "已关闭消息推送");
        o.addProperty("push", state);
        return o;
    }
}
