package com.minelio.lvzhoupurse.server;

import com.minelio.lvzhoupurse.server.BackendServer.Req;
import com.minelio.lvzhoupurse.server.BackendServer.User;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * RMB account endpoints (package rmb, and the wallet home's RMB checks): activation, real-name
 * authentication, bank cards and branches, withdrawal, transfer between users and the CMB recharge
 * order. Each user's account, cards and balance (in fen) are seeded from rmb.json. Every value
 * comes through ParamEncoder; amounts: chkAmount in yuan, getWithdrawFee and cmbRechargeCreate in
 * fen as a double ("1250.0"), shiftConfirm and ensureWithdraw in whole fen. A withdrawal costs a fee
 * of 0.5% of the amount, at least 1 yuan, taken from the balance besides the amount. Errors answer
 * status "500" with the message the app shows and an empty result (several screens read result
 * before the status).
 */
public class RmbApi {

    /** An RMB account; userId links it to a seed user, cherryId is the id the app sends. */
    public static class Account {
        public String userId, cherryId, cherryCode, nickName, payPassword, mobile, realName, identificationType,
                identificationCode;
        public boolean activated;
        /** In fen. */
        public long balance;
        public List<Card> cards = new ArrayList<>();
        /** Set by a good validateCode1, used up by ensureWithdraw. */
        transient boolean codeChecked;
    }

    public static class Card {
        public String id, bankName, cardCode, headBankId, bankCode, city;
    }

    /** A CMB recharge order (cmbRechargeCreate); it stays unpaid until the bank's payment notice ({@link #cmbPaid}). */
    public static class Deal {
        public String dealId, cherryId;
        public long amount;
        public boolean paid;
    }

    static class Seed {
        List<Account> accounts;
        List<Map<String, String>> provinces, cities, headBanks, branches;
    }

    private static final String CMB_PAY_URL = "https://netpay.cmb.example/netpayment/BaseHttp.dll?MB_EUserPay";
    private final BackendServer s;
    private final Seed data;
    public final List<Deal> deals = new ArrayList<>();
    private int nextId = 1;

    RmbApi(BackendServer server) {
        s = server;
        try (Reader r = new InputStreamReader(RmbApi.class.getResourceAsStream("rmb.json"), StandardCharsets.UTF_8)) {
            data = s.gson.fromJson(r, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("rmb.json not readable", e);
        }
        for (Account a : data.accounts) if (a.activated) s.userById(a.userId).cherryCode = a.cherryCode;
        String w = "api.wallet.example/";
        s.route(w + "pay/apinew/login/isActivate", true, this::isActivate);
        s.route(w + "pay/apinew/sms/sendCode", true, this::activationCode);
        s.route(w + "pay/apinew/activate/activateForApp", true, this::activate);
        s.route(w + "pay/apinew/identify/saveIdentifyAuthInfo", true, this::saveIdentity);
        s.route(w + "pay/appshift/getShiftInfo", true, this::shiftInfo);
        s.route(w + "walletpay/appwithdraw/validatePwd", true, this::validatePwd);
        s.route(w + "pay/appwithdraw/validatePwd", true, this::validatePwd);
        s.route(w + "walletpay/appshift/sendCheckCodelzb", true, this::sendCheckCode);
        s.route(w + "pay/appshift/sendCheckCode", true, this::sendCheckCode);
        s.route(w + "walletpay/appshift/searchPayeeAccount", true, this::searchPayee);
        s.route(w + "walletpay/appshift/shiftConfirm", true, this::transfer);
        s.route(w + "pay/appwithdraw/isIdentityAuth", true, this::isIdentityAuth);
        s.route(w + "pay/appwithdraw/identification", true, this::identification);
        s.route(w + "pay/appwithdraw/getWithdrawInfo", true, r -> withdrawInfo(account(r, "cherryId")));
        s.route(w + "pay/appwithdraw/getWithdrawTotal", true, r -> withdrawInfo(account(r, "userId")));
        s.route(w + "pay/appwithdraw/chkAmount", true, this::checkAmount);
        s.route(w + "pay/appwithdraw/getWithdrawFee", true, this::withdrawFee);
        s.route(w + "pay/appwithdraw/confirm", true, this::confirmInfo);
        s.route(w + "pay/appwithdraw/validateCode1", true, this::validateCode);
        s.route(w + "pay/appwithdraw/ensureWithdraw", true, this::withdraw);
        s.route(w + "pay/appwithdraw/withdrawBank", true, this::cards);
        s.route(w + "pay/appwithdraw/deleteCard", true, this::deleteCard);
        s.route(w + "pay/appwithdraw/saveCard", true, this::saveCard);
        s.route(w + "pay/appwithdraw/province", true, r -> ok("查询成功", map("provinceInfos", data.provinces)));
        s.route(w + "pay/appwithdraw/headbank", true, r -> ok("查询成功", map("headBanks", data.headBanks)));
        s.route(w + "pay/appwithdraw/city", true, r -> ok("查询成功", map("cityInfos", select(data.cities, "provinceId", r.decoded("provinceId")))));
        s.route(w + "pay/appwithdraw/searchBank", true, this::searchBank);
        s.route(w + "pay/gongchuangpay/cmbRechargeCreate", true, this::rechargeCreate);
        s.route(w + "pay/apprecharge/eUserPay", true, this::rechargePay);
    }

    // ---- state for tests and other areas ----

    public Account account(String userId) {
        for (Account a : data.accounts) if (a.userId.equals(userId)) return a;
        return null;
    }

    /**
     * Test hook: CMB's payment notice for a recharge its pay page has taken (the keyboard stand-in answered
     * paid): the deal is marked paid and its amount added to the account; a second notice changes nothing.
     */
    public synchronized void cmbPaid(String dealId) {
        for (Deal d : deals)
            if (d.dealId.equals(dealId) && !d.paid) {
                d.paid = true;
                byCherryId(d.cherryId).balance += d.amount;
            }
    }

    /** The balance in yuan ("1000.00"). */
    public static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    // ---- endpoints ----

    /** {userName=loginName, userType=roleType}: 200 for an activated account, else 300; result.id is the cherryId either way. */
    private Map<String, Object> isActivate(Req r) {
        User u = s.user(r.decoded("userName"));
        Account a = u == null ? null : account(u.userId);
        if (a == null) return no("用户不存在");
        Map<String, Object> result = map("id", a.cherryId);
        if (!a.activated) {
            Map<String, Object> answer = answer("300", "人民币账户未激活");
            answer.put("result", result);
            return answer;
        }
        result.put("userType", u.roleType);
        result.put("cherryCode", a.cherryCode);
        result.put("dividendBalance", yuan(a.balance));
        result.put("withdrawBalance", yuan(a.balance));
        result.put("username", a.nickName);
        return ok("查询成功", result);
    }

    private Map<String, Object> activationCode(Req r) {
        Account a = byCherryId(r.decoded("cherryId"));
        if (a == null) return no("账户不存在");
        if (a.activated) return no("账户已激活");
        if (!r.decoded("mobile").matches("1\\d{10}")) return no("手机号格式不正确");
        s.sendSmsCode(r.decoded("mobile"));
        return ok("验证码已发送", null);
    }

    /** RMBActivationBean reads its message from msg. */
    private Map<String, Object> activate(Req r) {
        Account a = byCherryId(r.decoded("cherryId"));
        String mobile = r.decoded("mobile"), password = r.decoded("password");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "500");
        if (a == null) answer.put("msg", "账户不存在");
        else if (a.activated) answer.put("msg", "账户已激活");
        else if (password.length() < 6 || password.length() > 20) answer.put("msg", "密码长度应为6-20位");
        else if (!s.useSmsCode(mobile, r.decoded("checkCode"))) answer.put("msg", "验证码不正确");
        else {
            a.activated = true;
            a.nickName = r.decoded("nickName");
            a.payPassword = password;
            a.mobile = mobile;
            s.userById(a.userId).cherryCode = a.cherryCode;
            answer.put("status", "200");
            answer.put("msg", "激活成功");
        }
        return answer;
    }

    private Map<String, Object> saveIdentity(Req r) {
        Account a = account(r, "cherryId");
        if (a == null) return no("账户不存在或未激活");
        String name = r.decoded("realName"), code = r.decoded("identificationCode"), type = r.decoded("identificationType");
        if (!a.userId.equals(r.decoded("memberId"))) return no("会员信息不符");
        if (a.realName != null) return no("已完成实名认证");
        if (name.isEmpty()) return no("1".equals(type) ? "请填写真实姓名" : "请填写企业全称");
        if ("1".equals(type) && !code.toUpperCase().matches("\\d{17}[\\dX]")) return no("请填写有效的身份证号码！");
        if (!"1".equals(type) && !"0".equals(type)) return no("认证类型有误");
        a.realName = name;
        a.identificationType = type;
        a.identificationCode = code;
        return ok("实名认证成功", null);
    }

    /** The wallet home's transfer entry: the balance and the bound phone for AccountsActivity. */
    private Map<String, Object> shiftInfo(Req r) {
        Account a = account(r, "cherryId");
        if (a == null) return no("请先激活人民币账户！");
        Map<String, Object> result = map("shiftAmount", a.balance / 100.0);
        result.put("loginName", s.userById(a.userId).loginName);
        result.put("mobile", a.mobile);
        result.put("mobileStr", masked(a.mobile));
        return ok("查询成功", result);
    }

    private Map<String, Object> validatePwd(Req r) {
        Account a = account(r, "cherryId");
        if (a == null) return no("账户不存在或未激活");
        if (!a.payPassword.equals(r.decoded("oldpwd"))) return no("支付密码错误");
        return ok("支付密码正确", null);
    }

    private Map<String, Object> sendCheckCode(Req r) {
        Account a = account(r, "cherryId");
        if (a == null) return no("账户不存在或未激活");
        if (!a.mobile.equals(r.decoded("mobile"))) return no("手机号与账户绑定手机号不一致");
        s.sendSmsCode(a.mobile);
        return ok("验证码已发送至" + masked(a.mobile), null);
    }

    private Map<String, Object> searchPayee(Req r) {
        Account payee = payee(r.decoded("payee"));
        if (payee == null) return no("收款账号不存在或未激活");
        return ok("查询成功", map("realName", payee.realName != null ? payee.realName : payee.nickName));
    }

    private Map<String, Object> transfer(Req r) {
        Account from = account(r, "cherryId"), to = payee(r.decoded("payee"));
        if (from == null) return no("账户不存在或未激活");
        if (to == null) return no("收款账号不存在或未激活");
        if (to == from) return no("不能向自己的账户转账");
        if (!s.useSmsCode(from.mobile, r.decoded("checkCode"))) return no("验证码不正确");
        long amount = fen(r.decoded("amount"));
        if (amount <= 0) return no("转账金额有误");
        if (amount > from.balance) return no("账户余额不足");
        from.balance -= amount;
        to.balance += amount;
        String remark = r.decoded("memo").replaceFirst("^WALLETAPP", "");
        String code = s.record(from.userId, false, false, yuan(amount), "转账", name(to), remark, null).code;
        s.record(to.userId, false, true, yuan(amount), "转账", name(from), remark, code);
        return ok("转账成功", null);
    }

    /** 200 with flag "0" once authenticated; else 500 with the message the wallet home asks about, and flag "1". */
    private Map<String, Object> isIdentityAuth(Req r) {
        Account a = account(r, "userid");
        if (a == null) return no("账户不存在或未激活");
        if (a.realName != null) return ok("已实名认证", map("flag", "0"));
        Map<String, Object> answer = answer("500", "未实名认证，是否前往进行实名认证？");
        answer.put("result", map("flag", "1"));
        return answer;
    }

    private Map<String, Object> identification(Req r) {
        Account a = account(r, "userid");
        if (a == null) return no("账户不存在或未激活");
        if (a.realName == null) return no("返回信息中无真实姓名");
        Map<String, Object> authen = map("realName", a.realName);
        authen.put("identificationType", a.identificationType);
        return ok("查询成功", map("authen", authen));
    }

    /** getWithdrawInfo and getWithdrawTotal: the balance and the most that can be withdrawn with its fee. */
    private Map<String, Object> withdrawInfo(Account a) {
        if (a == null) return no("账户不存在或未激活");
        long max = a.balance * 200 / 201;
        while (max > 0 && max + fee(max) > a.balance) max--;
        Map<String, Object> result = map("withdrawAble", yuan(a.balance));
        result.put("maxWithdrawAmount", yuan(max < 100 ? 0 : max));
        result.put("fee", String.valueOf(max < 100 ? 0 : fee(max)));
        result.put("loginName", s.userById(a.userId).loginName);
        return ok("查询成功", result);
    }

    private Map<String, Object> checkAmount(Req r) {
        Account a = account(r, "userid");
        if (a == null) return no("账户不存在或未激活");
        long amount;
        try {
            amount = new BigDecimal(r.decoded("amount1")).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
        } catch (NumberFormatException e) {
            return no("请您正确输入金额");
        }
        String refusal = refusal(a, amount);
        return refusal != null ? no(refusal) : withdrawInfo(a);
    }

    private Map<String, Object> withdrawFee(Req r) {
        Account a = account(r, "cherryId");
        if (a == null) return no("账户不存在或未激活");
        long amount = fen(r.decoded("withdrawAmount"));
        String refusal = refusal(a, amount);
        return refusal != null ? no(refusal) : ok("查询成功", map("fee", String.valueOf(fee(amount))));
    }

    private Map<String, Object> confirmInfo(Req r) {
        Account a = account(r, "userid");
        if (a == null) return no("账户不存在或未激活");
        Map<String, Object> result = map("mobile", masked(a.mobile));
        result.put("mobile2", a.mobile);
        return ok("查询成功", result);
    }

    private Map<String, Object> validateCode(Req r) {
        Account a = account(r, "cherryId");
        if (a == null) return no("账户不存在或未激活");
        if (!s.useSmsCode(a.mobile, r.decoded("checkCode"))) return no("验证码不正确");
        a.codeChecked = true;
        return ok("验证通过", null);
    }

    private Map<String, Object> withdraw(Req r) {
        Account a = account(r, "userid");
        if (a == null) return no("账户不存在或未激活");
        if (!a.codeChecked) return no("请先校验短信验证码");
        a.codeChecked = false;
        if (a.realName == null) return no("您还未真实身份认证");
        Card card = card(a, r.decoded("cardId"));
        if (card == null) return no("请选择银行卡");
        long amount = fen(r.decoded("amount"));
        String refusal = refusal(a, amount);
        if (refusal != null) return no(refusal);
        long fee = fee(amount);
        a.balance -= amount + fee;
        String code = s.record(a.userId, false, false, yuan(amount), "提现", card.bankName + "(" + last4(card.cardCode) + ")", "", null).code;
        s.record(a.userId, false, false, yuan(fee), "手续费", "提现手续费", "", code);
        return ok("提现申请已提交，资金次日到账", null);
    }

    /** The bound cards with each card's bank logo in imgMap (card id -> logo). */
    private Map<String, Object> cards(Req r) {
        Account a = account(r, "userid");
        if (a == null) return no("账户不存在或未激活");
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> logos = new LinkedHashMap<>();
        for (Card c : a.cards) {
            Map<String, Object> row = map("id", c.id);
            row.put("bankName", c.bankName);
            row.put("cardCode", c.cardCode);
            list.add(row);
            logos.put(c.id, select(data.headBanks, "id", c.headBankId).get(0).get("logo"));
        }
        Map<String, Object> result = map("amount", yuan(a.balance));
        result.put("cardInfoList", list);
        result.put("imgMap", logos);
        return ok("查询成功", result);
    }

    /** flag "0" deleted; "1" no such card (already deleted). */
    private Map<String, Object> deleteCard(Req r) {
        Account a = account(r, "userid");
        if (a == null) return no("账户不存在或未激活");
        Card card = card(a, r.decoded("cardId"));
        if (card == null) return ok("银行卡不存在", map("flag", "1"));
        a.cards.remove(card);
        return ok("删除成功", map("flag", "0"));
    }

    private Map<String, Object> saveCard(Req r) {
        Account a = account(r, "cherryId");
        if (a == null) return no("账户不存在或未激活");
        if (a.realName == null) return no("请先进行实名认证");
        if (!a.realName.equals(r.decoded("cardOwner"))) return no("银行卡的开户名必须是" + a.realName);
        List<Map<String, String>> branch = select(data.branches, "code", r.decoded("bankCode"));
        if (branch.isEmpty() || !branch.get(0).get("headId").equals(r.decoded("pmsbankCode"))
                || !branch.get(0).get("city").equals(r.decoded("city"))) return no("开户行信息有误");
        String cardCode = r.decoded("cardCode");
        if (!cardCode.matches("\\d{12,19}")) return no("银行卡号格式不正确");
        for (Card c : a.cards) if (c.cardCode.equals(cardCode)) return no("该银行卡已绑定");
        Card card = new Card();
        card.id = "BC" + (9000 + nextId++);
        card.bankName = select(data.headBanks, "id", r.decoded("pmsbankCode")).get(0).get("name");
        card.cardCode = cardCode;
        card.headBankId = r.decoded("pmsbankCode");
        card.bankCode = r.decoded("bankCode");
        card.city = r.decoded("city");
        a.cards.add(card);
        return ok("绑定成功", map("bankCardId", card.id));
    }

    /** {cityCode, headBankId, bank}: the branches of that head bank in that city whose name holds the keyword. */
    private Map<String, Object> searchBank(Req r) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> b : select(select(data.branches, "city", r.decoded("cityCode")), "headId", r.decoded("headBankId")))
            if (b.get("fullName").contains(r.decoded("bank"))) found.add(b);
        return ok("查询成功", map("bankCodesNew", found));
    }

    private Map<String, Object> rechargeCreate(Req r) {
        Account a = account(r, "cherryId");
        if (a == null) return no("账户不存在或未激活");
        long amount = fen(r.decoded("amount"));
        if (amount <= 0) return no("充值金额有误");
        Deal d = new Deal();
        d.dealId = "CZ" + (100000 + nextId++);
        d.cherryId = a.cherryId;
        d.amount = amount;
        deals.add(d);
        Map<String, Object> result = map("dealId", d.dealId);
        result.put("cherryId", a.cherryId);
        return ok("订单已创建", result);
    }

    /** The CMB one-net pay page and the form it is posted: the order, its amount and the return url the app watches. */
    private Map<String, Object> rechargePay(Req r) {
        Deal deal = null;
        for (Deal d : deals) if (d.dealId.equals(r.decoded("dealId")) && d.cherryId.equals(r.decoded("cherryId"))) deal = d;
        if (deal == null || deal.paid) return no("充值订单不存在或已支付");
        Map<String, Object> req = map("orderNo", deal.dealId);
        req.put("amount", yuan(deal.amount));
        req.put("returnUrl", "http://cmbnprm/");
        Map<String, Object> result = map("url", CMB_PAY_URL);
        result.put("jsonRequestData", s.gson.toJson(map("reqData", req)));
        return ok("查询成功", result);
    }

    // ---- helpers ----

    /** The activated account whose cherryId the request sends under key. */
    private Account account(Req r, String key) {
        Account a = byCherryId(r.decoded(key));
        return a != null && a.activated ? a : null;
    }

    private Account byCherryId(String cherryId) {
        for (Account a : data.accounts) if (a.cherryId.equals(cherryId)) return a;
        return null;
    }

    /** A payee by login name or phone, activated. */
    private Account payee(String payee) {
        User u = s.user(payee);
        if (u == null && !payee.isEmpty()) u = s.userByPhone(payee);
        Account a = u == null ? null : account(u.userId);
        return a != null && a.activated ? a : null;
    }

    private String name(Account a) {
        return a.realName != null ? a.realName : a.nickName;
    }

    private static Card card(Account a, String id) {
        for (Card c : a.cards) if (c.id.equals(id)) return c;
        return null;
    }

    /** Why a withdrawal of this amount cannot be made, or null. */
    private static String refusal(Account a, long amount) {
        if (amount < 100) return "提现金额需要大于1元";
        if (amount + fee(amount) > a.balance) return "账户可提现余额不足";
        return null;
    }

    static long fee(long amount) {
        return Math.max(100, (amount + 100) / 200);
    }

    /** A fen amount sent as "1250" or "1250.0"; -1 if it is not a number. */
    private static long fen(String text) {
        try {
            return Math.round(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String masked(String mobile) {
        return mobile == null || mobile.length() != 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static String last4(String cardCode) {
        return cardCode.substring(Math.max(0, cardCode.length() - 4));
    }

    private static List<Map<String, String>> select(List<Map<String, String>> rows, String key, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : rows) if (value.equals(row.get(key))) found.add(row);
        return found;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Map<String, Object> answer(String status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    /** A refusal: status 500, the message, and an empty result. */
    private static Map<String, Object> no(String message) {
        Map<String, Object> m = answer("500", message);
        m.put("result", new HashMap<String, Object>());
        return m;
    }
}
