package com.minelio.lvzhoupurse.server;

import com.minelio.lvzhoupurse.server.BackendServer.Req;
import com.minelio.lvzhoupurse.server.BackendServer.User;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.minelio.lvzhoupurse.server.BackendServer.answer;
import static com.minelio.lvzhoupurse.server.BackendServer.map;
import static com.minelio.lvzhoupurse.server.BackendServer.fail;
import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * Doctor's advice (doctorsadvice, diagnose.servicereminder, hwrtc): each user's advice items
 * (splits of an advice: type 1 drugs, 3 an examination booked at a time, others a treatment),
 * the hospitals and pharmacies near the user that carry an item's goods, time slots, orders,
 * shipping addresses, service reminders, consultations and the video-call signature; seeded from
 * advice.json. An item is ordered once (status 0, its order unpaid) and done when paid (status 1).
 * Prices are the institution's: the goods the app sends only name the items and numbers. An order
 * is paid on the shared pay screen through its DiagnoseApi deal (amount in fen). Errors answer
 * status 500 (String "500" for the address beans) with the message the app shows.
 */
public class AdviceApi {

    static class Service {
        String serviceId, serviceName, specificType, specificName, chargeUnit, manufactor;
    }

    /** A hospital or pharmacy (kind); prices: serviceId -> [cityPrice, doctorCityPrice] in yuan. */
    static class Institution {
        int id, loginId, isdelivery, lzbGroupStatus;
        String kind, name, provinceName, cityName, districtName, address, servicePhone, startTime, endTime;
        double latitude, longitude, deliverFee, charge;
        boolean model;
        List<String> slots;
        Map<String, double[]> prices;
    }

    static class Element {
        String serviceId, dose, usePattern, frequency, comment;
        int number, drugType, course;
    }

    /** An advice item; status null (to order), 0 (ordered; status() tells 1 once its deal is paid). */
    public static class Split {
        public int id, type, combine;
        Integer status;
        public long orderId;
        Integer orderAt;
        List<Element> elements;
    }

    public static class Advice {
        public int doctorAdviceId;
        public String userId, recordId, time;
        Integer visit;
        public List<Split> splits;
    }

    static class RecordValue {
        Integer type;
        String des, content;
    }

    static class Consultation {
        int visit;
        String address;
        List<String> diagnoses, recordIds;
        List<RecordValue> records;
    }

    static class Reminder {
        String userId, keyword, doctorId, doctorPhone, createTime;
        int serverType;
        List<Map<String, Object>> content;
    }

    public static class Address {
        public String id, userId, userName, userPhone, provinceCode, provinceName, cityCode, cityName, countyCode, countyName,
                detailAddress, sort, isDefault;
    }

    /** An examination time held for a user (savePhysicalReservationManage). */
    static class Manage {
        int id;
        String userId;
        Institution at;
    }

    /** An order of an advice item, paid through its deal; receiver: the delivery address, null for pickup. */
    public static class Order {
        public long orderId;
        public String userId, remark, receiver;
        public int splitId, institution;
        public DiagnoseApi.Order deal;
    }

    static class Data {
        List<Service> services;
        List<Institution> institutions;
        List<Advice> advices;
        List<Consultation> consultations;
        List<Reminder> reminders;
        List<Address> addresses;
    }

    private final BackendServer s;
    private final Data data;
    public final List<Address> addresses = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    private final List<Manage> manages = new ArrayList<>();
    /** Time slots: "loginId|date|time" <-> reservation id; the ids held. */
    private final Map<String, Integer> slotIds = new HashMap<>();
    private final Map<Integer, String> slotKeys = new HashMap<>();
    private final Set<Integer> taken = new HashSet<>();
    private int seq = 900;

