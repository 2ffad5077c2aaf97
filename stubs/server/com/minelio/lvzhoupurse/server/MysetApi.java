package com.minelio.lvzhoupurse.server;

import com.google.gson.reflect.TypeToken;
import com.minelio.lvzhoupurse.server.BackendServer.Req;
import com.minelio.lvzhoupurse.server.BackendServer.User;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.minelio.lvzhoupurse.server.BackendServer.bodySignOk;
import static com.minelio.lvzhoupurse.server.BackendServer.fail;
import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * The "me" area (package myset): portrait, real name, certified phone, payment password, update
 * check, merchants' voice switch, help accounts (帮扶) and their groups, and the user's orders.
 * Seeded from myset.json; profile, phone and payment password are the User record's (the payment
 * password is what DiagnoseApi's points payments check; an activated RMB account follows it). A
 * help account's plan and progress come from MedicineApi's plan endpoints. An order is paid through
 * DiagnoseApi's pay endpoints (executeVitaOrderPay makes the deal); once paid it awaits receipt
 * (delivered orders) or is done. Errors answer status "500" with the message the app shows.
 */
public class MysetApi {

    /** A help account: loginId helps relevantLoginId; sumHelp paid on its behalf, sumTotal the helper's spending. */
    public static class Relation {
        public String loginId, relevantLoginId, sumHelp = "0.00", sumTotal = "0.00", cdate;
        public int priority;
    }

    public static class Identity {
        public String userId, idCard, realName;
    }

    /** An order of "my orders": orderStatus 0 unpaid, 1 done, 2 awaiting receipt, 3 cancelled; price in yuan. */
    public static class Order {
        public String ordersNo, userId, appkey, saleName, salePhone, saleAddress, cdate, diseaseName;
        public int orderStatus, orderFlag;
        public double price;
        public Map<String, String> express;
        public List<Map<String, Object>> goods;
        /** The deal executeVitaOrderPay made (paid through DiagnoseApi). */
        public transient DiagnoseApi.Order deal;
    }

    static class Seed {
        Map<String, String> update;
        List<Identity> identities;
        List<Relation> relations;
        List<Order> orders;
    }

    static final String MEDICAL = "appkey_medical_expenses";
    private static final String[] STATUS_TEXT = {"待付款", "已完成", "待收货", "已取消"};
    private final BackendServer s;
    /** The version offered (version, size, log); tests may change it. */
    public final Map<String, String> update;
    public final List<Identity> identities;
    public final List<Relation> relations;
    /** Every user's orders; other areas may add theirs. */
    public final List<Order> orders;
    /** userId -> portrait address (setHeadImg). */
    public final Map<String, String> headImages = new HashMap<>();
    /** userId -> voice broadcast "1" on / "0" off (merchants). */
    public final Map<String, String> voice = new HashMap<>();
    /** userId -> pay-on-behalf mode: "1" random, "2" in order (the default). */
    public final Map<String, String> payPatterns = new HashMap<>();
    private int seq;

