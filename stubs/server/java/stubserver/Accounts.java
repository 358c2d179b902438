// Replacement for the app's server (stubs/server), account part: users, cookie sessions, one-time
// verification codes per phone and purpose, login and trade passwords, emergency contacts.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Accounts {

    /** The phone rule; the app's StringUtil.isMobileNO must agree. */
    static final String PHONE = "1[3-9]\\d{9}";

    static final class User {
        final int uid;
        final String phone;
        String pwd;
        String payPwd;
        String realname = "";
        String source;
        int verify;
        int work;
        int bindCard;
        /** Quota in hundredths of a yuan. */
        long quota;
        JSONObject contacts;
        /** A page of a loan booked for this user before registering; the code request then answers 2000. */
        String futureLoan;

        User(int uid, String phone) {
            this.uid = uid;
            this.phone = phone;
        }
    }

    private static final class Code {
        final String value;
        final long expires;
        boolean used;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    private final StubServer s;
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> nonces = new HashMap<>();
    private final Set<String> signed = new HashSet<>();
    /** Phones sent to the code check (-3); their next request is served. */
    private final Set<String> checked = new HashSet<>();
    private final Random random = new SecureRandom();

    Accounts(StubServer s) {
        this.s = s;
        s.on("creditUserRegGetCode", this::regGetCode);
        s.on("CreditUserCheckSignCode", this::checkSign);
        s.on("creditUserRegister", this::register);
        s.on("creditUserLogin", this::login);
        s.on("creditUserLogout", r -> {
            sessions.remove(r.session);
            r.setCookie = "SESSION=; Path=/; Max-Age=0";
            return null;
        });
        s.on("creditUserResetPwdCode", r -> {
            issue(user(r.p("phone")).phone, purpose(r));
            return null;
        });
        s.on("creditUserVerifyResetPassword", r -> {
            check(user(r.p("phone")).phone, purpose(r), r.p("code"), false);
            return null;
        });
        s.on("creditUserResetPassword", r -> {
            User u = user(r.p("phone"));
            String pwd = loginPwd(r.p("password"));
            check(u.phone, "find_pwd", r.p("code"), true);
            u.pwd = hash(u.phone, pwd);
            return null;
        });
        s.on("creditUserChangePwd", r -> {
            User u = me(r);
            if (!u.pwd.equals(hash(u.phone, r.p("old_pwd")))) {
                throw new StubServer.Fail("1", "原登录密码错误");
            }
            u.pwd = hash(u.phone, loginPwd(r.p("new_pwd")));
            return null;
        });
        s.on("creditUserSetPaypassword", r -> {
            User u = me(r);
            if (u.payPwd != null) {
                throw new StubServer.Fail("1", "交易密码已设置");
            }
            u.payPwd = hash(u.phone, payPwd(r.p("password")));
            return null;
        });
        s.on("creditUserChangePaypassword", r -> {
            User u = checkPay(me(r), r.p("old_pwd"));
            u.payPwd = hash(u.phone, payPwd(r.p("new_pwd")));
            return null;
        });
        s.on("actionCheckOldPaypassword", r -> {
            checkPay(me(r), r.p("password"));
            return null;
        });
        s.on("ChangePayPwdCode", r -> {
            issue(own(r).phone, "change_pay_pwd");
            return null;
        });
        s.on("NewChangePaypassword", r -> {
            User u = own(r);
            String pwd = payPwd(r.p("password"));
            check(u.phone, "change_pay_pwd", r.p("code"), true);
            u.payPwd = hash(u.phone, pwd);
            return null;
        });
        s.on("creditUserResetPayPassword", r -> {
            User u = user(r.p("phone"));
            String pwd = payPwd(r.p("password"));
            check(u.phone, "find_pay_pwd", r.p("code"), true);
            u.payPwd = hash(u.phone, pwd);
            return null;
        });
        s.on("creditUserGetInfo", this::info);
        s.on("creditCardGetContacts", this::contacts);
        s.on("creditCardSaveContacts", this::saveContacts);
        // Users the server already has: seed.json "users".
        for (Object o : s.seed.getJSONArray("users")) {
            JSONObject seed = (JSONObject) o;
            User u = new User(10001 + users.size(), seed.getString("phone"));
            u.pwd = hash(u.phone, seed.getString("password"));
            u.realname = seed.getString("realname");
            u.verify = seed.getIntValue("verify");
            u.futureLoan = seed.getString("future_loan");
            users.put(u.phone, u);
        }
    }

    String lastCode(String phone, String purpose) {
        Code c = codes.get(phone + "/" + purpose);
        return c == null ? null : c.value;
    }

    /** The user of the request's session; none answers -2 so the app logs in again. */
    User me(StubServer.Req r) {
        User u = r.session == null ? null : sessions.get(r.session);
        if (u == null) {
            throw new StubServer.Fail("-2", "登录已失效，请重新登录");
        }
        return u;
    }

    private Object regGetCode(StubServer.Req r) {
        String phone = phone(r.p("phone"));
        User known = users.get(phone);
        if (known != null && known.futureLoan != null) {
            JSONObject data = new JSONObject();
            data.put("link", s.baseUrl() + "/page/" + known.futureLoan + "?from=register");
            throw new StubServer.Fail("2000", "您有一笔预约借款，请登录后查看", data);
        }
        if (known != null) {
            throw new StubServer.Fail("1000", "该手机号已注册，请输入登录密码");
        }
        if (s.codeCheck && checked.add(phone)) {
            throw new StubServer.Fail("-3", "请先完成安全验证");
        }
        if (s.signCheck && !signed.contains(phone)) {
            String nonce = new BigInteger(64, random).toString(36);
            nonces.put(phone, nonce);
            throw new StubServer.Fail("100", "请完成安全校验", nonce);
        }
        issue(phone, "register");
        r.message = "验证码已发送";
        return null;
    }

    /** Checks sign = md5(phone[0,7) + md5(nonce + phone[7,))) as the app's MD5InfoUploadFun computes it. */
    private Object checkSign(StubServer.Req r) {
        String phone = phone(r.p("phone"));
        String nonce = nonces.remove(phone);
        if (nonce == null || !digest("MD5", phone.substring(0, 7) + digest("MD5", nonce + phone.substring(7)))
                .equalsIgnoreCase(r.p("sign"))) {
            throw new StubServer.Fail("1", "安全校验失败，请重试");
        }
        signed.add(phone);
        issue(phone, "register");
        r.message = "验证码已发送";
        return null;
    }

    private Object register(StubServer.Req r) {
        String phone = phone(r.p("phone"));
        if (users.containsKey(phone)) {
            throw new StubServer.Fail("1", "该手机号已注册");
        }
        String pwd = loginPwd(r.p("password"));
        check(phone, "register", r.p("code"), true);
        User u = new User(10001 + users.size(), phone);
        u.pwd = hash(phone, pwd);
        u.source = r.p("source");
        users.put(phone, u);
        r.message = "注册成功";
        return startSession(r, u);
    }

    private Object login(StubServer.Req r) {
        User u = user(r.p("username"));
        if (!u.pwd.equals(hash(u.phone, r.p("password")))) {
            throw new StubServer.Fail("1", "登录密码错误");
        }
        r.message = "登录成功";
        return startSession(r, u);
    }

    private Object startSession(StubServer.Req r, User u) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, u);
        r.setCookie = "SESSION=" + id + "; Path=/; HttpOnly";
        JSONObject item = new JSONObject(true);
        item.put("uid", u.uid);
        item.put("username", u.phone);
        item.put("realname", u.realname);
        // 1 asks the app to collect the emergency contacts, the last step before a loan.
        item.put("special", u.verify == 1 && u.contacts == null ? 1 : 0);
        JSONObject data = new JSONObject();
        data.put("item", item);
        return data;
    }

    private Object info(StubServer.Req r) {
        User u = me(r);
        JSONObject verify = new JSONObject(true);
        verify.put("real_verify_status", u.verify);
        verify.put("real_work_status", u.work);
        verify.put("real_bind_bank_card_status", u.bindCard);
        verify.put("real_pay_pwd_status", u.payPwd == null ? 0 : 1);
        // Loans fills in the amounts.
        JSONObject credit = new JSONObject(true);
        JSONObject item = new JSONObject(true);
        item.put("phone", u.phone);
        item.put("username", u.phone);
        item.put("realname", u.realname);
        item.put("user_lastname", u.realname.isEmpty() ? "" : u.realname.substring(0, 1));
        item.put("greeting_msg", "您好，" + (u.realname.isEmpty() ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.realname));
        item.put("card_url", s.baseUrl() + "/page/card");
        item.put("verify_info", verify);
        item.put("credit_info", credit);
        JSONObject data = new JSONObject();
        data.put("item", item);
        return data;
    }

    /** The relation lists and the user's saved contacts (lineal_* and other_* fields). */
    private Object contacts(StubServer.Req r) {
        User u = me(r);
        JSONObject item = new JSONObject(true);
        if (u.contacts != null) {
            item.putAll(u.contacts);
        }
        item.put("lineal_list", s.seed.getJSONObject("relations").getJSONArray("lineal"));
        item.put("other_list", s.seed.getJSONObject("relations").getJSONArray("other"));
        JSONObject data = new JSONObject();
        data.put("item", item);
        return data;
    }

    private Object saveContacts(StubServer.Req r) {
        User u = me(r);
        JSONObject saved = new JSONObject(true);
        for (String kind : new String[]{"lineal", "other"}) {
            String relation = r.p(kind + "_relation");
            String name = r.p(kind + "_name").trim();
            String mobile = r.p(kind + "_mobile").replace(" ", "").replace("-", "");
            boolean known = false;
            for (Object o : (JSONArray) s.seed.getJSONObject("relations").get(kind)) {
                known |= ((JSONObject) o).getString("type").equals(relation);
            }
            if (!known) {
                throw new StubServer.Fail("1", "请选择联系人关系");
            }
            if (name.isEmpty()) {
                throw new StubServer.Fail("1", "请填写联系人姓名");
            }
            if (!mobile.matches(PHONE) || mobile.equals(u.phone) || mobile.equals(saved.getString("lineal_mobile"))) {
                throw new StubServer.Fail("1", "请填写正确的联系人手机号，且两位联系人不能相同");
            }
            saved.put(kind + "_relation", Integer.parseInt(relation));
            saved.put(kind + "_name", name);
            saved.put(kind + "_mobile", mobile);
        }
        u.contacts = saved;
        r.message = "保存成功";
        return null;
    }

    private void issue(String phone, String purpose) {
        String value = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + purpose, new Code(value, System.currentTimeMillis() + s.codeTtlMillis));
    }

    /** A code is good once, before it expires; consume=false only checks it (a later step uses it). */
    private void check(String phone, String purpose, String value, boolean consume) {
        Code c = codes.get(phone + "/" + purpose);
        if (c == null || !c.value.equals(value)) {
            throw new StubServer.Fail("1", "验证码错误");
        }
        if (c.used) {
            throw new StubServer.Fail("1", "验证码已使用，请重新获取");
        }
        if (System.currentTimeMillis() > c.expires) {
            throw new StubServer.Fail("1", "验证码已过期，请重新获取");
        }
        c.used = consume;
    }

    private static String purpose(StubServer.Req r) {
        String type = r.p("type").isEmpty() ? "find_pwd" : r.p("type");
        if (!type.equals("find_pwd") && !type.equals("find_pay_pwd")) {
            throw new StubServer.Fail("1", "验证码类型错误");
        }
        return type;
    }

    private static String phone(String phone) {
        if (!phone.matches(PHONE)) {
            throw new StubServer.Fail("1", "手机号码输入不正确");
        }
        return phone;
    }

    private User user(String phone) {
        User u = users.get(phone(phone));
        if (u == null) {
            throw new StubServer.Fail("1", "该手机号尚未注册");
        }
        return u;
    }

    /** The session user, when the request's phone is that user's. */
    private User own(StubServer.Req r) {
        User u = me(r);
        if (!u.phone.equals(r.p("phone"))) {
            throw new StubServer.Fail("1", "手机号与当前账号不符");
        }
        return u;
    }

    private User checkPay(User u, String pwd) {
        if (u.payPwd == null) {
            throw new StubServer.Fail("1", "请先设置交易密码");
        }
        if (!u.payPwd.equals(hash(u.phone, pwd))) {
            throw new StubServer.Fail("1", "交易密码错误");
        }
        return u;
    }

    private static String loginPwd(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 16) {
            throw new StubServer.Fail("1", "登录密码需由6~16字符组成");
        }
        return pwd;
    }

    private static String payPwd(String pwd) {
        if (!pwd.matches("\\d{6}")) {
            throw new StubServer.Fail("1", "交易密码须为6位数字");
        }
        return pwd;
    }

    private static String hash(String phone, String pwd) {
        return digest("SHA-256", phone + ":" + pwd);
    }

    static String digest(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