    AdviceApi(BackendServer server) {
        s = server;
        try (Reader r = new InputStreamReader(AdviceApi.class.getResourceAsStream("advice.json"), StandardCharsets.UTF_8)) {
            data = s.gson.fromJson(r, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("advice.json not readable", e);
        }
        addresses.addAll(data.addresses);
        for (Advice a : data.advices)
            for (Split sp : a.splits)
                if (sp.orderAt != null) {
                    Institution at = institution(sp.orderAt);
                    newOrder(s.userById(a.userId), sp, at, price(at, sp), null, null);
                }
        s.route("api.clinic.example/hospitals/messagecenter/v2/doctorAdviceDetail", false, this::adviceDetail);
        s.route("api.clinic.example/hospitals/appcart/toPay", false, this::toPay);
        s.route("api.health-service.example/hospitals/messagecenter/adviceGoodsLBSList", false, this::nearby);
        s.route("api.purse.example/oasishospitals/messagecenter/adviceGoodsLBSList", false, this::nearby);
        s.route("api.medbooking.example/oasishospitals/messagecenter/queryReservationPhysicalDetails", false, this::slots);
        s.route("api.clinic.example/hospitals/messagecenter/savePhysicalReservationManage", false, this::reserve);
        s.route("api.clinic.example/hospitals/appcart/applyReservationPhysical", false, r -> order(r, true));
        s.route("api.clinic.example/hospitals/appcart/applyOrderNoHandel", false, r -> order(r, false));
        for (String host : new String[]{"api.clinic.example", "api.app.example"}) {
            s.route(host + "/hospitals/messagecenter/selectFeeAndCharge", false, this::fees);
            s.route(host + "/hospitals/appcart/applyOrderPharmacyToAPP", false, r -> order(r, false));
        }
        s.route("api.wallet.example/app/userAddress/getUserAddresses.vhtml", true, this::addressList);
        s.route("api.clinic.example/app/userAddress/getUserAddresses.vhtml", true, this::addressList);
        s.route("api.wallet.example/app/userAddress/addUserAddress.vhtml", true, r -> saveAddress(r, false));
        s.route("api.shop.example/app/userAddress/updateUserAddress.vhtml", true, r -> saveAddress(r, true));
        s.route("api.shop.example/app/userAddress/getUserAddressDetails.vhtml", true, this::addressDetails);
        s.route("api.health-wallet.example/lzb/userAddress/deleteUserAddress.vhtml", true, this::deleteAddress);
        s.route("api.clinic.example/hospitals/servicereminder/intelligentDoctorAnalysisResultDetail", false, this::diagnosis);
        s.route("api.health-service.example/oasishospitals/reservation/getAllReservationInfo", false, this::consultation);
        s.route("api.clinic.example/hospitals/servicereminder/serviceReminderList", true, this::reminders);
        s.route("api.clinic.example/video/getSignature", false, this::signature);
    }

    // ---- lookups and state for the pay screen and tests ----

    public synchronized Split split(int id) {
        for (Advice a : data.advices) for (Split sp : a.splits) if (sp.id == id) return sp;
        return null;
    }

    private Advice adviceOf(Split sp) {
        for (Advice a : data.advices) if (a.splits.contains(sp)) return a;
        return null;
    }

    private Advice advice(String id) {
        for (Advice a : data.advices) if (String.valueOf(a.doctorAdviceId).equals(id)) return a;
        return null;
    }

    private Institution institution(int loginId) {
        for (Institution i : data.institutions) if (i.loginId == loginId) return i;
        return null;
    }

    private Service service(String id) {
        for (Service sv : data.services) if (sv.serviceId.equals(id)) return sv;
        return null;
    }

    /** An item's status: null to order, 0 ordered and unpaid, 1 paid. */
    public synchronized Integer status(Split sp) {
        for (Order o : orders) if (o.orderId == sp.orderId && o.deal.paid) return 1;
        return sp.status;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> apiFail(String message) {
        return answer(500, message, null);
    }

    private static String yuan(long fen) {
        return java.math.BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** The item's goods at an institution in fen, or -1 when it lacks one of them. */
    private static long price(Institution at, Split sp) {
        long fen = 0;
        for (Element e : sp.elements) {
            double[] p = at.prices.get(e.serviceId);
            if (p == null) return -1;
            fen += Math.round((p[0] + p[1]) * 100) * e.number;
        }
        return fen;
    }

    // ---- advice items and orders ----

    private Map<String, Object> adviceDetail(Req r) {
        Advice a = advice(r.get("id"));
        if (a == null) return apiFail("医嘱不存在");
        List<Object> list = new ArrayList<>();
        for (Split sp : a.splits) {
            List<Object> elements = new ArrayList<>();
            for (Element e : sp.elements) {
                Service sv = service(e.serviceId);
                elements.add(map("id", sp.id * 10 + elements.size() + 1, "type", sp.type, "elementId", e.serviceId,
                        "elementName", sv.serviceName, "elementOther", sv.specificName, "elementNumber", e.number, "parentId", sp.id));
            }
            list.add(map("id", sp.id, "doctorAdviceId", a.doctorAdviceId, "reservstionId", a.visit == null ? 0 : a.visit,
                    "reservstionTime", a.time, "type", sp.type, "status", status(sp), "orderId", sp.orderId, "adviceSplitElement", elements));
        }
        return answer(200, "查询成功", map("returnList", list));
    }

    private Map<String, Object> toPay(Req r) {
        for (Order o : orders)
            if (String.valueOf(o.orderId).equals(r.get("orderCode")))
                return o.deal.paid ? apiFail("订单已支付") : answer(200, "查询成功", payInfo(o));
        return apiFail("订单不存在");
    }

    /** What the pay screen is started with (AdviceOrderBean), as DiagnoseApi's plan orders. */
    private Map<String, Object> payInfo(Order o) {
        User u = s.userById(o.userId);
        DiagnoseApi.Order d = o.deal;
        boolean points = u.activated && d.amount > 0;
        return map("dealId", d.dealId, "cherryId", d.cherryId, "orderNoCodes", d.orderCode, "journalCode", d.orderCode,
                "vitaPolloOrderName", d.name, "totalAmount", String.valueOf(d.amount), "activateStatus", u.activated ? "1" : "0",
                "availableBalance", u.points.toPlainString(), "isActive", points ? 0 : 1, "canGivenAmunt", yuan(d.amount),
                "errorCode", u.activated ? "" : "300", "errorMsg", u.activated ? "" : "您尚未开通医保积分账户，请使用微信支付");
    }

    private Order newOrder(User u, Split sp, Institution at, long amount, String remark, String receiver) {
        Service first = service(sp.elements.get(0).serviceId);
        Order o = new Order();
        o.orderId = 20240000L + ++seq;
        o.deal = new DiagnoseApi.Order();
        o.deal.dealId = "A" + o.orderId;
        o.deal.orderCode = "YZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + seq;
        o.deal.cherryId = "C" + u.userId;
        o.deal.userId = o.userId = u.userId;
        o.deal.name = at.name + "·" + first.serviceName + (sp.elements.size() > 1 ? "等" : "");
        o.deal.amount = amount;
        s.diagnose.orders.add(o.deal);
        o.remark = remark;
        o.receiver = receiver;
        o.splitId = sp.id;
        o.institution = at.loginId;
        orders.add(o);
        sp.status = 0;
        sp.orderId = o.orderId;
        return o;
    }

    /**
     * applyReservationPhysical (reserved: recordId is the time held), applyOrderNoHandel and
     * applyOrderPharmacyToAPP (recordId is the pharmacy; a buyAddressId means delivery).
     */
    private Map<String, Object> order(Req r, boolean reserved) {
        User u = s.userById(r.get("userId"));
        if (u == null) return apiFail("请先登录");
        Split sp = split(number(r.get("adviceSplitId")));
        if (sp == null || !adviceOf(sp).userId.equals(u.userId)) return apiFail("医嘱不存在");
        Integer status = status(sp);
        if (status != null && status != 6) return apiFail(status == 0 ? "该医嘱已下单，请去支付" : "该医嘱已完成");
        Institution at = institution(number(r.get("salerId")));
        long fen = at == null || !at.kind.equals(sp.type == 1 ? "pharmacy" : "hospital") ? -1 : price(at, sp);
        if (fen < 0) return apiFail("该机构无法提供此医嘱");
        Map<String, Integer> goods = new HashMap<>(), wanted = new HashMap<>();
        for (String g : r.get("goods").split(",")) {
            String[] p = g.split("_", -1);
            if (p.length >= 6) goods.put(p[0], number(p[5]));
        }
        for (Element e : sp.elements) wanted.put(e.serviceId, e.number);
        if (!goods.equals(wanted)) return apiFail("订单商品与医嘱不符");
        String receiver = null;
        if (reserved) {
            Manage held = null;
            for (Manage m : manages) if (String.valueOf(m.id).equals(r.get("recordId"))) held = m;
            if (held == null || !held.userId.equals(u.userId) || held.at != at) return apiFail("请先选择预约时间");
        } else if (sp.type == 1) {
            if (!String.valueOf(at.id).equals(r.get("recordId"))) return apiFail("该机构无法提供此医嘱");
            if (!r.get("buyAddressId").isEmpty()) {
                Address ad = address(u, r.get("buyAddressId"));
                if (at.isdelivery != 0) return apiFail("该药房不支持配送");
                if (ad == null) return apiFail("请选择送货人明细");
                fen += Math.round(at.deliverFee * 100);
                receiver = ad.userName + " " + ad.userPhone + " " + fullAddress(ad);
            }
            fen += Math.round(at.charge * 100);
        }
        return answer(200, "下单成功", payInfo(newOrder(u, sp, at, fen, r.get("remark"), receiver)));
    }

    /** The institutions that carry an item's goods, nearest first, filtered by keyword. */
    private Map<String, Object> nearby(Req r) {
        Advice a = advice(r.get("doctorAdviceId"));
        Split sp = split(number(r.get("splitAdviceId")));
        if (a == null || sp == null || !a.splits.contains(sp)) return apiFail("医嘱不存在");
        double lat, lng;
        try {
            lat = Double.parseDouble(r.get("latitude"));
            lng = Double.parseDouble(r.get("longitude"));
        } catch (NumberFormatException e) {
            return apiFail("定位失败");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Institution at : data.institutions) {
            long fen = price(at, sp);
            if (!at.kind.equals(sp.type == 1 ? "pharmacy" : "hospital") || fen < 0
                    || !(at.name + at.districtName + at.address).contains(r.get("keyword"))) continue;
            List<Object> goods = new ArrayList<>();
            for (Element e : sp.elements) {
                Service sv = service(e.serviceId);
                double[] p = at.prices.get(e.serviceId);
                goods.add(map("serviceId", sv.serviceId, "specificType", sv.specificType, "serviceName", sv.serviceName,
                        "cityPrice", p[0], "doctorCityPrice", p[1], "adviceNumber", e.number, "cityPriceId", at.loginId + sv.serviceId,
                        "imageUrl", "", "chargeUnit", sv.chargeUnit, "specificName", sv.specificName, "manufactor", sv.manufactor));
            }
            list.add(map("id", at.id, "loginId", at.loginId, "name", at.name, "medicalInstName", at.name, "isdelivery", at.isdelivery,
                    "provinceName", at.provinceName, "cityName", at.cityName, "districtName", at.districtName, "address", at.address,
                    "servicePhone", at.servicePhone, "institutionsImageFull", "", "totalPrice", yuan(fen), "startTime", at.startTime,
                    "endTime", at.endTime, "lzbGroupStatus", at.lzbGroupStatus, "distance", String.valueOf(metres(lat, lng, at)),
                    "latitude", String.valueOf(at.latitude), "longitude", String.valueOf(at.longitude), "goodsList", goods));
        }
        list.sort((x, y) -> Integer.valueOf((String) x.get("distance")) - Integer.valueOf((String) y.get("distance")));
        return answer(200, "查询成功", map("adviceSplit", map("id", sp.id), "list", list));
    }

    private static long metres(double lat, double lng, Institution at) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(at.latitude);
        double dp = p2 - p1, dl = Math.toRadians(at.longitude - lng);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(6371000 * 2 * Math.asin(Math.sqrt(h)));
    }

    private Map<String, Object> fees(Req r) {
        Institution at = institution(number(r.get("insitutionId")));
        if (at == null) return apiFail("机构不存在");
        return answer(200, "查询成功", map("deliverFee", at.deliverFee, "charge", at.charge));
    }

    // ---- examination times ----

    private int slotId(String key) {
        Integer id = slotIds.get(key);
        if (id == null) {
            id = 7000 + slotIds.size() + 1;
            slotIds.put(key, id);
            slotKeys.put(id, key);
        }
        return id;
    }

    /** 1 bookable, 2 held, 0 past. */
    private int slotStatus(int id, String date, String time) {
        try {
            if (new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date + " " + time).before(new Date())) return 0;
        } catch (ParseException e) {
            return 0;
        }
        return taken.contains(id) ? 2 : 1;
    }

    private Map<String, Object> slots(Req r) {
        Institution at = institution(number(r.get("doctorId")));
        if (at == null || at.slots == null) return apiFail("医院不存在");
        if (!r.get("date").matches("\\d{4}-\\d{2}-\\d{2}")) return apiFail("日期格式错误");
        List<Object> bookTimes = new ArrayList<>();
        for (String time : at.slots) {
            int id = slotId(at.loginId + "|" + r.get("date") + "|" + time);
            bookTimes.add(map("time", time, "reservation", map("id", id, "status", slotStatus(id, r.get("date"), time))));
        }
        return answer(200, "查询成功", map("model", at.model, "bookTimes", bookTimes));
    }

    private Map<String, Object> reserve(Req r) {
        User u = s.userById(r.get("userId"));
        if (u == null) return apiFail("请先登录");
        int id = number(r.get("reservationId"));
        Institution at = institution(number(r.get("doctorId")));
        String date = r.get("date"), time = r.get("time");
        if (at == null || !(at.loginId + "|" + date + "|" + time).equals(slotKeys.get(id))) return apiFail("预约时间不存在");
        if (slotStatus(id, date, time) != 1) return apiFail("该时间已不可预约");
        taken.add(id);
        Manage m = new Manage();
        m.id = ++seq;
        m.userId = u.userId;
        m.at = at;
        manages.add(m);
        return answer(200, "预约成功", map("manage", map("id", m.id, "serviceSpaceName", at.name,
                "address", at.provinceName + at.districtName + at.address, "reservationTime", date + " " + time)));
    }

    // ---- shipping addresses ----

    private User userOf(Req r) {
        try {
            Map<?, ?> info = s.gson.fromJson(r.get("userInfo"), Map.class);
            return info == null ? null : s.userById(String.valueOf(info.get("userId")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Address address(User u, String id) {
        for (Address a : addresses) if (a.id.equals(id) && a.userId.equals(u.userId)) return a;
        return null;
    }

    private static String fullAddress(Address a) {
        return a.provinceName + (a.cityName.equals(a.provinceName) ? "" : a.cityName) + a.countyName + a.detailAddress;
    }

    /** A page of the user's addresses, the default first, then the newest. */
    private Map<String, Object> addressList(Req r) {
        User u = userOf(r);
        if (u == null) return fail("500", "请先登录");
        Map<?, ?> page = s.gson.fromJson(r.get("requestMap"), Map.class);
        int pageNo = Math.max(1, number(String.valueOf(page.get("pageNo")))), size = Math.max(1, number(String.valueOf(page.get("pageSize"))));
        List<Address> mine = new ArrayList<>();
        for (Address a : addresses) if (a.userId.equals(u.userId)) mine.add(0, a);
        mine.sort((x, y) -> y.isDefault.compareTo(x.isDefault));
        List<Object> list = new ArrayList<>();
        for (Address a : mine.subList(Math.min(mine.size(), (pageNo - 1) * size), Math.min(mine.size(), pageNo * size)))
            list.add(map("id", a.id, "userName", a.userName, "userPhone", a.userPhone, "fullAddress", fullAddress(a), "isDefault", a.isDefault));
        return ok("查询成功", map("list", list));
    }

    private Map<String, Object> saveAddress(Req r, boolean update) {
        User u = userOf(r);
        if (u == null) return fail("500", "请先登录");
        Address in = s.gson.fromJson(r.get("userAddress"), Address.class);
        if (in == null || in.userName == null || in.userName.trim().isEmpty()) return fail("500", "请输入收货人姓名");
        if (in.userPhone == null || !in.userPhone.matches("1\\d{10}")) return fail("500", "请输入正确的手机号");
        if (in.provinceName == null || in.cityName == null || in.countyName == null || in.provinceName.isEmpty())
            return fail("500", "请选择所在区域");
        if (in.detailAddress == null || in.detailAddress.trim().isEmpty()) return fail("500", "请输入详细地址");
        Address a = update ? address(u, in.id) : new Address();
        if (a == null) return fail("500", "地址不存在");
        String id = update ? a.id : String.valueOf(++seq);
        for (java.lang.reflect.Field f : Address.class.getFields()) {
            try {
                f.set(a, f.get(in));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        a.id = id;
        a.userId = u.userId;
        a.isDefault = "1".equals(a.isDefault) ? "1" : "0";
        if (a.isDefault.equals("1"))
            for (Address other : addresses) if (other != a && other.userId.equals(u.userId)) other.isDefault = "0";
        if (!update) addresses.add(a);
        return ok(update ? "修改成功" : "添加成功", null);
    }

    private Map<String, Object> addressDetails(Req r) {
        User u = userOf(r);
        Address a = u == null ? null : address(u, r.get("id"));
        if (a == null) return fail("500", "地址不存在");
        return ok("查询成功", map("id", a.id, "fullAddress", fullAddress(a), "userName", a.userName, "userPhone", a.userPhone,
                "provinceCode", a.provinceCode, "provinceName", a.provinceName, "cityCode", a.cityCode, "cityName", a.cityName,
                "countycode", a.countyCode, "countyName", a.countyName, "detailAddress", a.detailAddress, "sort", a.sort, "isDefault", a.isDefault));
    }

    private Map<String, Object> deleteAddress(Req r) {
        User u = userOf(r);
        if (u == null) return fail("500", "请先登录");
        int before = addresses.size();
        for (String id : r.get("ids").split(",")) addresses.remove(address(u, id));
        return addresses.size() < before ? ok("删除成功", null) : fail("500", "地址不存在");
    }

    // ---- diagnosis result, consultations, reminders, video ----

    private RecordsApi.Record record(String recordId) {
        for (User u : s.users) for (RecordsApi.Record rec : s.records.records(u.userId)) if (rec.recordId.equals(recordId)) return rec;
        return null;
    }

    /** An intelligent diagnosis: its factors, prescription and the advice ordering it. */
    private Map<String, Object> diagnosis(Req r) {
        RecordsApi.Record rec = record(r.get("recordId"));
        if (rec == null) return apiFail("诊断结果不存在");
        Map<String, Object> item = new LinkedHashMap<>();
        if (rec.drugs != null)
            for (Map.Entry<String, List<Map<String, String>>> e : rec.drugs.entrySet()) {
                List<Object> drugs = new ArrayList<>();
                for (Map<String, String> d : e.getValue()) drugs.add(map("name", d.get("name"), "num", d.get("num"), "package", d.get("num") + "g"));
                item.put(e.getKey(), drugs);
            }
        List<Object> advice = new ArrayList<>();
        for (Advice a : data.advices) {
            if (!rec.recordId.equals(a.recordId)) continue;
            Integer status = status(a.splits.get(0));
            advice.add(map("adviceId", a.doctorAdviceId, "orderStatus", status != null && status == 1 ? 6 : null,
                    "paymentStatus", status != null && status != 1 ? status : null, "course", rec.course, "comment", rec.explain));
        }
        return answer(200, "查询成功", map("contribution", rec.scores, "advice", advice,
                "prescription", item.isEmpty() ? Collections.emptyList() : Collections.singletonList(map("item", item))));
    }

    private Map<String, Object> consultation(Req r) {
        RecordsApi.Visit v = s.records.visit(number(r.get("reservationId")));
        if (v == null || !v.userId.equals(r.get("patientId"))) return apiFail("诊疗记录不存在");
        Consultation c = null;
        for (Consultation each : data.consultations) if (each.visit == v.id) c = each;
        List<Object> diagnoses = new ArrayList<>(), groups = new ArrayList<>();
        List<String> recordIds = c == null ? new ArrayList<String>() : c.recordIds;
        if (c != null) for (String d : c.diagnoses) diagnoses.add(map("diagnoseName", d));
        for (Advice a : data.advices) {
            if (a.visit == null || a.visit != v.id) continue;
            for (Split sp : a.splits) {
                if (sp.type != 1) continue;
                List<Object> group = new ArrayList<>();
                for (Element e : sp.elements)
                    group.add(map("combine", sp.combine, "drugType", e.drugType, "drugName", service(e.serviceId).serviceName,
                            "dosage", service(e.serviceId).specificName, "number", String.valueOf(e.number), "dose", e.dose,
                            "course", e.course, "comment", e.comment, "usePattern", e.usePattern, "frequency", e.frequency));
                groups.add(group);
            }
        }
        RecordsApi.Record rec = recordIds.isEmpty() ? null : record(recordIds.get(0));
        Object herbal = rec == null || rec.drugs == null ? null
                : map("itemType", 2, "herbalDecoctionInfo", Collections.singletonList(RecordsApi.decoction(rec)));
        return answer(200, "查询成功", map("reservationTime", v.time, "doctorName", v.doctor, "serviceSpaceName", v.hospital,
                "serviceSpaceAddress", c == null ? "" : c.address, "diagnoseValue", diagnoses, "recordIds", recordIds,
                "doctorAdviceList", groups, "oasisdoctor", herbal, "recordsValueList", c == null ? Collections.emptyList() : c.records));
    }

    private Map<String, Object> reminders(Req r) {
        User u = s.userById(r.get("userId"));
        if (u == null) return apiFail("请先登录");
        List<Reminder> mine = new ArrayList<>();
        for (Reminder m : data.reminders) if (m.userId.equals(u.userId)) mine.add(m);
        mine.sort((x, y) -> y.createTime.compareTo(x.createTime));
        int size = Math.max(1, number(r.get("pageSize"))), from = (Math.max(1, number(r.get("pageNo"))) - 1) * size;
        return answer(200, "查询成功", map("pages", String.valueOf((mine.size() + size - 1) / size),
                "list", mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))));
    }

    /** A room doctorId-userId may be entered by a user with a registration at that doctor. */
    private Map<String, Object> signature(Req r) {
        User u = s.userById(r.get("userId"));
        String room = r.get("roomId");
        boolean allowed = false;
        if (u != null)
            for (Reminder m : data.reminders)
                allowed |= m.userId.equals(u.userId) && m.doctorId != null && room.equals(m.doctorId + "-" + u.userId);
        if (!allowed) return apiFail("无权进入该诊室");
        long ctime = System.currentTimeMillis() / 1000;
        String appId = "lzb-hrtc";
        return answer(200, "查询成功", map("domain", "rtc.lvzhou.example", "appid", appId, "ctime", ctime,
                "signature", BackendServer.md5Upper(appId + ":" + room + ":" + u.userId + ":" + ctime)));
    }
}
