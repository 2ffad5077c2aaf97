package com.minelio.lvzhoupurse.server;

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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.minelio.lvzhoupurse.server.BackendServer.answer;
import static com.minelio.lvzhoupurse.server.BackendServer.fail;
import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * Medical-insurance endpoints (package medicine), seeded from medicine.json: hospitals, pharmacies,
 * examination sites and shops near the position sent (distances in metres from it, a city id of
 * assets/cityCode.json, a name keyword, paged), the insurance catalog by category and keyword, the
 * shopping platforms with each user's agreement and orders, the plans, the members' contributions
 * (a rate of the order's price; 70% to the personal account, the rest to the pool), the plan
 * periods with the reimbursements in them, the pool's figures and the instant compliance plan,
 * whose orders are paid through DiagnoseApi's pay endpoints. Errors answer status "500" with the
 * message the app shows.
 */
public class MedicineApi {

    static class Place {
        String name, shopName, cityId, cityName, address, rate;
        double latitude, longitude;
        int lzbGroupStatus;
    }

    static class Contribution {
        String userId, saleName, orderType, orderCode, totalPrice, rate, cdate;
    }

    static class Period {
        String userId, planNo, beginTime, endTime;
    }

    static class Reimbursement {
        String eosAccount, kind, eventTime, diagnoseName, totalPrice, medicalAmount;
    }

    static class Data {
        List<Place> hospitals, pharmacies, examinations, shops;
        List<Map<String, String>> catalog, platforms, agreements, networkOrders, plans, members;
        Map<String, String> pool, compliancePlan;
        List<Contribution> contributions;
        List<Period> periods;
        List<Reimbursement> reimbursements;
    }

    private static final BigDecimal SELF_SHARE = new BigDecimal("0.7");
    private final BackendServer s;
    private final Data data;
    /** "userId/platformId" of each agreement (agreementCreate adds one). */
    private final Set<String> agreements = new HashSet<>();
    /** The compliance-plan orders (chargePlanOrder); they are paid through DiagnoseApi. */
    private final List<DiagnoseApi.Order> chargeOrders = new ArrayList<>();

    MedicineApi(BackendServer server) {
        s = server;
        try (Reader r = new InputStreamReader(MedicineApi.class.getResourceAsStream("medicine.json"), StandardCharsets.UTF_8)) {
            data = s.gson.fromJson(r, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("medicine.json not readable", e);
        }
        for (Map<String, String> a : data.agreements) agreements.add(a.get("userId") + "/" + a.get("platformId"));
        s.route("api.health-wallet.example/union/getHospitalList", true, r -> nearby(r, data.hospitals, "result"));
        s.route("api.medicine.example/union/getPharmacyList", true, r -> nearby(r, data.pharmacies, "list"));
        s.route("api.wallet.example/union/getPhysicalList", true, r -> nearby(r, data.examinations, "list"));
        s.route("api.pharmacy.example/shop/getSnShopList", true, this::shops);
        s.route("api.shop-app.example/shop/AppHealthInsuranceData", true, this::catalog);
        s.route("api.shop-app.example/suanni/checkOutTradeStatus.vhtml", true, this::platforms);
        s.route("api.wallet-service.example/suanni/agreementCreate.vhtml", true, this::agree);
        s.route("api.wallet-service.example/suanni/outTradeOrderList.vhtml", true, this::networkOrders);
        s.route("api.app.example/lzb/snMedicalPlan/checkThePlan", true, this::myPlan);
        s.route("api.app.example/lzb/rebirth/getPoolStatistics", true, this::pool);
        s.route("api.app.example/lzb/rebirth/getOrderList", true, this::contributions);
        s.route("api.app.example/lzb/snMedicalPlan/planList", true, r -> ok("查询成功", data.plans));
        s.route("api.wallet.example/app/snMedicalPlan/getPlanData", true, this::periods);
        s.route("api.wallet.example/app/snMedicalPlan/getReimbursedData", true, this::reimbursed);
        s.route("api.health.example/api/chargePlanCheck", false, this::chargePlanCheck);
        s.route("api.health.example/api/chargePlanOrder", false, this::chargePlanOrder);
    }

    // ---- helpers ----

    static int num(String text, int otherwise) {
        try {
            return Math.max(1, Integer.parseInt(text));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The page the request asks for (1-based pageKey, pageSize, default 15); empty past the end. */
    static <T> List<T> page(List<T> all, Req r, String pageKey) {
        int size = num(r.get("pageSize"), 15), from = (num(r.get(pageKey), 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String pages(int count, Req r) {
        int size = num(r.get("pageSize"), 15);
        return String.valueOf((count + size - 1) / size);
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Metres between two positions (haversine), rounded to whole metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    static double coordinate(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The places in the city asked (every city when none) whose name holds the keyword, nearest first. */
    private List<Map<String, Object>> near(Req r, List<Place> all, String keywordKey) {
        double lat = coordinate(r.get("latitude")), lng = coordinate(r.get("longitude"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Place p : all) {
            String name = p.name != null ? p.name : p.shopName;
            if ((r.get("cityCode").isEmpty() || r.get("cityCode").equals(p.cityId)) && name.contains(r.get(keywordKey).trim())) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("place", p);
                m.put("distance", metres(lat, lng, p.latitude, p.longitude));
                rows.add(m);
            }
        }
        rows.sort(Comparator.comparingDouble(m -> (Double) m.get("distance")));
        return rows;
    }

    private Map<String, Object> nearby(Req r, List<Place> all, String rowsKey) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> near : near(r, all, "name")) {
            Place p = (Place) near.get("place");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", p.name);
            m.put("cityName", p.cityName);
            m.put("address", p.address);
            m.put("latitude", p.latitude);
            m.put("longitude", p.longitude);
            m.put("distance", near.get("distance"));
            m.put("lzbGroupStatus", p.lzbGroupStatus);
            rows.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("totalPage", rows.isEmpty() ? null : pages(rows.size(), r));
        result.put(rowsKey, page(rows, r, "pageNo"));
        return ok("查询成功", result);
    }

    private Map<String, Object> shops(Req r) {
        String order = r.get("orderType");
        if (!order.equals("rate") && !order.equals("distance")) return fail("500", "排序方式有误");
        List<Map<String, Object>> near = near(r, data.shops, "shopName");
        if (order.equals("rate"))
            near.sort(Comparator.comparing(m -> new BigDecimal(((Place) m.get("place")).rate), Comparator.reverseOrder()));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : near) {
            Place p = (Place) n.get("place");
            double d = (Double) n.get("distance");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("shopName", p.shopName);
            m.put("rate", p.rate);
            m.put("distance", d < 1000 ? (long) d + "米" : BigDecimal.valueOf(d / 1000).setScale(1, RoundingMode.HALF_UP) + "公里");
            m.put("address", p.address);
            m.put("latitude", String.valueOf(p.latitude));
            m.put("logitude", String.valueOf(p.longitude));
            rows.add(m);
        }
        return pageResult(rows, r, "pageNo");
    }

    /** {pageNo, totalPage, resultList}; pageNo is left out when nothing matched. */
    private static Map<String, Object> pageResult(List<?> rows, Req r, String pageKey) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pageNo", rows.isEmpty() ? null : String.valueOf(num(r.get(pageKey), 1)));
        result.put("totalPage", pages(rows.size(), r));
        result.put("resultList", page(rows, r, pageKey));
        return ok("查询成功", result);
    }

    private Map<String, Object> catalog(Req r) {
        String type = r.get("type"), keyword = r.get("searchs").trim();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> e : data.catalog)
            if ((type.isEmpty() || type.equals(e.get("type")))
                    && (e.get("entry").contains(keyword) || e.get("code").equalsIgnoreCase(keyword) || keyword.isEmpty()))
                rows.add(e);
        return pageResult(rows, r, "pageNo");
    }

    // ---- shopping platforms ----

    private User encodedUser(Req r) {
        try {
            return s.userById(r.decoded("loginId"));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private Map<String, Object> platforms(Req r) {
        User u = encodedUser(r);
        if (u == null) return fail("500", "用户不存在");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> p : data.platforms) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("AGREEMENT_ID", p.get("id"));
            m.put("CLIENT_NAME", p.get("name"));
            m.put("AG_STATUS", agreements.contains(u.userId + "/" + p.get("id")) ? "1" : "0");
            rows.add(m);
        }
        return listResult(rows, r, "pageNum");
    }

    private static Map<String, Object> listResult(List<?> rows, Req r, String pageKey) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("pages", pages(rows.size(), r));
        result.put("list", page(rows, r, pageKey));
        return ok("查询成功", result);
    }

    private Map<String, Object> agree(Req r) {
        User u = encodedUser(r);
        if (u == null) return fail("500", "用户不存在");
        String platform;
        try {
            platform = r.decoded("currencyId");
        } catch (IllegalArgumentException e) {
            platform = "";
        }
        for (Map<String, String> p : data.platforms)
            if (p.get("id").equals(platform)) {
                agreements.add(u.userId + "/" + platform);
                return ok("授权成功", null);
            }
        return fail("500", "授权平台不存在");
    }

    private Map<String, Object> networkOrders(Req r) {
        User u = encodedUser(r);
        if (u == null) return fail("500", "用户不存在");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> o : data.networkOrders)
            if (o.get("userId").equals(u.userId)) {
                Map<String, String> m = new LinkedHashMap<>(o);
                m.remove("userId");
                rows.add(m);
            }
        rows.sort(Comparator.comparing((Map<String, String> m) -> m.get("CDATE")).reversed());
        return listResult(rows, r, "pageNo");
    }

    // ---- plans, contributions and reimbursements ----

    private Map<String, String> plan(String planNo) {
        for (Map<String, String> p : data.plans) if (p.get("planNo").equals(planNo)) return p;
        return null;
    }

    private Map<String, String> membership(String userId) {
        for (Map<String, String> m : data.members) if (m.get("userId").equals(userId)) return m;
        return null;
    }

    /** A contribution as the app lists it: fixedAmount = totalPrice × rate, 70% of it personal. */
    private static Map<String, String> row(Contribution c) {
        BigDecimal fixed = new BigDecimal(c.totalPrice).multiply(new BigDecimal(c.rate)).setScale(2, RoundingMode.HALF_UP);
        BigDecimal self = fixed.multiply(SELF_SHARE).setScale(2, RoundingMode.HALF_UP);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("saleName", c.saleName);
        m.put("cdate", c.cdate);
        m.put("fixedAmount", fixed.toPlainString());
        m.put("rate", c.rate);
        m.put("selfAccuont", self.toPlainString());
        m.put("poolAccuont", fixed.subtract(self).toPlainString());
        m.put("orderType", c.orderType);
        m.put("orderCode", c.orderCode);
        m.put("totalPrice", c.totalPrice);
        return m;
    }

    private List<Map<String, String>> rowsOf(String userId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Contribution c : data.contributions) if (userId == null || c.userId.equals(userId)) rows.add(row(c));
        rows.sort(Comparator.comparing((Map<String, String> m) -> m.get("cdate")).reversed());
        return rows;
    }

    private static BigDecimal sum(List<Map<String, String>> rows, String key) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> m : rows) total = total.add(new BigDecimal(m.get(key)));
        return total;
    }

    /** The reimbursements of an insurance account between two dates (inclusive), newest first. */
    private List<Reimbursement> reimbursed(String eosAccount, String begin, String end) {
        List<Reimbursement> rows = new ArrayList<>();
        for (Reimbursement x : data.reimbursements) {
            String day = x.eventTime.substring(0, 10);
            if (x.eosAccount.equals(eosAccount) && day.compareTo(begin) >= 0 && day.compareTo(end) <= 0) rows.add(x);
        }
        rows.sort(Comparator.comparing((Reimbursement x) -> x.eventTime).reversed());
        return rows;
    }

    private static BigDecimal medical(List<Reimbursement> rows, String kind) {
        BigDecimal total = BigDecimal.ZERO;
        for (Reimbursement x : rows) if (kind == null || kind.equals(x.kind)) total = total.add(new BigDecimal(x.medicalAmount));
        return total;
    }

    private Map<String, Object> myPlan(Req r) {
        User u = s.userById(r.get("loginId"));
        Map<String, String> member = u == null ? null : membership(u.userId);
        if (member == null) return fail("500", "您还未加入禾安计划");
        Map<String, String> p = plan(member.get("planNo"));
        BigDecimal paid = sum(rowsOf(u.userId), "fixedAmount");
        BigDecimal progress = paid.multiply(BigDecimal.valueOf(100)).divide(new BigDecimal(p.get("payStatndard")), 2, RoundingMode.HALF_UP);
        Period latest = null;
        for (Period x : data.periods) if (x.userId.equals(u.userId) && (latest == null || x.beginTime.compareTo(latest.beginTime) > 0)) latest = x;
        BigDecimal used = latest == null ? BigDecimal.ZERO : medical(reimbursed(u.eosAccount, latest.beginTime, latest.endTime), "clinic");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("plan_no", p.get("planNo"));
        m.put("planName", p.get("planName"));
        m.put("sum_money", money(paid));
        m.put("planProgressBar", progress.toPlainString());
        m.put("status", progress.compareTo(BigDecimal.valueOf(100)) >= 0 ? "2" : "1");
        m.put("clinc_rest_amount", money(new BigDecimal(p.get("clincEquityMax")).subtract(used).max(BigDecimal.ZERO)));
        return ok("查询成功", m);
    }

    private Map<String, Object> pool(Req r) {
        if (s.userById(r.get("loginId")) == null) return fail("500", "用户不存在");
        BigDecimal in = sum(rowsOf(null), "poolAccuont"), out = medical(data.reimbursements, null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fundName", data.pool.get("fundName"));
        m.put("fundAmount", money(new BigDecimal(data.pool.get("base")).add(in).subtract(out)));
        m.put("inAmount", money(in));
        m.put("outAmount", money(out));
        m.put("fundPeople", String.valueOf(data.members.size()));
        return ok("查询成功", m);
    }

    private Map<String, Object> contributions(Req r) {
        if (s.userById(r.get("userId")) == null) return fail("500", "用户不存在");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("resultList", page(rowsOf(r.get("userId")), r, "pageNo"));
        return ok("查询成功", result);
    }

    private Map<String, Object> periods(Req r) {
        User u = s.userById(r.get("loginId"));
        if (u == null) return fail("500", "用户不存在");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Period x : data.periods)
            if (x.userId.equals(u.userId)) {
                List<Reimbursement> in = reimbursed(u.eosAccount, x.beginTime, x.endTime);
                Map<String, String> m = new LinkedHashMap<>();
                m.put("planNo", x.planNo);
                m.put("beginTime", x.beginTime);
                m.put("endTime", x.endTime);
                m.put("clincGivenMoney", money(medical(in, "clinic")));
                m.put("hosGivenMoney", money(medical(in, "hosp")));
                m.put("givenMoney", money(medical(in, null)));
                rows.add(m);
            }
        rows.sort(Comparator.comparing((Map<String, String> m) -> m.get("beginTime")).reversed());
        return ok("查询成功", rows);
    }

    private Map<String, Object> reimbursed(Req r) {
        String account = r.get("serch");
        boolean known = false;
        for (User u : s.users) known |= !account.isEmpty() && account.equals(u.eosAccount);
        if (!known) return fail("500", "医保积分账户不存在");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Reimbursement x : reimbursed(account, r.get("beginTime"), r.get("endTime"))) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("eventTime", x.eventTime);
            m.put("diagnoseName", x.diagnoseName);
            m.put("totalPrice", x.totalPrice);
            m.put("medicalAmount", x.medicalAmount);
            m.put("cusSNAmount", money(new BigDecimal(x.totalPrice).subtract(new BigDecimal(x.medicalAmount))));
            rows.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", page(rows, r, "pageNum"));
        return ok("查询成功", result);
    }

    // ---- the instant compliance plan (即刻达标计划) ----

    /** Why the user may not join now, or null when they may. */
    private String forbidden(User u) {
        for (DiagnoseApi.Order o : chargeOrders)
            if (o.userId.equals(u.userId) && o.paid) return "您已加入即刻达标计划，无需重复缴纳";
        return null;
    }

    private Map<String, Object> chargePlanCheck(Req r) {
        User u = s.user(r.get("buyerLoginName"));
        if (u == null) return answer(500, "用户不存在", null);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("chargePlanAmount", data.compliancePlan.get("amount"));
        m.put("allowCharge", forbidden(u) == null ? 1 : 0);
        m.put("forbiddenNote", forbidden(u));
        return answer(200, "查询成功", m);
    }

    private Map<String, Object> chargePlanOrder(Req r) {
        User u = s.user(r.get("buyerLoginName"));
        if (u == null) return answer(500, "用户不存在", null);
        if (forbidden(u) != null) return answer(500, forbidden(u), null);
        BigDecimal fen = new BigDecimal(data.compliancePlan.get("amount")).movePointRight(2);
        try {
            if (new BigDecimal(r.get("amount")).compareTo(fen) != 0) return answer(500, "缴纳金额有误", null);
        } catch (NumberFormatException e) {
            return answer(500, "缴纳金额有误", null);
        }
        DiagnoseApi.Order o = new DiagnoseApi.Order();
        o.dealId = "JK" + String.format("%06d", chargeOrders.size() + 1);
        o.orderCode = "JK" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", chargeOrders.size() + 1);
        o.userId = u.userId;
        o.cherryId = "C" + u.userId;
        o.amount = fen.longValue();
        chargeOrders.add(o);
        s.diagnose.orders.add(o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("vitaPolloOrderName", data.compliancePlan.get("name"));
        m.put("journalCode", o.orderCode);
        m.put("totalAmount", String.valueOf(o.amount));
        m.put("activateStatus", u.activated ? "1" : "0");
        m.put("availableBalance", u.points.toPlainString());
        m.put("cherryId", o.cherryId);
        m.put("dealId", o.dealId);
        m.put("isActive", u.activated ? 0 : 1);
        m.put("errorCode", u.activated ? "" : "300");
        m.put("errorMsg", u.activated ? "" : "您尚未开通医保积分账户，请使用微信支付");
        return answer(200, "下单成功", m);
    }
}