    MysetApi(BackendServer server) {
        s = server;
        Seed seed;
        try (Reader r = new InputStreamReader(MysetApi.class.getResourceAsStream("myset.json"), StandardCharsets.UTF_8)) {
            seed = s.gson.fromJson(r, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("myset.json not readable", e);
        }
        update = seed.update;
        identities = seed.identities;
        relations = seed.relations;
        orders = seed.orders;
        String ps = "api.purse-service.example/", w = "api.wallet.example/", p = "api.purse.example/";
        s.route(ps + "login/getHeadImg", true, this::headImg);
        s.route("order.wallet.example/headImg/setHeadImg", false, this::setHeadImg);
        s.route(ps + "user/getUserInfoById", true, this::userInfo);
        s.route(w + "user/idCardCheck", true, this::idCardCheck);
        s.route(p + "members/consumerCertificateValidateCode", true, r -> phoneCode(r, "YOUR_SIGN_KEY"));
        s.route(w + "members/consumerCertificateValidateCode", true, r -> phoneCode(r, "YOUR_APP_KEY"));
        s.route(p + "pay/appUpdateMobile", true, r -> updateMobile(r, "手机号认证成功"));
        s.route(w + "gcpay/appUpdateMobile", true, r -> updateMobile(r, "手机号修改成功"));
        s.route(w + "pay/baobei/resetPassword", true, this::resetPassword);
        s.route(ps + "lzb/checkUpdatePurse", true, this::checkUpdate);
        s.files.put("download.purse-service.example/apk/" + apkName(), ("PK\3\4 lzbao " + update.get("version")).getBytes(StandardCharsets.UTF_8));
        s.route(ps + "shop/voiceSwitch", true, this::voiceSwitch);
        s.route(w + "app/getRelevantAccount", true, this::relevantAccounts);
        s.route(p + "app/getRelevantAccount", true, this::relevantAccounts);
        s.route(w + "app/delateRelevantAccount", true, this::deleteRelevant);
        s.route(w + "app/addRelevantAccount", true, this::addRelevant);
        s.route(p + "app/updateRelevantAccount", true, this::updateRelevant);
        s.route(w + "app/getRelevantAccountPlan", true, this::progress);
        s.route(w + "app/myHelpGroup", true, this::helpGroups);
        s.route(w + "lzb/getOrders", true, this::orderList);
        s.route(w + "svc/getDocOrderDetail", false, this::orderDetail);
        s.route(w + "lzb/signOrder", false, this::signOrder);
        s.route(w + "svc/signOrder", false, this::signOrder);
        s.route("admin.shop.example/open/api/pay/executeVitaOrderPay.vhtml", false, this::payOrder);
        s.route("admin.store.example/open/api/pay/executeVitaOrderPay.vhtml", false, this::payOrder);
        s.route("admin.store.example/api/interfaceCenter/cancel", false, this::cancelOrder);
    }

    // ---- state for tests and other areas ----

    public synchronized Identity identity(String userId) {
        for (Identity i : identities) if (i.userId.equals(userId)) return i;
        return null;
    }

    public synchronized Order order(String ordersNo) {
        for (Order o : orders) if (o.ordersNo.equals(ordersNo)) return paidSync(o);
        return null;
    }

    public synchronized List<Relation> relationsOf(String loginId) {
        List<Relation> list = new ArrayList<>();
        for (Relation x : relations) if (x.loginId.equals(loginId)) list.add(x);
        list.sort(Comparator.comparingInt(x -> x.priority));
        return list;
    }

    // ---- portrait and real name ----

    private Map<String, Object> headImg(Req r) {
        String url = headImages.get(r.get("loginId"));
        return url == null ? fail("300", "尚未上传头像") : ok("查询成功", map("headImgUrl", url));
    }

    /** Multipart: loginId and the picture as the part headImg; served back at the address answered. */
    private Map<String, Object> setHeadImg(Req r) {
        User u = s.userById(r.get("loginId"));
        if (u == null) return fail("500", "用户不存在");
        String image = r.files.get("headImg");
        if (image == null || image.isEmpty()) return fail("500", "请选择要上传的图片");
        String path = "picture.wallet.example/upload/suanni/head_" + u.userId + "_" + (++seq) + ".jpg";
        s.files.put(path, image.getBytes(StandardCharsets.ISO_8859_1));
        headImages.put(u.userId, "https://" + path);
        return ok("上传成功", map("headImgUrl", "https://" + path));
    }

    private Map<String, Object> userInfo(Req r) {
        if (s.userById(r.get("userId")) == null) return fail("500", "用户不存在");
        Identity i = identity(r.get("userId"));
        Map<String, Object> m = map("idCard", i == null ? "" : i.idCard);
        m.put("realName", i == null ? "" : i.realName);
        return ok("查询成功", m);
    }

    /** The ID number must be a valid 18-character resident ID (GB 11643 check digit) that no other user has verified. */
    private Map<String, Object> idCardCheck(Req r) {
        User u = s.userById(r.get("userId"));
        String name = r.get("name").trim(), card = r.get("cardNO").trim().toUpperCase();
        if (u == null) return fail("500", "用户不存在");
        if (identity(u.userId) != null) return fail("500", "您已完成实名认证");
        if (name.isEmpty()) return fail("500", "请输入您的真实姓名");
        if (!validIdCard(card)) return fail("500", "身份证号码有误，请核对后重新输入");
        for (Identity i : identities) if (i.idCard.equals(card)) return fail("500", "该身份证号码已被其他账号认证");
        Identity i = new Identity();
        i.userId = u.userId;
        i.idCard = card;
        i.realName = name;
        identities.add(i);
        u.userName = name;
        u.nickname = name;
        return ok("实名认证成功", map("name", name));
    }

    static boolean validIdCard(String card) {
        if (!card.matches("\\d{17}[\\dX]")) return false;
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (card.charAt(i) - '0') * weight[i];
        return "10X98765432".charAt(sum % 11) == card.charAt(17);
    }

    // ---- phone and payment password ----

    /** The SMS code for certifying or changing the phone; the body sign uses the screen's key. */
    private Map<String, Object> phoneCode(Req r, String key) {
        if (!bodySignOk(r.form, key)) return fail("500", "签名错误");
        User u = s.userById(r.get("memberId"));
        String phone = r.get("phone");
        if (u == null) return fail("500", "用户不存在");
        if (!phone.matches("1\\d{10}")) return fail("500", "请输入正确的手机号");
        User owner = s.userByPhone(phone);
        if (owner != null && owner != u) return fail("500", "该手机号已被其他账号绑定");
        s.sendSmsCode(phone);
        return ok("验证码已发送", null);
    }

    /** memberId, phone, status and code come through ParamEncoder; a good code binds the phone. */
    private Map<String, Object> updateMobile(Req r, String done) {
        User u = s.userById(r.decoded("memberId"));
        String phone = r.decoded("phone");
        if (u == null) return fail("500", "用户不存在");
        if (!phone.matches("1\\d{10}")) return fail("500", "请输入正确的手机号");
        User owner = s.userByPhone(phone);
        if (owner != null && owner != u) return fail("500", "该手机号已被其他账号绑定");
        if (!s.useSmsCode(phone, r.decoded("code"))) return fail("500", "短信验证码错误或已失效");
        u.phone = phone;
        return ok(done, null);
    }

    private Map<String, Object> resetPassword(Req r) {
        User u = s.userById(r.decoded("memberId"));
        if (u == null) return fail("500", "用户不存在");
        RmbApi.Account a = s.rmb.account(u.userId);
        String cherryId = r.decoded("cherryId"), old = r.decoded("oldTransPass"), now = r.decoded("newTransPass");
        if (!cherryId.isEmpty() && (a == null || !cherryId.equals(a.cherryId))) return fail("500", "账户信息不符");
        if (u.payPassword == null || u.payPassword.isEmpty()) return fail("500", "请先激活钱包并设置支付密码");
        if (!u.payPassword.equals(old)) return fail("500", "原支付密码错误");
        if (!now.matches("\\d{6}")) return fail("500", "支付密码须为6位数字");
        if (now.equals(old)) return fail("500", "新支付密码不能与原密码相同");
        u.payPassword = now;
        if (a != null && a.activated) a.payPassword = now;
        return ok("修改支付密码成功", null);
    }

    // ---- update check and voice switch ----

    private String apkName() {
        return "lzbao-" + update.get("version") + ".apk";
    }

    private Map<String, Object> checkUpdate(Req r) {
        if (!"Android".equals(r.get("systemType")) || !"gzfund".equals(r.get("appType"))) return fail("500", "不支持的应用类型");
        boolean newer = compareVersions(update.get("version"), r.get("version")) > 0;
        Map<String, Object> m = map("update", newer ? "Yes" : "No");
        if (newer) {
            m.put("new_version", update.get("version"));
            m.put("apk_file_url", "https://download.purse-service.example/apk/" + apkName());
            m.put("update_log", update.get("log"));
            m.put("target_size", update.get("size"));
        }
        return ok("查询成功", m);
    }

    /** Compares dotted versions number by number ("1.10" is newer than "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private Map<String, Object> voiceSwitch(Req r) {
        User u = s.userById(r.get("loginId"));
        if (u == null) return fail("500", "用户不存在");
        if (!LoginApi.SHOP.equals(u.roleType)) return fail("500", "仅商户可设置语音播报");
        if (!"set".equals(r.get("operationType")) || !r.get("switchStatus").matches("[01]")) return fail("500", "开关状态有误");
        voice.put(u.userId, r.get("switchStatus"));
        return ok("1".equals(r.get("switchStatus")) ? "语音播报已开启" : "语音播报已关闭", null);
    }

    // ---- help accounts ----

    private Map<String, Object> relevantAccounts(Req r) {
        User u = s.userById(r.get("loginId"));
        if (u == null) return fail("500", "用户不存在");
        List<Object> rows = new ArrayList<>();
        for (Relation x : relationsOf(u.userId)) {
            User v = s.userById(x.relevantLoginId);
            Map<String, Object> m = map("id", x.loginId + "-" + x.relevantLoginId);
            m.put("loginId", u.userId);
            m.put("loginName", u.loginName);
            m.put("eosAccuont", u.eosAccount);
            m.put("relevantLoginId", v.userId);
            m.put("relevantLoginName", v.userName);
            m.put("relevantEosAccuont", v.eosAccount);
            String head = headImages.get(v.userId);
            if (head != null) m.put("relevantHeadImg", head.substring(head.lastIndexOf('/') + 1));
            m.put("priority", String.valueOf(x.priority));
            m.put("type", r.get("type"));
            m.put("status", "1");
            m.put("cdate", x.cdate);
            m.put("mdate", x.cdate);
            rows.add(m);
        }
        Map<String, Object> result = map("replacePayPattern", payPatterns.getOrDefault(u.userId, "2"));
        result.put("resultMap", rows);
        return ok("查询成功", result);
    }

    private Map<String, Object> addRelevant(Req r) {
        User u = s.userById(r.get("loginId"));
        String account = r.get("relevantEosAccount").trim();
        if (u == null) return fail("500", "用户不存在");
        if (account.isEmpty()) return fail("500", "请输入帮扶账号");
        User v = null;
        for (User x : s.users) if (account.equals(x.eosAccount)) v = x;
        if (v == null) return fail("500", "该账号不存在，请核对后重新输入");
        if (v == u) return fail("500", "不能添加自己为帮扶账号");
        if (!LoginApi.CONSUMER.equals(v.roleType)) return fail("500", "只能帮扶个人用户");
        List<Relation> mine = relationsOf(u.userId);
        for (Relation x : mine) if (x.relevantLoginId.equals(v.userId)) return fail("500", "该账号已是您的帮扶账号");
        Relation x = new Relation();
        x.loginId = u.userId;
        x.relevantLoginId = v.userId;
        x.priority = mine.size() + 1;
        x.cdate = now();
        relations.add(x);
        return ok("添加成功", null);
    }

    private Map<String, Object> deleteRelevant(Req r) {
        Relation gone = null;
        for (Relation x : relationsOf(r.get("loginId"))) if (x.relevantLoginId.equals(r.get("relevantLoginId"))) gone = x;
        if (gone == null) return fail("500", "该帮扶账号不存在");
        relations.remove(gone);
        int priority = 0;
        for (Relation x : relationsOf(r.get("loginId"))) x.priority = ++priority;
        return ok("删除成功", null);
    }

    /** jsonString: {"loginId", "relevantLoginIds": [{"priority", "relevantLoginId"}], "replacePayPattern"}. */
    private Map<String, Object> updateRelevant(Req r) {
        Map<String, Object> json;
        try {
            json = s.gson.fromJson(r.get("jsonString"), new TypeToken<Map<String, Object>>() {}.getType());
        } catch (RuntimeException e) {
            return fail("500", "参数格式有误");
        }
        if (json == null || json.get("loginId") == null) return fail("500", "参数格式有误");
        String loginId = String.valueOf(json.get("loginId")), pattern = String.valueOf(json.get("replacePayPattern"));
        List<Relation> mine = relationsOf(loginId);
        if (mine.isEmpty()) return fail("500", "尚未绑定帮扶账号，请先添加");
        if (!pattern.matches("[12]")) return fail("500", "请选择代缴模式");
        Object ids = json.get("relevantLoginIds");
        Map<String, Integer> priority = new HashMap<>();
        if (ids instanceof List) for (Object o : (List<?>) ids) {
            Map<?, ?> m = (Map<?, ?>) o;
            priority.put(String.valueOf(m.get("relevantLoginId")), Integer.valueOf(String.valueOf(m.get("priority"))));
        }
        for (Relation x : mine) if (!priority.containsKey(x.relevantLoginId)) return fail("500", "帮扶账号列表已变更，请刷新后重试");
        for (Relation x : mine) x.priority = priority.get(x.relevantLoginId);
        payPatterns.put(loginId, pattern);
        return ok("保存成功", null);
    }

    /** The helped user's plan from MedicineApi: planNo, payStandard, sumMoney and progress (%), or null without a plan. */
    private Map<String, String> plan(String userId) {
        Req q = new Req(null);
        q.form.put("loginId", userId);
        Map<String, Object> mine = s.handler("api.app.example/lzb/snMedicalPlan/checkThePlan").handle(q);
        if (!"200".equals(mine.get("status"))) return null;
        Map<?, ?> p = (Map<?, ?>) mine.get("result");
        Map<String, String> plan = new HashMap<>();
        plan.put("planNo", String.valueOf(p.get("plan_no")));
        plan.put("sumMoney", String.valueOf(p.get("sum_money")));
        plan.put("progress", String.valueOf(p.get("planProgressBar")));
        Object all = s.handler("api.app.example/lzb/snMedicalPlan/planList").handle(new Req(null)).get("result");
        for (Object o : (List<?>) all) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (plan.get("planNo").equals(m.get("planNo"))) plan.put("payStandard", String.valueOf(m.get("payStatndard")));
        }
        return plan;
    }

