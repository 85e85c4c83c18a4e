// Stand-in for the app's backend (stubs/server): accounts — token, SMS codes, registration, login, passwords, the
// bound phone, WeChat sign-in, profile, avatar, feedback and the version check.
package stubserver;

import stubserver.StubServer.Obj;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.List;

import static stubserver.StubServer.OPEN;
import static stubserver.StubServer.TOKEN;
import static stubserver.StubServer.USER;
import static stubserver.StubServer.env;
import static stubserver.StubServer.missing;
import static stubserver.StubServer.ok;

/**
 * Serves the account endpoints of the stub backend: routes ties each path to a handler with an
 * access level (OPEN, TOKEN or USER) and, for USER routes, a parameter name. Each handler reads
 * the request through Req, changes the shared Store and answers an envelope from ok, env or
 * missing. SMS codes flow from sendSms, one per phone, into checkSms, and a code is removed once
 * the request using it succeeds, so it works once. The token's Session carries state between
 * calls: loggedIn sets userId, and checkCode sets verifiedPhone for forgetPwd to use, so those two
 * must be called in that order on the same token.
 */
final class AccountApi {

    private AccountApi() {
    }

    static void routes(StubServer s) {
        // Only the version check is OPEN; the USER handlers below read r.user, which the route's
        // access level is left to supply.
        s.route("sys/updateSystem/android/", OPEN, null, AccountApi::version);
        s.route("appUser/v1_0/userBase/insert/sendSMS/", TOKEN, null, AccountApi::sendSms);
        s.route("appUser/v1_0/userBase/insert/", TOKEN, null, AccountApi::register);
        s.route("appUser/v1_0/userBase/login/", TOKEN, null, AccountApi::login);
        s.route("appUser/v1_0/userBase/checkCode/", TOKEN, null, AccountApi::checkCode);
        s.route("appUser/v1_0/userBase/forgetPwd/", TOKEN, null, AccountApi::forgetPwd);
        s.route("weixin/v1_0/user/userLoginByWx/", TOKEN, null, AccountApi::wxLogin);
        s.route("weixin/v1_0/user/insertByWx/", TOKEN, null, AccountApi::wxRegister);
        s.route("weixin/v1_0/user/bindWx/", TOKEN, null, AccountApi::wxBind);
        s.route("appUser/v1_0/userBase/updatePwd/", USER, "userId", AccountApi::updatePwd);
        s.route("appUser/v1_0/userBase/updatePhone/", USER, "userId", AccountApi::updatePhone);
        s.route("appUser/v1_0/userBase/get/", USER, "userId", AccountApi::get);
        s.route("appUser/v1_0/userBase/updateInfo/", USER, "userId", AccountApi::updateInfo);
        s.route("appUser/v1_0/userBase/updateImg/", USER, "userId", AccountApi::updateImg);
        s.route("appSys/v1_0/createFeedback/", USER, "feedbackUserId", AccountApi::feedback);
    }

    /** sys/sign/getToken/<nonce>: the sign header is "androidAcct:" + an md5, the timestamp header matches the body's. */
    static Obj getToken(Req r) {
        String sign = r.headers.getFirst("sign");
        String timestamp = r.headers.getFirst("timestamp");
        // Only the sign header's shape is checked here, the prefix then 32 hex digits, and the
        // timestamp header must equal the timestamp parameter exactly.
        if (sign == null || !sign.matches("androidAcct:[0-9a-fA-F]{32}") || timestamp == null || !timestamp.equals(r.p("timestamp"))) {
            return env(1001, "签名校验失败");
        }
        // The new token gets an empty Session, which loggedIn and checkCode fill in on later
        // requests.
        String token = Store.hex32();
        r.store.sessions.put(token, new Store.Session());
        return ok().with("result", new Obj().with("token", token));
    }

    /** Not the envelope: the version record with its download. */
    static Obj version(Req r) {
        Store.Version v = r.store.seed.version;
        // apkSize is the byte length of the stored file named by the seed's apkName, so that file
        // must be in the store.
        return new Obj().with("versionCode", v.versionCode).with("versionName", v.versionName).with("apkName", v.apkName)
                .with("apkSize", r.store.files.get(v.apkName).length).with("apkInfo", v.apkInfo)
                .with("downloadUrl", r.store.url(v.apkName));
    }

    static Obj sendSms(Req r) {
        if (!r.has("phoneNum")) {
            return missing();
        }
        Store.Sms sms = new Store.Sms();
        // Putting under the phone replaces any earlier code, so only the last code sent passes
        // checkSms; the code is printed to stdout, where it can be read.
        sms.code = r.store.digits(6);
        sms.time = Store.now();
        r.store.sms.put(r.p("phoneNum"), sms);
        System.out.println("[stubserver] SMS code for " + r.p("phoneNum") + ": " + sms.code);
        return ok();
    }

