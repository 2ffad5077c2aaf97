package com.minelio.lvzhoupurse.server;

import com.minelio.lvzhoupurse.server.BackendServer.Req;
import com.minelio.lvzhoupurse.server.BackendServer.User;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.minelio.lvzhoupurse.server.BackendServer.fail;
import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * Intelligent diagnosis (智能医生): the diseases, their questionnaires, analysis rules, plans and
 * papers come from diagnose.json. getPlan sums the factor scores of the options chosen (each
 * factor capped at 100), compares them with the user's previous record of the same disease and
 * picks the plan by the disease's rules (the first rule whose factor reaches its minimum, else the
 * default plan). A plan costs the disease's chargeFee in yuan; it is paid with points (医保积分,
 * 1 point = 1 yuan, kept on the User record) and the payment password, or through the WeChat-style
 * billing stand-in. Errors answer status "500" with the message the app shows.
 */
public class DiagnoseApi {

    static final List<String> FACTORS = Arrays.asList("DIA11", "DIA21", "DIA22", "DIA31", "DIA32", "DIA41", "DIA51", "DIA61", "DIA71");
    /** A factor at or above this score counts as unusual. */
    static final int UNUSUAL = 40;
    static final String DOCTOR = "晴川智能医生";

    static class Option {
        String answerId, content, excQId, imgurl400, imgurl500;
        Map<String, Integer> scores;
    }

    static class Question {
        String quesId, content;
        List<Option> options;
    }

    static class Rule {
        String factor, plan;
        int min;
    }

    static class Disease {
        String id, cnName, status, imgsrcJh, imgsrcJz, defaultPlan;
        int chargeFee;
        List<Question> questions;
        List<Rule> rules;
    }

    static class Plan {
        String id, explain;
        int course;
        Map<String, List<Map<String, String>>> drugs;
        List<String> papers, literature;
    }

    static class Paper {
        String id, thesisName, thesisAuthor, thesisUrl, text;
    }

    static class Data {
        List<Disease> diseases;
        List<Plan> plans;
        List<Paper> papers;
    }

    /** One analysis (getPlan); paid once its plan is paid for or free. */
    public static class Record {
        public String recordId, userId, diseaseId, diseaseName, quesAndAns, planId, cdate;
        public Map<String, Integer> scores = new LinkedHashMap<>(), previous = new LinkedHashMap<>();
        public int fee;
        public boolean paid;
    }

    /**
     * A payment order (amount in fen) that the pay endpoints take: a record's plan (medicalPayOrder), or
     * another area's order with no recordId. name: what is paid for, the history's remark.
     */
    public static class Order {
        public String dealId, orderCode, recordId, userId, cherryId, name;
        public long amount;
        public boolean paid;
    }

    private final BackendServer s;
    private final Data data;
    /** Every user's analyses, oldest first. */
    public final List<Record> records = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    private int seq;