    private Map<String, Object> progress(Req r) {
        if (s.userById(r.get("loginId")) == null) return fail("500", "用户不存在");
        List<Object> rows = new ArrayList<>();
        for (Relation x : relationsOf(r.get("loginId"))) {
            User v = s.userById(x.relevantLoginId);
            Map<String, String> plan = plan(v.userId);
            Map<String, Object> m = map("RELEVANT_EOS_ACCUONT", v.eosAccount);
            m.put("RELEVANT_LOGIN_NAME", v.userName);
            m.put("PRIORITY", String.valueOf(x.priority));
            m.put("PLAN_NO", plan == null ? "未加入计划" : plan.get("planNo"));
            m.put("PAY_STATNDARD", plan == null ? "0" : plan.get("payStandard"));
            m.put("SUM_MONEY", plan == null ? "0.00" : plan.get("sumMoney"));
            m.put("relevantProgressBar", plan == null ? "0" : plan.get("progress"));
            rows.add(m);
        }
        return ok("查询成功", map("list", rows));
    }

    /** myHelpGroup: the group around the user (its helpers); helpOtherGroup: the groups of those the user helps. */
    private Map<String, Object> helpGroups(Req r) {
        User u = s.userById(r.get("loginId"));
        if (u == null) return fail("500", "用户不存在");
        List<Object> mine = new ArrayList<>(), others = new ArrayList<>();
        Map<String, Object> own = group(u);
        if (own != null) mine.add(own);
        for (Relation x : relationsOf(u.userId)) {
            Map<String, Object> g = group(s.userById(x.relevantLoginId));
            if (g != null) others.add(g);
        }
        Map<String, Object> result = map("myHelpGroup", mine);
        result.put("helpOtherGroup", others);
        return ok("查询成功", result);
    }

