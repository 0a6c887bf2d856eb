// Stand-in for the app's user centre (part of the stand-in backend, not of this program).
// Two clients post here: the account module's UserApiImpl (plain form posts under /account/v1/)
// and com.sylera.user's UserApiClientImpl (form fields reqData = request JSON, reqSign =
// SHA-1 hex of reqData + "|" + signKey). Users live in data "users" with the SHA-1 hex of their
// password (sha1Pwd); the sign key and SMS secret in data "userCentre". Every login issues a
// session (table "sessions": passport for API calls, devToken for a later token login).
// Envelope of every answer: {rCode (0 = success), rMsg, data}.
package com.lorlanex.stubserver;

import static com.lorlanex.stubserver.Json.str;
import static com.lorlanex.stubserver.Json.num;
import static com.lorlanex.stubserver.Json.isEmpty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlanex.android.platform.utils.Hash;

import java.security.SecureRandom;
import java.util.UUID;

public final class AccountRoutes {
    static final int OK = 0;
    static final int BAD_REQUEST = 1;
    static final int WRONG_PASSWORD = 101;
    static final int SESSION_INVALID = 102;
    static final int BAD_SIGN = 103;
    static final int BAD_SMS_CODE = 104;
    static final int NO_CARRIER = 105;
    static final int NO_SUCH_USER = 106;
    static final int PHONE_TAKEN = 107;
    /** Third-party account not bound to a user yet (WeChatLoginHelper's BIND_REQUIRED_CODE). */
    static final int BIND_REQUIRED = 217;

    static final String MSG_WRONG_PASSWORD = "用户名或密码错误";
    static final String MSG_SESSION_INVALID = "登录已失效，请重新登录";
    static final String MSG_BAD_SIGN = "签名校验失败";
    static final String MSG_NO_CARRIER = "无法获取本机号码，请使用其他方式登录";

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(TikuServer server) {
        // account module (UserApiImpl)
        server.route("/account/v1/login", r -> passwordLogin(server, r.param("name"), r.param("sec")));
        server.route("/account/v1/tokenLogin", r -> tokenLogin(server, r.longParam("uid", 0), r.param("token")));
        server.route("/account/v1/thirdLogin", r -> thirdLogin(server, r.intParam("source", 0), r.param("srvName"), r.param("openId")));
        // Every parameter is ignored and the answer is always NO_CARRIER, so this route never
        // signs a user in, whereas the user centre's one-key login signs the user in with the
        // number the carrier supplies.
        server.route("/account/v1/oneKeyLogin", r -> fail(NO_CARRIER, MSG_NO_CARRIER));
        server.route("/account/v1/sendVerifyCode", r -> sendCode(server, r.param("mobile"), r.longParam("type", 0)));
        server.route("/account/v1/updateUserInfo", r -> accountUpdateUserInfo(server, r));
        server.route("/account/v1/userInfoDicList", r -> userInfoDicList(server, r.param("dics")));
        server.route("/account/v1/userInfo", r -> userInfo(server, r.param("passport")));

        // com.sylera.user (UserApiClientImpl), signed
        signed(server, "/user/v1/login", (q, r) -> {
            if (q.has("smsReg") && q.get("smsReg").getAsInt() == 1) {
                return smsLogin(server, str(q, "uinfo"), str(q, "smsCode"));
            }
            return passwordLogin(server, str(q, "uinfo"), str(q, "sha1Pwd"));
        });
        signed(server, "/user/v1/sendSmsCode", (q, r) -> sendSmsCode(server, q));
        signed(server, "/user/v1/register", (q, r) -> registerUser(server, q));
        signed(server, "/user/v1/checkUser", (q, r) -> findUserByPhone(server, str(q, "phone")) != null
                ? fail(PHONE_TAKEN, "该手机号已注册") : ok("该手机号未注册", null));
        signed(server, "/user/v1/bindPhone", (q, r) -> bindPhone(server, q));
        signed(server, "/user/v1/updateUserInfo", (q, r) -> updateUserInfo(server, q));
        signed(server, "/sec/v1/authSecToken", (q, r) -> sessionBy(server, q, "secToken"));
        signed(server, "/sec/v1/secLogin", (q, r) -> sessionBy(server, q, "secInfo"));
        signed(server, "/user/v1/getDevToken", (q, r) -> getDevToken(server, q));
        signed(server, "/user/v1/tokenLogin", (q, r) -> tokenLogin(server, num(q, "uid"), str(q, "devToken")));
        signed(server, "/user/v1/thirdLogin", (q, r) -> thirdLogin(server, (int) num(q, "source"), str(q, "srvName"), str(q, "openId")));
        signed(server, "/user/v1/appActivate", (q, r) -> appActivate(server, q));
        signed(server, "/user/v1/bindThirdUser", (q, r) -> bindThirdUser(server, q));
        server.route("/newuser/v1/getPhoneNumber", r -> getPhoneNumber(server, r));
    }