    /** 0 when the code is the one last sent to the phone and not expired, else the wrong or expired code. */
    private static int checkSms(Req r, String phone, String code, int wrong, int expired) {
        Store.Sms sms = r.store.sms.get(phone);
        if (sms == null || !sms.code.equals(code)) {
            return wrong;
        }
        // Age is in milliseconds: if smsValidMinutes were 5, the limit is 300000, and a code sent
        // 300001 ms ago gives the expired code.
        return Store.now() - sms.time > r.store.seed.smsValidMinutes * 60000L ? expired : 0;
    }

    private static Obj smsError(int code) {
        // Even codes mean a wrong code and odd ones an expired code, matching the pairs passed to
        // checkSms: 302 and 304 wrong, 303 and 305 expired.
        return env(code, code % 2 == 0 ? "无效短信验证码" : "短信验证码已经超时");
    }

    private static Store.User newUser(Req r, String phone, String pwd, String openId) {
        Store.User u = new Store.User();
        u.userId = r.store.id("u");
        u.phoneNum = phone;
        u.loginPwd = pwd;
        u.openId = openId;
        // The nickname takes the phone's last four characters, so "13800001234" gives "用户1234";
        // Math.max keeps a shorter phone whole.
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.userName = "";
        u.sex = "1";
        u.birthDate = "1990-01-01";
        u.userHeadImg = "head_default.png";
        u.userBalance = BigDecimal.ZERO;
        u.createTime = Store.now();
        r.store.users.put(u.userId, u);
        return u;
    }

    /** Ties the request's token to the user and answers the user record. */
    private static Obj loggedIn(Req r, Store.User u) {
        // Records the user on the Session of the request's token, so later calls with that token
        // act as this account.
        r.session.userId = u.userId;
        return ok().with("result", r.store.userJson(u));
    }

    static Obj register(Req r) {
        if (!r.has("phoneNum", "loginPwd", "smsCode")) {
            return missing();
        }
        String phone = r.p("phoneNum");
        // The code is checked before the phone's uniqueness, so a taken phone with a wrong code
        // answers 302, not 2002; a failed attempt keeps the code for a retry.
        int bad = checkSms(r, phone, r.p("smsCode"), 302, 303);
        if (bad != 0) {
            return smsError(bad);
        }
        if (r.store.userByPhone(phone) != null) {
            return env(2002, "该手机号已注册");
        }
        r.store.sms.remove(phone);
        return loggedIn(r, newUser(r, phone, r.p("loginPwd"), ""));
    }

    static Obj login(Req r) {
        if (!r.has("phoneNum", "loginPwd")) {
            return missing();
        }
        Store.User u = r.store.userByPhone(r.p("phoneNum"));
        if (u == null) {
            return env(2000, "未注册用户");
        }
        if (!u.loginPwd.equals(r.p("loginPwd"))) {
            return env(2001, "用户密码错误");
        }
        return loggedIn(r, u);
    }

    /** Forgot password, step 1: the code proves the phone; the token remembers it for step 2. */
    static Obj checkCode(Req r) {
        if (!r.has("phoneNum", "smsCode")) {
            return missing();
        }
        String phone = r.p("phoneNum");
        // Unlike register, an unknown phone is rejected before its code is checked.
        if (r.store.userByPhone(phone) == null) {
            return env(2000, "该手机号未注册");
        }
        int bad = checkSms(r, phone, r.p("smsCode"), 302, 303);
        if (bad != 0) {
            return smsError(bad);
        }
        r.store.sms.remove(phone);
        r.session.verifiedPhone = phone;
        return ok();
    }

    static Obj forgetPwd(Req r) {
        if (!r.has("phoneNum", "loginPwd")) {
            return missing();
        }
        Store.User u = r.store.userByPhone(r.p("phoneNum"));
        if (u == null) {
            return env(2000, "该手机号未注册");
        }
        // A session that never passed checkCode holds no verified phone and fails here, as does
        // one verified for another phone.
        if (!u.phoneNum.equals(r.session.verifiedPhone)) {
            return env(302, "请先验证短信验证码");
        }
        u.loginPwd = r.p("loginPwd");
        // Clearing the mark lets one verification reset the password once.
        r.session.verifiedPhone = null;
        return ok();
    }

    static Obj updatePwd(Req r) {
        if (!r.has("loginPwd", "oldLoginPwd")) {
            return missing();
        }
        // The old password must match the stored one exactly before it is replaced.
        if (!r.user.loginPwd.equals(r.p("oldLoginPwd"))) {
            return env(2004, "原密码输入错误");
        }
        r.user.loginPwd = r.p("loginPwd");
        return ok();
    }