    /** The group of a helped user with a plan and at least one helper, helpers by amount helped; the name ends in 5 digits. */
    private Map<String, Object> group(User helped) {
        List<Relation> helpers = new ArrayList<>();
        for (Relation x : relations) if (x.relevantLoginId.equals(helped.userId)) helpers.add(x);
        Map<String, String> plan = plan(helped.userId);
        if (helpers.isEmpty() || plan == null) return null;
        helpers.sort(Comparator.comparing((Relation x) -> new BigDecimal(x.sumHelp)).reversed());
        List<Object> info = new ArrayList<>();
        for (Relation x : helpers) {
            Map<String, Object> m = map("userName", s.userById(x.loginId).userName);
            m.put("sumTotal", x.sumTotal);
            m.put("sumHelp", x.sumHelp);
            info.add(m);
        }
        Map<String, Object> g = map("groupName", helped.userName + "帮扶小组" + String.format("%05d", Integer.parseInt(helped.userId) % 100000));
        g.put("planNo", plan.get("planNo"));
        g.put("sumMoney", plan.get("sumMoney"));
        g.put("payStatndard", plan.get("payStandard"));
        g.put("planInfoProgress", plan.get("progress"));
        g.put("overStandard", new BigDecimal(plan.get("progress")).compareTo(BigDecimal.valueOf(100)) >= 0 ? "1" : "0");
        g.put("helpInfo", info);
        return g;
    }

