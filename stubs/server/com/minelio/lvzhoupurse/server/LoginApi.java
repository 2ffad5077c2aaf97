package com.minelio.lvzhoupurse.server;

import com.minelio.lvzhoupurse.server.BackendServer.Req;
import com.minelio.lvzhoupurse.server.BackendServer.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.minelio.lvzhoupurse.server.BackendServer.bodySignOk;
import static com.minelio.lvzhoupurse.server.BackendServer.fail;
import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * Login area endpoints: SMS codes, code and password login, account lookup, password reset,
 * consumer and shop registration, invite codes and account activation. Errors answer status "500"
 * with the message the app shows; a shop not yet certified answers "499".
 */
class LoginApi {

    static final String CONSUMER = "780126", SHOP = "231201";
    /** The body-sign secrets the screens append (RetrieveAccountActivity, ForgetActivity). */
    static final String RETRIEVE_SECRET = "SIGN_SECRET_PLACEHOLDER", RESET_SALT = "SIGN_SALT_PLACEHOLDER";

    private final BackendServer s;

    LoginApi(BackendServer server) {
        s = server;
        s.route("api.wallet.example/login/loginValidatiteCode", true, this::loginCode);
        s.route("api.wallet.example/login/codeLogin", true, this::codeLogin);
        s.route("api.wallet.example/login/memberLogin", true, this::memberLogin);
        s.route("api.purse.example/members/open/request/consumerCertificate/getAccountByPhone", true, this::accountByPhone);
        s.route("api.wallet-app.example/members/open/request/user/resetpassword/sendValidateCode", true, this::resetCode);
        s.route("api.wallet-app.example/members/open/request/user/resetpassword/changePassword", true, this::changePassword);
        s.route("api.wallet.example/reg/sendSmsCode", true, this::regCode);
        s.route("api.wallet.example/reg/consumerReg", true, r -> register(r, CONSUMER));
        s.route("api.wallet.example/shop/shopReg", true, r -> register(r, SHOP));
        for (String prefix : new String[]{"wallet", "lzb", "app"})
            s.route("api.wallet.example/" + prefix + "/rebirth/getUserByCode", true, this::userByCode);
        s.route("api.wallet.example/pay/baobei/registBaobeiAccount", true, this::activate);
    }

    private Map<String, Object> loginCode(Req r) {
        if (s.userByPhone(r.get("phone")) == null) return fail("500", "该手机号未注册");
        s.sendSmsCode(r.get("phone"));
        return ok("验证码已发送", null);
    }

    private Map<String, Object> codeLogin(Req r) {
        User u = s.userByPhone(r.get("phone"));
        if (u == null) return fail("500", "该手机号未注册");
        if (!s.useSmsCode(u.phone, r.get("smsValidateCode"))) return fail("500", "验证码错误");
        return loginAnswer(s, u);
    }

    private Map<String, Object> memberLogin(Req r) {
        User u = s.user(r.get("loginName"));
        if (u == null || u.password.isEmpty() || !u.password.equals(r.get("password")))
            return fail("500", "用户名或密码错误");
        return loginAnswer(s, u);
    }