    DiagnoseApi(BackendServer server) {
        s = server;
        try (Reader r = new InputStreamReader(DiagnoseApi.class.getResourceAsStream("diagnose.json"), StandardCharsets.UTF_8)) {
            data = s.gson.fromJson(r, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("diagnose.json not readable", e);
        }
        s.route("api.clinic.example/qingchuandoctor/api/disease/diseaseIndexWithMoney", true, this::diseases);
        s.route("api.clinic.example/doctor/api/disease/getQuestion", true, this::questions);
        s.route("api.service.example/doctor/api/disease/getPlan", true, this::plan);
        s.route("api.service.example/doctor/api/orderInfo/medicalPayOrder", true, this::payOrder);
        // The plan's pay screen (PayMethodAnswerActivity) on api.wallet.example; the shared pay screen
        // (diagnose.pay.PayMethodActivity) sends the same values to api.healthpay.example.
        for (String host : new String[]{"api.wallet.example/", "api.healthpay.example/"}) {
            s.route(host + "walletpay/baobei/getEosBalance", false, this::eosBalance);
            s.route(host + "walletpay/baobei/goPayByPay", false, r -> pay(r, payParam(r, "password"), payParam(r, "amount")));
            s.route(host + "gcpay/goPayUmsWeChatPay", false, this::weChatPay);
        }
        s.route("api.wallet.example/walletpay/baobei/getPayBalance", false, this::payBalance);
        s.route("api.wallet.example/gcpay/doctor/app/goPayByEos", false, r -> pay(r, payParam(r, "trandferPass"), null));
        s.route("api.healthpay.example/walletpay/baobei/goPayByEos", false, r -> pay(r, payParam(r, "trandferPass"), null));
        s.route("api.clinic.example/oasisdoctor/api/medicalrecord/selectProgrammeRecordId", false, this::medicalRecord);
        s.route("api.paper-service.example/doctor/api/thesis/getThesisPDFStreamAndroid", true, this::paper);
    }

    // ---- lookups ----

    private Disease disease(String id) {
        for (Disease d : data.diseases) if (d.id.equals(id)) return d;
        return null;
    }

    private Plan planById(String id) {
        for (Plan p : data.plans) if (p.id.equals(id)) return p;
        return null;
    }

    private Paper paperById(String id) {
        for (Paper p : data.papers) if (p.id.equals(id)) return p;
        return null;
    }

    public synchronized Record record(String recordId) {
        for (Record r : records) if (r.recordId.equals(recordId)) return r;
        return null;
    }

    private synchronized Order order(String dealId) {
        for (Order o : orders) if (o.dealId.equals(dealId)) return o;
        return null;
    }

    /** A pay value: ParamEncoder's text sent as the binary codes of its chars, space-separated. */
    static String payParam(Req r, String name) {
        StringBuilder text = new StringBuilder();
        try {
            for (String bits : r.get(name).trim().split(" "))
                if (!bits.isEmpty()) text.append((char) Integer.parseInt(bits, 2));
            return BackendServer.decode(text.toString());
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    private static Map<String, Object> base(String status, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    // ---- diseases and questionnaire ----

    private Map<String, Object> diseases(Req r) {
        List<Object> list = new ArrayList<>();
        for (Disease d : data.diseases) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("cnName", d.cnName);
            m.put("status", d.status);
            m.put("inspectionChargeInt", d.chargeFee > 0 ? d.chargeFee : null);
            m.put("imgsrcJh", d.imgsrcJh);
            m.put("imgsrcJz", d.imgsrcJz);
            list.add(m);
        }
        return ok("查询成功", list);
    }

    private Map<String, Object> questions(Req r) {
        Disease d = disease(r.get("diseaseId"));
        if (d == null) return fail("500", "该疾病不存在");
        if (!"0".equals(d.status)) return fail("500", "该疾病暂未开通！");
        if (s.userById(r.get("userId")) == null) return fail("500", "请先登录");
        List<Object> quesList = new ArrayList<>();
        for (Question q : d.questions) {
            List<Object> answers = new ArrayList<>();
            for (Option o : q.options) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("answerId", o.answerId);
                a.put("content", o.content);
                a.put("imgurl400", o.imgurl400 == null ? "" : o.imgurl400);
                a.put("imgurl500", o.imgurl500 == null ? "" : o.imgurl500);
                a.put("excQId", o.excQId == null ? "" : o.excQId);
                answers.add(a);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("quesId", q.quesId);
            m.put("content", q.content);
            m.put("answerId", "");
            m.put("answerList", answers);
            quesList.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("need", d.questions.isEmpty() ? "0" : "1");
        result.put("flag", "1");
        result.put("quesList", quesList);
        return ok("查询成功", result);
    }

    // ---- analysis ----

    private Map<String, Object> plan(Req r) {
        Disease d = disease(r.get("diseaseId"));
        if (d == null) return fail("500", "该疾病不存在");
        User u = s.userById(r.get("userId"));
        if (u == null) return fail("500", "请先登录");
        Map<String, String> chosen = new LinkedHashMap<>();
        for (String pair : r.get("quesAndAns").split(",")) {
            if (pair.isEmpty()) continue;
            String[] p = pair.split("_");
            if (p.length != 2) return fail("500", "答案格式错误");
            chosen.put(p[0], p[1]);
        }
        Map<String, Integer> scores = new LinkedHashMap<>();
        for (String f : FACTORS) scores.put(f, 0);
        Set<String> excluded = new HashSet<>();
        int known = 0;
        for (Question q : d.questions) {
            String answerId = chosen.get(q.quesId);
            if (answerId == null) continue;
            known++;
            Option option = null;
            for (Option o : q.options) if (o.answerId.equals(answerId)) option = o;
            if (option == null) return fail("500", "答案与问题不符");
            for (Map.Entry<String, Integer> e : option.scores.entrySet())
                scores.put(e.getKey(), Math.min(100, scores.get(e.getKey()) + e.getValue()));
            if (option.excQId != null && !option.excQId.isEmpty()) excluded.addAll(Arrays.asList(option.excQId.split(",")));
        }
        if (known != chosen.size()) return fail("500", "答案与问题不符");
        for (Question q : d.questions)
            if (!chosen.containsKey(q.quesId) && !excluded.contains(q.quesId)) return fail("500", "还有问题未回答：" + q.content);

        Record previous = null;
        for (Record old : records) if (old.userId.equals(u.userId) && old.diseaseId.equals(d.id)) previous = old;
        Record rec = new Record();
        rec.recordId = "MR" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++seq);
        rec.userId = u.userId;
        rec.diseaseId = d.id;
        rec.diseaseName = d.cnName;
        rec.quesAndAns = r.get("quesAndAns");
        rec.scores = scores;
        rec.fee = d.chargeFee;
        rec.paid = d.chargeFee == 0;
        rec.cdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        rec.planId = d.defaultPlan;
        for (Rule rule : d.rules)
            if (scores.get(rule.factor) >= rule.min) {
                rec.planId = rule.plan;
                break;
            }
        int better = 0, unusual = 0;
        Map<String, Object> contribution = new LinkedHashMap<>();
        for (String f : FACTORS) {
            int now = scores.get(f), before = previous == null ? 0 : previous.scores.get(f);
            rec.previous.put(f, before);
            if (now < before) better++;
            if (now >= UNUSUAL) unusual++;
            Map<String, Object> dia = new LinkedHashMap<>();
            dia.put("newValue", now);
            dia.put("oldValue", before);
            contribution.put(f, dia);
        }
        contribution.put("betterCount", String.valueOf(better));
        contribution.put("unusualCount", String.valueOf(unusual));
        records.add(rec);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("recordId", rec.recordId);
        result.put("chargeFee", String.valueOf(d.chargeFee));
        result.put("contribution", contribution);
        return ok("分析完成", result);
    }

    // ---- payment ----

    private Map<String, Object> payOrder(Req r) {
        Record rec = record(r.get("recordId"));
        if (rec == null) return fail("500", "诊疗记录不存在");
        if (rec.paid && rec.fee > 0) return fail("500", "该方案已支付，请在诊疗记录中查看");
        User u = s.userById(rec.userId);
        Order o = new Order();
        o.dealId = "D" + String.format("%06d", ++seq);
        o.orderCode = "ZN" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq);
        o.recordId = rec.recordId;
        o.userId = u.userId;
        o.cherryId = "C" + u.userId;
        o.amount = rec.fee * 100L;
        o.paid = rec.fee == 0;
        o.name = rec.diseaseName + "调理方案";
        orders.add(o);
        boolean points = u.activated && rec.fee > 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("dealId", o.dealId);
        m.put("cherryId", o.cherryId);
        m.put("orderNoCodes", o.orderCode);
        m.put("vitaPolloOrderName", DOCTOR + "·" + o.name);
        m.put("totalAmount", String.valueOf(o.amount));
        m.put("activateStatus", u.activated ? "1" : "0");
        m.put("availableBalance", u.points.toPlainString());
        m.put("isActive", points ? "0" : "1");
        m.put("canGivenAmunt", yuan(o.amount));
        m.put("integralPayNum", String.valueOf(rec.fee));
        m.put("selfPayLzcNum", String.valueOf(rec.fee));
        m.put("errorCode", u.activated || rec.fee == 0 ? "" : "300");
        m.put("errorMsg", u.activated || rec.fee == 0 ? "" : "您尚未开通医保积分账户，请使用微信支付");
        return ok("下单成功", m);
    }

    /** The order the pay values name, or null when it is unknown or another account's. */
    private Order payOrderOf(Req r) {
        Order o = order(payParam(r, "dealId"));
        return o != null && o.cherryId.equals(payParam(r, "cherryId")) ? o : null;
    }

    private Map<String, Object> eosBalance(Req r) {
        Order o = payOrderOf(r);
        if (o == null) return base("500", "订单不存在", null);
        User u = s.userById(o.userId);
        BigDecimal due = BigDecimal.valueOf(o.amount, 2);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isBalancePlenty", u.points.compareTo(due) >= 0 ? "1" : "0");
        m.put("canReimbursementAmount", String.valueOf(o.amount));
        m.put("snBalanceNum", u.points.toPlainString());
        m.put("selfPaySncNum", due.toPlainString());
        return base("200", "查询成功", m);
    }

    private Map<String, Object> payBalance(Req r) {
        Order o = payOrderOf(r);
        if (o == null) return fail("500", "订单不存在");
        if (!String.valueOf(o.amount).equals(payParam(r, "amount"))) return fail("500", "支付金额与订单不符");
        return s.userById(o.userId).points.compareTo(BigDecimal.valueOf(o.amount, 2)) >= 0
                ? ok("余额充足", null) : fail("500", "您账户积分不足!");
    }

    /** Pays an order with the user's points; amount (fen, goPayByPay only) must match the order. */
    private Map<String, Object> pay(Req r, String password, String amount) {
        Order o = payOrderOf(r);
        if (o == null) return base("500", "订单不存在", null);
        if (o.paid) return base("500", "订单已支付", null);
        User u = s.userById(o.userId);
        if (u.payPassword == null || u.payPassword.isEmpty()) return base("500", "请先设置支付密码", null);
        if (!u.payPassword.equals(password)) return base("500", "支付密码错误", null);
        if (amount != null && !amount.equals(String.valueOf(o.amount))) return base("500", "支付金额与订单不符", null);
        BigDecimal due = BigDecimal.valueOf(o.amount, 2);
        if (u.points.compareTo(due) < 0) return base("500", "您账户积分不足!", null);
        u.points = u.points.subtract(due);
        paid(o);
        s.record(u.userId, true, false, due.toPlainString(), "支付", o.recordId != null ? DOCTOR : o.name, o.name, o.orderCode);
        return base("200", "支付成功", null);
    }

    private void paid(Order o) {
        o.paid = true;
        if (o.recordId != null) record(o.recordId).paid = true;
    }

    private Map<String, Object> weChatPay(Req r) {
        Order o = order(payParam(r, "dealId"));
        if (o == null) return fail("500", "订单不存在");
        if (o.paid) return fail("500", "订单已支付");
        String nonce = Integer.toHexString(s.random.nextInt());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("appid", "YOUR_WX_APP_ID");
        request.put("partnerid", "1900000109");
        request.put("prepayid", "wx" + o.dealId + timestamp);
        request.put("package", "Sign=WXPay");
        request.put("noncestr", nonce);
        request.put("timestamp", timestamp);
        // Unlike WeChat Pay's app payment, where WeChat's order API issues the prepayid and the
        // sign is an MD5 over the sorted key=value pairs plus the merchant key, this stub builds
        // the prepayid from dealId and the timestamp and signs only dealId, nonce, timestamp and
        // orderName; the order stays unpaid until weChatPaid is called.
        request.put("sign", BackendServer.md5Upper(o.dealId + nonce + timestamp + r.get("orderName")));
        Map<String, Object> respStr = new LinkedHashMap<>();
        respStr.put("appPayRequest", request);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("respStr", respStr);
        return ok("下单成功", result);
    }

    /** Test hook: the WeChat-style billing reports the order paid (what its payment notice would do). */
    public synchronized void weChatPaid(String dealId) {
        paid(order(dealId));
    }

    // ---- the paid plan and its papers ----

    private Map<String, Object> medicalRecord(Req r) {
        Record rec = record(r.get("recordId"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (rec == null || !rec.paid) {
            answer.put("status", 500);
            answer.put("message", rec == null ? "诊疗记录不存在" : "该方案尚未支付");
            return answer;
        }
        Plan p = planById(rec.planId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", records.indexOf(rec) + 1);
        info.put("recordId", rec.recordId);
        info.put("userId", Integer.parseInt(rec.userId));
        info.put("diseaseId", Integer.parseInt(rec.diseaseId));
        info.put("diseaseName", rec.diseaseName);
        info.put("doctorName", DOCTOR);
        info.put("cdate", rec.cdate);
        info.put("contributionObj", rec.scores);
        Map<String, Object> items = RecordsApi.rxItems(p.drugs);
        Map<String, Object> decoction = new LinkedHashMap<>();
        decoction.put("id", records.indexOf(rec) + 1);
        decoction.put("course", p.course);
        decoction.put("explain", p.explain);
        decoction.put("item", items);
        Map<String, Object> caseBean = new LinkedHashMap<>();
        caseBean.put("oasisHistoryInfo", info);
        caseBean.put("herbalDecoctionInfo", Arrays.asList(decoction));
        caseBean.put("thesisList", papers(p.papers));
        caseBean.put("literatureList", papers(p.literature));
        caseBean.put("payStatus", "1");
        caseBean.put("recordFrom", "1");
        answer.put("status", 200);
        answer.put("message", "查询成功");
        answer.put("result", caseBean);
        return answer;
    }

    private List<Object> papers(List<String> ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) {
            Paper paper = paperById(id);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("thesisName", paper.thesisName);
            m.put("thesisUrl", paper.thesisUrl);
            m.put("thesisAuthor", paper.thesisAuthor);
            list.add(m);
        }
        return list;
    }

    private Map<String, Object> paper(Req r) {
        Record rec = record(r.get("recordId"));
        if (rec == null) return fail("500", "诊疗记录不存在");
        if (!rec.paid) return fail("500", "该方案尚未支付");
        Plan p = planById(rec.planId);
        List<String> ids = new ArrayList<>(p.papers);
        ids.addAll(p.literature);
        for (String id : ids) {
            Paper paper = paperById(id);
            if (paper.thesisUrl.equals(r.get("key"))) return ok("查询成功", paper.text);
        }
        return fail("500", "无权阅读该论文");
    }
}