    // ---- orders ----

    /** An unpaid order whose deal has been paid: delivered orders now await receipt, others are done. */
    private Order paidSync(Order o) {
        if (o.orderStatus == 0 && o.deal != null && o.deal.paid) o.orderStatus = o.orderFlag != 0 ? 2 : 1;
        return o;
    }

    private static String money(double yuan) {
        return BigDecimal.valueOf(yuan).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static double total(Order o) {
        if (o.goods == null) return o.price;
        double sum = 0;
        for (Map<String, Object> g : o.goods) sum += ((Number) g.get("price")).doubleValue() * Double.parseDouble(String.valueOf(g.get("number")));
        return BigDecimal.valueOf(sum).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** requestMap: JSON of pageNo, pageSize, orderStatus ("-1" all) and userId; newest first. */
    private Map<String, Object> orderList(Req r) {
        Map<String, String> q;
        try {
            q = s.gson.fromJson(r.get("requestMap"), new TypeToken<Map<String, String>>() {}.getType());
        } catch (RuntimeException e) {
            return fail("500", "参数格式有误");
        }
        if (q == null || s.userById(q.get("userId")) == null) return fail("500", "用户不存在");
        List<Order> mine = new ArrayList<>();
        for (Order o : orders)
            if (o.userId.equals(q.get("userId")) && ("-1".equals(q.get("orderStatus")) || String.valueOf(paidSync(o).orderStatus).equals(q.get("orderStatus"))))
                mine.add(o);
        mine.sort(Comparator.comparing((Order o) -> o.cdate).reversed());
        int size = Integer.parseInt(q.getOrDefault("pageSize", "15")), from = (Integer.parseInt(q.getOrDefault("pageNo", "1")) - 1) * size;
        List<Object> rows = new ArrayList<>();
        for (Order o : mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))) {
            Map<String, Object> m = map("ordersNo", o.ordersNo);
            m.put("saleName", o.saleName);
            m.put("cdate", o.cdate);
            m.put("total", money(total(o)));
            m.put("orderStatustext", STATUS_TEXT[o.orderStatus]);
            m.put("orderStatus", o.orderStatus);
            m.put("appkey", o.appkey);
            rows.add(m);
        }
        return ok("查询成功", map("list", rows));
    }