    static Obj updatePhone(Req r) {
        if (!r.has("oldPhoneNum", "oldSmsCode", "newPhoneNum", "newSmsCode")) {
            return missing();
        }
        String oldPhone = r.p("oldPhoneNum");
        String newPhone = r.p("newPhoneNum");
        if (!oldPhone.equals(r.user.phoneNum)) {
            return env(2003, "原手机号与账号不符");
        }
        if (newPhone.equals(oldPhone)) {
            return env(2005, "新手机号与原手机号相同");
        }
        // The new phone's code is checked only once the old one passes; both codes are removed
        // only after every check, the new phone's uniqueness included, has passed.
        int bad = checkSms(r, oldPhone, r.p("oldSmsCode"), 302, 303);
        if (bad == 0) {
            bad = checkSms(r, newPhone, r.p("newSmsCode"), 304, 305);
        }
        if (bad != 0) {
            return smsError(bad);
        }
        if (r.store.userByPhone(newPhone) != null) {
            return env(2002, "该手机号已注册");
        }
        r.store.sms.remove(oldPhone);
        r.store.sms.remove(newPhone);
        r.user.phoneNum = newPhone;
        return ok();
    }

    static Obj wxLogin(Req r) {
        if (!r.has("openId")) {
            return missing();
        }
        Store.User u = r.store.userByOpenId(r.p("openId"));
        return u == null ? env(2000, "该微信未绑定账号") : loggedIn(r, u);
    }

    static Obj wxRegister(Req r) {
        if (!r.has("phoneNum", "loginPwd", "smsCode", "openId")) {
            return missing();
        }
        String phone = r.p("phoneNum");
        int bad = checkSms(r, phone, r.p("smsCode"), 302, 303);
        if (bad != 0) {
            return smsError(bad);
        }
        // A phone or an openId already in use refuses the whole registration with one code.
        if (r.store.userByPhone(phone) != null || r.store.userByOpenId(r.p("openId")) != null) {
            return env(2002, "该账号已存在");
        }
        r.store.sms.remove(phone);
        return loggedIn(r, newUser(r, phone, r.p("loginPwd"), r.p("openId")));
    }

    static Obj wxBind(Req r) {
        if (!r.has("phoneNum", "loginPwd", "openId")) {
            return missing();
        }
        Store.User u = r.store.userByPhone(r.p("phoneNum"));
        if (u == null) {
            return env(2000, "未注册用户");
        }
        if (!u.loginPwd.equals(r.p("loginPwd"))) {
            return env(2001, "登录密码错误");
        }
        Store.User other = r.store.userByOpenId(r.p("openId"));
        if (other != null) {
            // An openId bound to another account moves to this one, leaving that account with an
            // empty openId; when it is this account, it is cleared and set again just below.
            other.openId = "";
        }
        u.openId = r.p("openId");
        return loggedIn(r, u);
    }

    static Obj get(Req r) {
        return ok().with("result", r.store.userJson(r.user));
    }

    static Obj updateInfo(Req r) {
        // sex must be exactly "0" or "1" and birthDate an ISO date such as 1990-01-01; either
        // failure gives the same answer as a missing parameter.
        if (!r.has("nickName", "sex", "birthDate") || !r.p("sex").matches("[01]")) {
            return missing();
        }
        try {
            LocalDate.parse(r.p("birthDate"));
        } catch (DateTimeParseException e) {
            return missing();
        }
        // userName is not among the required names and is copied as r.p gives it.
        r.user.userName = r.p("userName");
        r.user.nickName = r.p("nickName");
        r.user.sex = r.p("sex");
        r.user.birthDate = r.p("birthDate");
        return ok();
    }

    /** A stored name for an uploaded file: prefix, a new id and the upload's extension. */
    static String storeFile(Req r, Part part, String prefix) {
        // The regex drops everything through the last dot, so "Photo.PNG" gives "png"; a name with
        // no dot stays whole, so "blob" is kept as the extension while "picture", over five
        // characters, falls back to jpg.
        String ext = part.fileName.replaceAll("^.*\\.", "").toLowerCase();
        String name = prefix + r.store.id("_") + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "jpg");
        r.store.putFile(name, part.data);
        return name;
    }

    static Obj updateImg(Req r) {
        List<Part> parts = r.files("userHead");
        if (parts.isEmpty()) {
            return missing();
        }
        // Only the first uploaded part is stored; the answer carries its URL in resultText rather
        // than result.
        r.user.userHeadImg = storeFile(r, parts.get(0), "head_" + r.user.userId);
        return ok().with("resultText", r.store.url(r.user.userHeadImg));
    }

    static Obj feedback(Req r) {
        if (!r.has("messageContent")) {
            return missing();
        }
        Store.Feedback f = new Store.Feedback();
        f.feedbackId = r.store.id("f");
        f.userId = r.user.userId;
        f.messageContent = r.p("messageContent");
        List<Part> parts = r.files("feedBack");
        // The image is optional: without an upload the feedback keeps an empty name.
        f.image = parts.isEmpty() ? "" : storeFile(r, parts.get(0), "feedback");
        f.time = Store.now();
        r.store.feedbacks.add(f);
        return ok();
    }
}