    // ---- for other areas' routes ----

    /** The user whose live session has this passport, or null. */
    public static JsonObject userByPassport(TikuServer server, String passport) {
        JsonObject session = sessionByPassport(server, passport);
        return session == null ? null : findUser(server, num(session, "uid"));
    }

    /**
     * The user a "passport" parameter names: a session passport, or (as some first-commit callers
     * send getUserId() there) the id of a user with a live session; null otherwise.
     */
    public static JsonObject userFor(TikuServer server, String passportOrUid) {
        JsonObject user = userByPassport(server, passportOrUid);
        if (user == null && passportOrUid != null && passportOrUid.matches("\\d+")) {
            long uid = Long.parseLong(passportOrUid);
            if (hasSession(server, uid)) {
                user = findUser(server, uid);
            }
        }
        return user;
    }

    public static JsonObject findUser(TikuServer server, long uid) {
        for (JsonElement e : server.table("users")) {
            if (num(e.getAsJsonObject(), "uid") == uid) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- logins ----

    private static JsonObject passwordLogin(TikuServer server, String name, String sha1Pwd) {
        if (isEmpty(name) || isEmpty(sha1Pwd)) {
            return fail(BAD_REQUEST, "请输入用户名和密码");
        }
        JsonObject user = findUserByName(server, name.trim());
        if (user == null || !sha1Pwd.equalsIgnoreCase(str(user, "sha1Pwd"))) {
            return fail(WRONG_PASSWORD, MSG_WRONG_PASSWORD);
        }
        return loggedIn(server, user, null);
    }

    private static JsonObject tokenLogin(TikuServer server, long uid, String devToken) {
        if (!isEmpty(devToken)) {
            for (JsonElement e : server.table("sessions")) {
                JsonObject s = e.getAsJsonObject();
                if (num(s, "uid") == uid && devToken.equals(str(s, "devToken"))) {
                    JsonObject user = findUser(server, uid);
                    if (user != null) {
                        return loggedIn(server, user, devToken);
                    }
                }
            }
        }
        return fail(SESSION_INVALID, MSG_SESSION_INVALID);
    }

    private static JsonObject thirdLogin(TikuServer server, int source, String srvName, String openId) {
        if (isEmpty(openId)) {
            return fail(BAD_REQUEST, "缺少第三方授权信息");
        }
        for (JsonElement e : server.table("users")) {
            JsonObject user = e.getAsJsonObject();
            JsonArray third = user.has("third") ? user.getAsJsonArray("third") : new JsonArray();
            for (JsonElement t : third) {
                JsonObject b = t.getAsJsonObject();
                if (num(b, "source") == source && openId.equals(str(b, "openId"))
                        && (isEmpty(srvName) || srvName.equals(str(b, "srvName")))) {
                    return loggedIn(server, user, null);
                }
            }
        }
        return fail(BIND_REQUIRED, "该账号尚未绑定手机号，请先绑定");
    }

    private static JsonObject smsLogin(TikuServer server, String phone, String code) {
        if (isEmpty(phone) || !takeSmsCode(server, phone, code)) {
            return fail(BAD_SMS_CODE, "验证码错误或已过期");
        }
        JsonObject user = findUserByPhone(server, phone);
        if (user == null) {
            user = newUser(server, phone, null, null);
        }
        return loggedIn(server, user, null);
    }

    /** Re-login with a session's secInfo or secToken (the safe-environment calls). */
    private static JsonObject sessionBy(TikuServer server, JsonObject q, String field) {
        long uid = num(q, "uid");
        String value = str(q, field);
        if (!isEmpty(value)) {
            for (JsonElement e : server.table("sessions")) {
                JsonObject s = e.getAsJsonObject();
                if (num(s, "uid") == uid && value.equals(str(s, field))) {
                    return loggedIn(server, findUser(server, uid), str(s, "devToken"));
                }
            }
        }
        return fail(SESSION_INVALID, MSG_SESSION_INVALID);
    }

    /** New session for the user; a token login keeps its device token. */
    private static JsonObject loggedIn(TikuServer server, JsonObject user, String devToken) {
        JsonObject session = new JsonObject();
        session.addProperty("uid", num(user, "uid"));
        session.addProperty("passport", randomToken());
        session.addProperty("devToken", devToken != null ? devToken : randomToken());
        session.addProperty("secInfo", randomToken());
        session.addProperty("secToken", randomToken());
        session.addProperty("time", System.currentTimeMillis());
        server.table("sessions").add(session);
        return ok("登录成功", userData(user, session));
    }

    private static JsonObject userData(JsonObject user, JsonObject session) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", num(user, "uid"));
        d.addProperty("name", str(user, "name"));
        d.addProperty("nickName", str(user, "nickName"));
        d.addProperty("mob", str(user, "mob"));
        d.addProperty("faceUrl", str(user, "faceUrl"));
        d.addProperty("isMobileVerified", user.has("isMobileVerified") && user.get("isMobileVerified").getAsBoolean());
        if (session != null) {
            d.addProperty("passport", str(session, "passport"));
            d.addProperty("secInfo", str(session, "secInfo"));
            d.addProperty("secToken", str(session, "secToken"));
            // the account module reads "token", the sylera client "devToken"
            d.addProperty("token", str(session, "devToken"));
            d.addProperty("devToken", str(session, "devToken"));
        }
        return d;
    }

    // ---- verification codes, register, binding ----

    private static JsonObject sendCode(TikuServer server, String phone, long type) {
        if (isEmpty(phone) || !phone.matches("1\\d{10}")) {
            return fail(BAD_REQUEST, "请输入正确的手机号");
        }
        JsonObject code = new JsonObject();
        code.addProperty("phone", phone);
        code.addProperty("type", type);
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.addProperty("time", System.currentTimeMillis());
        // The code is only stored in the "smsCodes" table for takeSmsCode to check; no text
        // message goes out, whereas the user centre sends the code to the phone.
        server.table("smsCodes").add(code);
        return ok("验证码已发送", null);
    }

    /** sigKey = SHA-1 hex of orgid + appid + "and" + (phone or uid) + secret + smsTime. */
    private static JsonObject sendSmsCode(TikuServer server, JsonObject q) {
        String phone = str(q, "phone");
        long uid = num(q, "uid");
        String target = !isEmpty(phone) ? phone : String.valueOf(uid);
        String expected = Hash.sha1(num(q, "orgid") + String.valueOf(str(q, "appid")) + "and" + target
                + centre(server, "secret") + num(q, "smsTime"));
        if (!expected.equalsIgnoreCase(str(q, "sigKey"))) {
            return fail(BAD_SIGN, MSG_BAD_SIGN);
        }
        if (isEmpty(phone)) {
            JsonObject user = findUser(server, uid);
            phone = user == null ? null : str(user, "mob");
        }
        return sendCode(server, phone, 0);
    }

    /** True (and the code used up) when the phone's latest code matches and is fresh. */
    private static boolean takeSmsCode(TikuServer server, String phone, String code) {
        if (isEmpty(code)) {
            return false;
        }
        JsonArray codes = server.table("smsCodes");
        long maxAge = centreNum(server, "smsCodeMinutes", 10) * 60_000L;
        for (int i = codes.size() - 1; i >= 0; i--) {
            JsonObject c = codes.get(i).getAsJsonObject();
            if (phone.equals(str(c, "phone"))) {
                boolean good = code.equals(str(c, "code")) && System.currentTimeMillis() - num(c, "time") <= maxAge;
                if (good) {
                    codes.remove(i);
                }
                return good;
            }
        }
        return false;
    }

    private static JsonObject registerUser(TikuServer server, JsonObject q) {
        String phone = str(q, "phone");
        String sha1Pwd = str(q, "sha1Pwd");
        if (isEmpty(phone) || isEmpty(sha1Pwd)) {
            return fail(BAD_REQUEST, "请输入手机号和密码");
        }
        if (findUserByPhone(server, phone) != null || findUserByName(server, phone) != null) {
            return fail(PHONE_TAKEN, "该手机号已注册");
        }
        if (!takeSmsCode(server, phone, str(q, "smsCode"))) {
            return fail(BAD_SMS_CODE, "验证码错误或已过期");
        }
        return loggedIn(server, newUser(server, phone, sha1Pwd, str(q, "sortID")), null);
    }

    private static JsonObject newUser(TikuServer server, String phone, String sha1Pwd, String sortId) {
        long uid = 10000;
        for (JsonElement e : server.table("users")) {
            uid = Math.max(uid, num(e.getAsJsonObject(), "uid"));
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid + 1);
        user.addProperty("name", phone);
        user.addProperty("mob", phone);
        user.addProperty("sha1Pwd", sha1Pwd == null ? "" : sha1Pwd);
        user.addProperty("nickName", "学员" + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("faceUrl", "");
        user.addProperty("isMobileVerified", true);
        user.addProperty("sortId", sortId == null ? "" : sortId);
        user.add("third", new JsonArray());
        server.table("users").add(user);
        return user;
    }

    private static JsonObject bindPhone(TikuServer server, JsonObject q) {
        JsonObject user = sessionUser(server, num(q, "uid"), str(q, "token"));
        if (user == null) {
            return fail(SESSION_INVALID, MSG_SESSION_INVALID);
        }
        String phone = str(q, "phone");
        JsonObject owner = isEmpty(phone) ? null : findUserByPhone(server, phone);
        if (owner != null && owner != user) {
            return fail(PHONE_TAKEN, "该手机号已绑定其他账号");
        }
        if (isEmpty(phone) || !takeSmsCode(server, phone, str(q, "smsCode"))) {
            return fail(BAD_SMS_CODE, "验证码错误或已过期");
        }
        user.addProperty("mob", phone);
        user.addProperty("isMobileVerified", true);
        return ok("绑定成功", userData(user, sessionByPassport(server, str(q, "token"))));
    }

    private static JsonObject bindThirdUser(TikuServer server, JsonObject q) {
        JsonObject user = sessionUser(server, num(q, "uid"), str(q, "token"));
        if (user == null) {
            return fail(SESSION_INVALID, MSG_SESSION_INVALID);
        }
        if (!user.has("third")) {
            user.add("third", new JsonArray());
        }
        int added = 0;
        JsonArray ids = q.has("thirdOpenid") && q.get("thirdOpenid").isJsonArray() ? q.getAsJsonArray("thirdOpenid") : new JsonArray();
        for (JsonElement e : ids) {
            JsonObject b = e.getAsJsonObject();
            if (!isEmpty(str(b, "openId"))) {
                JsonObject binding = new JsonObject();
                binding.addProperty("source", num(b, "source"));
                binding.addProperty("srvName", str(b, "srvName"));
                binding.addProperty("openId", str(b, "openId"));
                user.getAsJsonArray("third").add(binding);
                added++;
            }
        }
        return added > 0 ? ok("绑定成功", null) : fail(BAD_REQUEST, "缺少第三方账号信息");
    }

    // ---- profile ----

    private static JsonObject updateUserInfo(TikuServer server, JsonObject q) {
        JsonObject user = sessionUser(server, num(q, "uid"), str(q, "token"));
        if (user == null) {
            return fail(SESSION_INVALID, MSG_SESSION_INVALID);
        }
        if (str(q, "nickName") != null) {
            user.addProperty("nickName", str(q, "nickName"));
        }
        if (str(q, "faceUrl") != null) {
            user.addProperty("faceUrl", str(q, "faceUrl"));
        }
        if (str(q, "sortId") != null) {
            user.addProperty("sortId", str(q, "sortId"));
        }
        return ok("修改成功", userData(user, sessionByPassport(server, str(q, "token"))));
    }

    /** The account module sends only the uid: allowed while that user has a session. */
    private static JsonObject accountUpdateUserInfo(TikuServer server, TikuServer.Request r) {
        long uid = r.longParam("uid", 0);
        JsonObject user = hasSession(server, uid) ? findUser(server, uid) : null;
        if (user == null) {
            return fail(SESSION_INVALID, MSG_SESSION_INVALID);
        }
        String value = r.param("value");
        String updateType = r.param("updateType");
        if ("NICK_NAME".equals(updateType)) {
            if (isEmpty(value) || value.trim().length() > 16) {
                return fail(BAD_REQUEST, "昵称长度为1-16个字");
            }
            user.addProperty("nickName", value.trim());
        } else if ("FACE".equals(updateType)) {
            user.addProperty("faceUrl", value == null ? "" : value);
        } else {
            return fail(BAD_REQUEST, "不支持的修改类型");
        }
        return ok("修改成功", userData(user, null));
    }

    private static JsonObject userInfo(TikuServer server, String passport) {
        JsonObject user = userByPassport(server, passport);
        if (user == null) {
            return fail(SESSION_INVALID, MSG_SESSION_INVALID);
        }
        JsonObject d = userData(user, null);
        d.addProperty("sortId", str(user, "sortId"));
        return ok("", d);
    }

    private static JsonObject userInfoDicList(TikuServer server, String dics) {
        JsonArray list = new JsonArray();
        if (!isEmpty(dics)) {
            for (String id : dics.split(",")) {
                for (JsonElement e : server.table("userInfoDics")) {
                    if (id.trim().equals(String.valueOf(num(e.getAsJsonObject(), "id")))) {
                        list.add(e);
                    }
                }
            }
        }
        JsonObject d = new JsonObject();
        d.add("dicList", list);
        return ok("", d);
    }

    // ---- device ----

    private static JsonObject getDevToken(TikuServer server, JsonObject q) {
        JsonObject session = sessionByPassport(server, str(q, "token"));
        if (session == null || num(session, "uid") != num(q, "uid")) {
            return fail(SESSION_INVALID, MSG_SESSION_INVALID);
        }
        return ok("", userData(findUser(server, num(q, "uid")), session));
    }

    private static JsonObject appActivate(TikuServer server, JsonObject q) {
        String deviceId = str(q, "deviceId");
        for (JsonElement e : server.table("appActivations")) {
            if (deviceId != null && deviceId.equals(str(e.getAsJsonObject(), "deviceId"))) {
                return ok("已激活", null);
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("deviceId", deviceId);
        a.addProperty("appChannel", str(q, "appChannel"));
        a.addProperty("appid", str(q, "appid"));
        a.addProperty("time", System.currentTimeMillis());
        server.table("appActivations").add(a);
        return ok("激活成功", null);
    }

    /** JSON post; reqSign = MD5 hex of signKey|appId|and|reqTime. No carrier here, so never a number. */
    private static JsonObject getPhoneNumber(TikuServer server, TikuServer.Request r) {
        if (r.body == null || !r.body.isJsonObject()) {
            return fail(BAD_REQUEST, "请求格式错误");
        }
        JsonObject q = r.body.getAsJsonObject();
        String expected = Hash.md5(centre(server, "signKey") + "|" + str(q, "appId") + "|and|" + num(q, "reqTime"));
        if (!expected.equalsIgnoreCase(str(q, "reqSign"))) {
            return fail(BAD_SIGN, MSG_BAD_SIGN);
        }
        return fail(NO_CARRIER, MSG_NO_CARRIER);
    }

    // ---- signed requests ----

    interface SignedHandler {
        Object handle(JsonObject reqData, TikuServer.Request request) throws Exception;
    }

    /** reqSign must be the SHA-1 hex of reqData + "|" + signKey, as the client computes it. */
    private static void signed(TikuServer server, String path, SignedHandler handler) {
        server.route(path, r -> {
            String reqData = r.param("reqData");
            String reqSign = r.param("reqSign");
            if (reqData == null || reqSign == null
                    || !Hash.sha1(reqData + "|" + centre(server, "signKey")).equalsIgnoreCase(reqSign)) {
                return fail(BAD_SIGN, MSG_BAD_SIGN);
            }
            JsonElement q = JsonParser.parseString(reqData);
            if (!q.isJsonObject()) {
                return fail(BAD_REQUEST, "请求格式错误");
            }
            return handler.handle(q.getAsJsonObject(), r);
        });
    }

    // ---- sessions and lookups ----

    private static JsonObject sessionByPassport(TikuServer server, String passport) {
        if (isEmpty(passport)) {
            return null;
        }
        for (JsonElement e : server.table("sessions")) {
            if (passport.equals(str(e.getAsJsonObject(), "passport"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean hasSession(TikuServer server, long uid) {
        for (JsonElement e : server.table("sessions")) {
            if (num(e.getAsJsonObject(), "uid") == uid) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject sessionUser(TikuServer server, long uid, String passport) {
        JsonObject session = sessionByPassport(server, passport);
        return session == null || num(session, "uid") != uid ? null : findUser(server, uid);
    }

    private static JsonObject findUserByName(TikuServer server, String name) {
        for (JsonElement e : server.table("users")) {
            JsonObject user = e.getAsJsonObject();
            if (name.equals(str(user, "name")) || name.equals(str(user, "mob"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject findUserByPhone(TikuServer server, String phone) {
        if (isEmpty(phone)) {
            return null;
        }
        for (JsonElement e : server.table("users")) {
            if (phone.equals(str(e.getAsJsonObject(), "mob"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String centre(TikuServer server, String key) {
        JsonObject centre = server.data().getAsJsonObject("userCentre");
        return centre == null ? null : str(centre, key);
    }

    private static long centreNum(TikuServer server, String key, long defaultValue) {
        JsonObject centre = server.data().getAsJsonObject("userCentre");
        return centre == null || !centre.has(key) ? defaultValue : num(centre, key);
    }

    // ---- envelope and JSON helpers ----

    static JsonObject ok(String message, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("rCode", OK);
        o.addProperty("rMsg", message);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("rCode", code);
        o.addProperty("rMsg", message);
        return o;
    }

    private static String randomToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

}