    private Map<String, Object> orderDetail(Req r) {
        Order o = order(r.get("ordersNo"));
        if (o == null) return fail("500", "订单不存在");
        double total = total(o);
        Map<String, Object> d = map("ordersNo", o.ordersNo);
        d.put("appkey", o.appkey);
        d.put("orderStatus", o.orderStatus);
        d.put("orderStatustext", STATUS_TEXT[o.orderStatus]);
        d.put("cdate", o.cdate);
        d.put("totalPrice", total);
        d.put("realTotalPrice", total);
        d.put("orderFlag", o.orderFlag);
        if (MEDICAL.equals(o.appkey)) {
            d.put("diseaseName", o.diseaseName);
            return ok("查询成功", d);
        }
        Map<String, Object> info = map("ordersNo", o.ordersNo);
        info.put("saleName", o.saleName);
        info.put("salePhone", o.salePhone);
        info.put("saleAddress", o.saleAddress);
        info.put("orderStatus", o.orderStatus);
        info.put("orderStatustext", STATUS_TEXT[o.orderStatus]);
        info.put("cdateFormat", o.cdate);
        info.put("goodsTotalPrice", total);
        info.put("orderTotalPrice", total);
        info.put("totalPrice", total);
        info.put("canGivenAmount", "0.00");
        info.put("orderFlag", o.orderFlag);
        info.put("appkey", o.appkey);
        info.put("orderGoods", o.goods);
        d.put("orderInfo", info);
        if (o.express != null) d.put("expressInfo", o.express);
        return ok("查询成功", d);
    }