    /** 200 with the user (flag "0" activated, "2" not yet), or 499 for a shop not yet certified (also FaceApi's face login). */
    static Map<String, Object> loginAnswer(BackendServer s, User u) {
        Map<String, Object> result = new LinkedHashMap<>();
        if (SHOP.equals(u.roleType) && !u.certified) {
            result.put("loginName", u.loginName);
            result.put("loginId", u.userId);
            Map<String, Object> answer = fail("499", "店铺尚未认证，请先完成认证");
            answer.put("result", result);
            return answer;
        }
        Map<String, String> info = new LinkedHashMap<>();
        info.put("certificationMobile", u.phone);
        info.put("loginName", u.loginName);
        info.put("nickname", u.nickname);
        info.put("roleType", u.roleType);
        info.put("roleName", u.roleName);
        info.put("userId", u.userId);
        info.put("userName", u.userName);
        try {
            result.put("userInfo", URLEncoder.encode(s.gson.toJson(info), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        result.put("shouldStoreActivekeyFlage", u.activated ? "0" : "2");
        result.put("eosAccount", u.eosAccount);
        result.put("promoteName", u.promoteName);
        return ok("登录成功", result);
    }

    private Map<String, Object> accountByPhone(Req r) {
        if (!bodySignOk(r.form, RETRIEVE_SECRET)) return fail("500", "签名错误");
        User u = s.userByPhone(r.get("phone"));
        if (u == null) return fail("500", "该手机号未绑定账号");
        s.sendSms(u.phone, "您的账号：" + u.loginName);
        return ok("账号已发送至您的手机，请注意查收", null);
    }

    private Map<String, Object> resetCode(Req r) {
        if (!bodySignOk(r.form, RESET_SALT)) return fail("500", "签名错误");
        User u = s.user(r.get("login_name"));
        if (u == null) return fail("500", "用户不存在");
        s.sendSmsCode(u.phone);
        return ok("验证码已发送至尾号" + u.phone.substring(u.phone.length() - 4) + "的手机", null);
    }

    private Map<String, Object> changePassword(Req r) {
        if (!bodySignOk(r.form, RESET_SALT)) return fail("500", "签名错误");
        User u = s.user(r.get("login_name"));
        if (u == null) return fail("500", "用户不存在");
        String password = r.get("password");
        if (password.length() < 6 || password.length() > 20) return fail("500", "密码长度为6-20位");
        if (!s.useSmsCode(u.phone, r.get("code"))) return fail("500", "短信验证码错误");
        u.password = password;
        return ok("密码修改成功", null);
    }

    private Map<String, Object> regCode(Req r) {
        String phone = r.get("phone");
        if (phone.isEmpty()) return fail("500", "请输入手机号");
        if (s.userByPhone(phone) != null) return fail("500", "该手机号已注册");
        if (!r.get("loginName").isEmpty() && s.user(r.get("loginName")) != null) return fail("500", "用户名已存在");
        s.sendSmsCode(phone);
        return ok("验证码已发送", null);
    }

    private Map<String, Object> userByCode(Req r) {
        User inviter = s.userByInviteCode(r.get("code"));
        if (inviter == null) return fail("500", "邀请码不存在");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userName", inviter.userName);
        return ok("查询成功", result);
    }

    /** consumerReg (an empty loginName registers by phone: the phone becomes the login name) and shopReg. */
    private Map<String, Object> register(Req r, String roleType) {
        String phone = r.get("phone");
        String loginName = r.get("loginName").isEmpty() ? phone : r.get("loginName");
        if (phone.isEmpty()) return fail("500", "请输入手机号");
        if (s.user(loginName) != null) return fail("500", "用户名已存在");
        if (s.userByPhone(phone) != null) return fail("500", "该手机号已注册");
        User inviter = s.userByInviteCode(r.get("signCode"));
        if (inviter == null && (SHOP.equals(roleType) || !r.get("signCode").isEmpty()))
            return fail("500", "邀请码不存在");
        if (!s.useSmsCode(phone, r.get("smsCode"))) return fail("500", "短信验证码错误");
        User u = new User();
        u.userId = String.valueOf(100001 + s.users.size());
        u.loginName = loginName;
        u.password = r.get("password");
        u.payPassword = "";
        u.phone = phone;
        u.roleType = roleType;
        u.roleName = SHOP.equals(roleType) ? "绿洲店铺" : "消费者";
        u.nickname = loginName;
        u.userName = loginName;
        u.eosAccount = "";
        u.inviteCode = newInviteCode();
        u.promoteName = inviter == null ? "" : inviter.userName;
        u.certified = !SHOP.equals(roleType);
        s.users.add(u);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userId", u.userId);
        result.put("roleType", u.roleType);
        result.put("loginName", u.loginName);
        return ok("注册成功", result);
    }

    private String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 7; i++) b.append(chars.charAt(s.random.nextInt(chars.length())));
            code = b.toString();
        } while (s.userByInviteCode(code) != null);
        return code;
    }

    /** registBaobeiAccount: every value comes through ParamEncoder; sets the payment password. */
    private Map<String, Object> activate(Req r) {
        User u = s.userById(r.decoded("userId"));
        if (u == null) return fail("500", "用户不存在");
        if (!u.loginName.equals(r.decoded("loginName"))) return fail("500", "用户信息不一致");
        if (u.activated) return fail("500", "账号已激活");
        String transPass = r.decoded("transPass");
        if (!transPass.matches("\\d{6}")) return fail("500", "支付密码须为6位数字");
        u.payPassword = transPass;
        u.nickname = r.decoded("nickName");
        u.activated = true;
        if (u.eosAccount.isEmpty()) u.eosAccount = "lzb" + u.userId;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("certificationMobile", u.phone);
        result.put("loginName", u.loginName);
        result.put("roleType", u.roleType);
        result.put("userId", u.userId);
        result.put("nickName", u.nickname);
        result.put("eosAccount", u.eosAccount);
        return ok("激活成功", result);
    }
}