    /** ApiResponse: int status. Only the buyer may confirm, and only an order awaiting receipt. */
    private Map<String, Object> signOrder(Req r) {
        Order o = order(r.get("ordersNo"));
        if (o == null || !o.userId.equals(r.get("userId"))) return answer(500, "订单不存在");
        if (o.orderStatus != 2) return answer(500, "该订单不是待收货状态");
        o.orderStatus = 1;
        return answer(200, "确认收货成功");
    }

    /** PayResponse: int status. The buyer is named by the certified phone; the deal is paid through DiagnoseApi. */
    private Map<String, Object> payOrder(Req r) {
        Order o = order(r.get("orderNoCodes"));
        if (o == null) return answer(500, "订单不存在");
        User u = s.userById(o.userId);
        if (!u.phone.equals(r.get("certificationMobile"))) return answer(500, "订单与当前认证手机号不符");
        if (o.orderStatus != 0) return answer(500, "该订单不是待付款状态");
        if (o.deal == null) {
            DiagnoseApi.Order d = new DiagnoseApi.Order();
            d.dealId = "DL" + String.format("%06d", ++seq);
            d.orderCode = o.ordersNo;
            d.userId = u.userId;
            d.cherryId = "C" + u.userId;
            d.amount = BigDecimal.valueOf(total(o)).movePointRight(2).longValue();
            d.name = o.saleName + "订单";
            s.diagnose.orders.add(d);
            o.deal = d;
        }
        Map<String, Object> m = map("vitaPolloOrderName", o.deal.name);
        m.put("journalCode", o.ordersNo);
        m.put("orderNoCodes", o.ordersNo);
        m.put("totalAmount", String.valueOf(o.deal.amount));
        m.put("activateStatus", u.activated ? "1" : "0");
        m.put("availableBalance", u.points.toPlainString());
        m.put("cherryId", o.deal.cherryId);
        m.put("dealId", o.deal.dealId);
        m.put("isActive", u.activated ? 0 : 1);
        m.put("errorCode", u.activated ? "" : "300");
        m.put("errorMsg", u.activated ? "" : "您尚未开通医保积分账户，请使用微信支付");
        Map<String, Object> a = answer(200, "下单成功");
        a.put("result", m);
        return a;
    }

    private Map<String, Object> cancelOrder(Req r) {
        Order o = order(r.get("ordersNo"));
        User u = s.userById(r.get("userId"));
        if (o == null || u == null || !o.userId.equals(u.userId) || !u.loginName.equals(r.get("account"))) return answer(500, "订单不存在");
        if (o.orderStatus != 0) return answer(500, "只能取消待付款的订单");
        o.orderStatus = 3;
        return answer(200, "取消订单成功");
    }

    // ---- helpers ----

    private static Map<String, Object> answer(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
