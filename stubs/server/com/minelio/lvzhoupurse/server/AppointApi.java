package com.minelio.lvzhoupurse.server;

import com.minelio.lvzhoupurse.server.BackendServer.Req;
import com.minelio.lvzhoupurse.server.BackendServer.User;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.minelio.lvzhoupurse.server.BackendServer.answer;
import static com.minelio.lvzhoupurse.server.BackendServer.map;

/**
 * Booking a doctor (预约医生, diagnose.appoint and diagnose.lookupdoctor): the doctors, their
 * service spaces with the weekdays they practise there and the day's time slots come from
 * appoint.json. Each practice day offers the same slots; some are taken by other patients (the
 * doctor's "taken"), and a slot a patient confirms is held for them until it is ordered, then
 * booked. Confirming needs the patient's real-name details (seeded "patients", or saved through
 * saveIdentification). The order goes into DiagnoseApi's payment orders, so the shared pay
 * screen (diagnose.pay.PayMethodActivity) pays it with points or sends it to the billing
 * stand-ins (WeChat-style, CMB one-net pay) that answer unpaid. A return-visit price is offered
 * to a patient who has seen the doctor before. Prices are in yuan, an order's amount in fen.
 */
public class AppointApi {

    /** The CMB one-net pay page the phone quick pay goes to (served as a file: the bank's page). */
    static final String CMB_PAGE = "netpay.cmb.example/netpayment/BaseHttp.dll";

    static class Space {
        int serviceSpaceId;
        String serviceSpaceName, address;
        List<Integer> weekdays;
    }

    static class Doctor {
        int loginId, status, patientCount, referPrice, returnPrice;
        double experience;
        String realName, title, hospital, hospitalDepartment, goodAt, userImage, cityId, countyId;
        List<String> taken;
        List<Space> spaces;
    }

    /** A patient's real-name details. */
    public static class Patient {
        public String userId, userName, idCardNo, userBirth, nation, userSex, userPhone, profession, province, city, area;
    }

    static class Visit {
        String userId;
        int doctorId;
    }

    static class Data {
        int baseFee;
        List<String> times;
        List<Doctor> doctors;
        List<Patient> patients;
        List<Visit> visits;
    }

    /** A slot held for a patient (saveConfirmReservationManage); booked once it is ordered. */
    public static class Manage {
        public int id, doctorId, reservationId;
        public String userId, date, time;
        Space space;
        /** The booking's payment order once it is made (in DiagnoseApi's orders). */
        public DiagnoseApi.Order order;
        public String phone, profession, remark, resType;
    }

    private final BackendServer s;
    private final Data data;
    public final List<Patient> patients = new ArrayList<>();
    public final List<Manage> manages = new ArrayList<>();
    /** Slot "doctorId|yyyy-MM-dd|time" <-> reservation id. */
    private final Map<String, Integer> slotIds = new HashMap<>();
    private final Map<Integer, String> slotKeys = new HashMap<>();
    private int seq;

    AppointApi(BackendServer server) {
        s = server;
        try (Reader r = new InputStreamReader(AppointApi.class.getResourceAsStream("appoint.json"), StandardCharsets.UTF_8)) {
            data = s.gson.fromJson(r, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("appoint.json not readable", e);
        }
        patients.addAll(data.patients);
        s.route("api.clinic.example/oasishospitals/booking/customerbkdcList.vhtml", false, this::doctors);
        s.route("api.health.example/hospitals/booking/reservationMonth.vhtml", false, this::month);
        s.route("api.example/hospitals/booking/queryReservationDetails.vhtml", false, this::slots);
        s.route("api.booking-service.example/hospitals/booking/saveConfirmReservationManage.vhtml", false, this::confirm);
        s.route("api.clinic-portal.example/hospitals/booking/saveIdentification.vhtml", false, this::identification);
        s.route("api.booking-service.example/hospitals/appcart/applyReservationDoctor.vhtml", false, this::order);
        s.route("api.healthpay.example/walletpay/transaction/reborn/eUserPay", false, this::eUserPay);
        s.files.put(CMB_PAGE, ("<html><head><title>招商银行一网通支付</title></head><body>"
                + "<form action=\"http://cmbls/keyboard\" method=\"post\"><p>请输入一网通支付密码</p>"
                + "<input type=\"password\" name=\"pwd\"/><input type=\"submit\" value=\"支付\"/></form></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    // ---- lookups and state for tests ----

    private Doctor doctor(String loginId) {
        for (Doctor d : data.doctors) if (String.valueOf(d.loginId).equals(loginId)) return d;
        return null;
    }

    public synchronized Patient patient(String userId) {
        for (Patient p : patients) if (p.userId.equals(userId)) return p;
        return null;
    }

    /** The reservation id of a doctor's slot on a day (yyyy-MM-dd), as the slot list gives it. */
    public synchronized int slotId(int doctorId, String date, String time) {
        String key = doctorId + "|" + date + "|" + time;
        Integer id = slotIds.get(key);
        if (id == null) {
            id = 500001 + slotIds.size();
            slotIds.put(key, id);
            slotKeys.put(id, key);
        }
        return id;
    }

    /** Another patient takes a slot (what their booking would do). */
    public synchronized void takenByOther(int doctorId, String date, String time) {
        Manage m = new Manage();
        m.id = ++seq;
        m.userId = "other";
        m.doctorId = doctorId;
        m.date = date;
        m.time = time;
        m.reservationId = slotId(doctorId, date, time);
        m.order = new DiagnoseApi.Order();
        manages.add(m);
    }

    /** The booking made with a payment order. */
    public synchronized Manage booking(String dealId) {
        for (Manage m : manages) if (m.order != null && dealId.equals(m.order.dealId)) return m;
        return null;
    }

    private Manage manage(int id) {
        for (Manage m : manages) if (m.id == id) return m;
        return null;
    }

    /** Who holds or booked a slot (null: free). */
    private Manage holder(int reservationId) {
        for (Manage m : manages) if (m.reservationId == reservationId) return m;
        return null;
    }

    private static Date day(String text) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return text.length() == 10 ? f.parse(text) : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String text(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static Date today() {
        return day(text(new Date()));
    }

    /** The space the doctor practises in on a day, or null. */
    private static Space spaceOn(Doctor d, Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int weekday = c.get(Calendar.DAY_OF_WEEK) - 1;
        for (Space sp : d.spaces) if (sp.weekdays.contains(weekday)) return sp;
        return null;
    }

    /** 1 when the slot is free for this patient, 2 when taken, held by another or already past. */
    private int status(Doctor d, Date date, String time, String userId) {
        if (d.taken.contains(time)) return 2;
        Manage m = holder(slotId(d.loginId, text(date), time));
        if (m != null && (m.order != null || !m.userId.equals(userId))) return 2;
        if (date.equals(today()) && time.substring(0, 5).compareTo(new SimpleDateFormat("HH:mm").format(new Date())) <= 0) return 2;
        return 1;
    }

    private boolean visited(String userId, int doctorId) {
        for (Visit v : data.visits) if (v.userId.equals(userId) && v.doctorId == doctorId) return true;
        for (Manage m : manages)
            if (m.userId.equals(userId) && m.doctorId == doctorId && m.order != null && m.order.paid) return true;
        return false;
    }

    private static Map<String, Object> apiFail(String message) {
        return answer(500, message, null);
    }

    // ---- doctors, calendar and slots ----

    /** The doctors of a city or county whose name holds the text, 10 a page. */
    private Map<String, Object> doctors(Req r) {
        Date date = day(r.get("date"));
        if (date == null) return apiFail("日期格式有误");
        if (date.before(today())) return apiFail("预约日期不能早于今天");
        List<Doctor> found = new ArrayList<>();
        for (Doctor d : data.doctors)
            if ((r.get("city").isEmpty() || d.cityId.equals(r.get("city")))
                    && (r.get("county").isEmpty() || d.countyId.equals(r.get("county")))
                    && d.realName.contains(r.get("doctorName"))) found.add(d);
        int page = Math.max(1, number(r.get("pageNo"))), size = Math.max(1, number(r.get("pageSize")));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            Doctor d = found.get(i);
            list.add(map("loginId", d.loginId, "status", d.status, "realName", d.realName, "title", d.title, "hospital", d.hospital,
                    "hospitalDepartment", d.hospitalDepartment, "experience", d.experience, "patientCount", d.patientCount,
                    "goodAt", d.goodAt, "userImage", d.userImage));
        }
        return answer(200, "查询成功", map("totalPage", String.valueOf((found.size() + size - 1) / size), "doctorList", list));
    }

    /** The month of the date: weekday of its first day, its length, and per space the days from today with a free slot. */
    private Map<String, Object> month(Req r) {
        Doctor d = doctor(r.get("doctorId"));
        Date date = day(r.get("date"));
        if (d == null || d.status != 5) return apiFail("该医生暂不接受预约");
        if (date == null) return apiFail("日期格式有误");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        int startWeek = c.get(Calendar.DAY_OF_WEEK) - 1, totalDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<Object> spaces = new ArrayList<>();
        for (Space sp : d.spaces) {
            List<Object> days = new ArrayList<>();
            for (int i = 1; i <= totalDay; i++) {
                c.set(Calendar.DAY_OF_MONTH, i);
                Date at = c.getTime();
                if (at.before(today()) || spaceOn(d, at) != sp) continue;
                boolean free = false;
                for (String time : data.times) free |= status(d, at, time, r.get("patientId")) == 1;
                if (free) days.add(map("date", i, "time", at.getTime()));
            }
            spaces.add(map("serviceSpaceId", sp.serviceSpaceId, "serviceSpaceName", sp.serviceSpaceName, "address", sp.address, "dayList", days));
        }
        return answer(200, "查询成功", map("startWeek", startWeek, "totalDay", totalDay, "serviceSpaceList", spaces));
    }

    /** A practice day's slots with their reservation (status 1 bookable) and the first-visit price. */
    private Map<String, Object> slots(Req r) {
        Doctor d = doctor(r.get("doctorId"));
        Date date = day(r.get("date"));
        if (d == null || d.status != 5) return apiFail("该医生暂不接受预约");
        if (date == null || date.before(today())) return apiFail("请选择今天以后的日期");
        Space sp = spaceOn(d, date);
        if (sp == null) return apiFail("该医生当天不出诊");
        List<Object> times = new ArrayList<>();
        for (String time : data.times)
            times.add(map("time", time, "reservation", map("id", slotId(d.loginId, text(date), time),
                    "status", status(d, date, time, r.get("patientId")))));
        return answer(200, "查询成功", map("doctorId", String.valueOf(d.loginId), "model", true, "referPrice", String.valueOf(d.referPrice),
                "serviceSpaceId", sp.serviceSpaceId, "serviceSpaceName", sp.serviceSpaceName, "bookTimes", times));
    }

    // ---- confirmation, real-name details and the order ----

    /** Holds the slot for the patient and answers what the confirmation screen shows. */
    private Map<String, Object> confirm(Req r) {
        User u = s.userById(r.get("userId"));
        if (u == null) return apiFail("请先登录");
        Doctor d = doctor(r.get("doctorId"));
        String key = slotKeys.get(number(r.get("reservationId")));
        if (d == null || key == null || !key.equals(d.loginId + "|" + r.get("date") + "|" + r.get("time"))) return apiFail("预约时段不存在");
        Date date = day(r.get("date"));
        if (status(d, date, r.get("time"), u.userId) != 1) return apiFail("该时段已被预约，请选择其他时段");
        Patient p = patient(u.userId);
        if (p == null) return apiFail("未填写个人信息");
        int reservationId = number(r.get("reservationId"));
        Manage m = holder(reservationId);
        if (m == null) {
            for (Manage old : new ArrayList<>(manages)) if (old.userId.equals(u.userId) && old.order == null) manages.remove(old);
            m = new Manage();
            m.id = ++seq;
            m.userId = u.userId;
            m.doctorId = d.loginId;
            m.reservationId = reservationId;
            m.date = r.get("date");
            m.time = r.get("time");
            m.space = spaceOn(d, date);
            manages.add(m);
        }
        Map<String, Object> result = map("referPrice", String.valueOf(d.referPrice), "cityprice", price(d, false),
                "doctor", map("realName", d.realName, "userImage", d.userImage), "imgUrl", d.userImage,
                "manage", map("id", m.id, "reservationDate", String.valueOf(date.getTime()), "reservationTime", m.time,
                        "serviceSpaceName", m.space.serviceSpaceName, "address", m.space.address),
                "user", map("idCardNo", p.idCardNo, "userName", p.userName, "userBirth", p.userBirth, "nation", p.nation,
                        "userPhone", p.userPhone != null ? p.userPhone : u.phone, "userSex", p.userSex, "profession", p.profession));
        boolean returning = d.returnPrice > 0 && visited(u.userId, d.loginId);
        result.put("referReturnPrice", returning ? String.valueOf(d.returnPrice) : "0");
        if (returning) result.put("returnCityPrice", price(d, true));
        return answer(200, "确认成功", result);
    }

    /** The registration item: the hospital's fee plus the doctor's part of the first- or return-visit price. */
    private Map<String, Object> price(Doctor d, boolean returnVisit) {
        int total = returnVisit ? d.returnPrice : d.referPrice;
        return map("elementcode", (returnVisit ? "FZ" : "SZ") + d.loginId, "elementname", returnVisit ? "复诊挂号" : "首诊挂号",
                "cityprice", (double) data.baseFee, "doctorcityprice", (double) (total - data.baseFee), "id", d.loginId * 10 + (returnVisit ? 2 : 1));
    }

    private Map<String, Object> identification(Req r) {
        User u = s.userById(r.get("userId"));
        Map<String, Object> no = new LinkedHashMap<>();
        no.put("status", 500);
        if (u == null || !u.loginName.equals(r.get("loginName"))) {
            no.put("message", "请先登录");
            return no;
        }
        Date birth = day(r.get("userBirth"));
        String why = !r.get("userName").matches("[\\u4e00-\\u9fa5·]{2,15}") ? "请输入真实姓名"
                : birth == null || birth.after(today()) ? "出生日期有误"
                : r.get("nation").isEmpty() ? "请选择民族"
                : !r.get("userSex").matches("[012]") ? "请选择性别"
                : r.get("province").isEmpty() || r.get("city").isEmpty() ? "请选择出生地址" : null;
        if (why != null) {
            no.put("message", why);
            return no;
        }
        Patient p = patient(u.userId);
        if (p == null) {
            p = new Patient();
            p.userId = u.userId;
            p.userPhone = u.phone;
            patients.add(p);
        }
        p.userName = r.get("userName");
        p.userBirth = r.get("userBirth");
        p.nation = r.get("nation");
        p.userSex = r.get("userSex");
        p.province = r.get("province");
        p.city = r.get("city");
        p.area = r.get("area");
        return answer(200, "保存成功", null);
    }

    /** Books the held slot: the goods must be the doctor's first- or return-visit item as resType says. */
    private Map<String, Object> order(Req r) {
        User u = s.userById(r.get("userId"));
        if (u == null) return apiFail("请先登录");
        Manage m = manage(number(r.get("recordId")));
        if (m == null || !m.userId.equals(u.userId) || !String.valueOf(m.doctorId).equals(r.get("salerId"))) return apiFail("请先选择预约时段");
        if (m.order != null) return apiFail("该时段已下单，请勿重复提交");
        Doctor d = doctor(r.get("salerId"));
        boolean returnVisit = "1".equals(r.get("resType"));
        if (returnVisit && !visited(u.userId, d.loginId)) return apiFail("您未在该医生处就诊过，请选择首诊");
        String[] goods = r.get("goods").split("_", -1);
        if (goods.length < 7 || !goods[6].equals(String.valueOf(d.loginId * 10 + (returnVisit ? 2 : 1)))) return apiFail("挂号项目与就诊类型不符");
        if (!r.get("userPhone").matches("1\\d{10}")) return apiFail("请输入正确的手机号码");
        DiagnoseApi.Order o = new DiagnoseApi.Order();
        o.dealId = "G" + (700000 + ++seq);
        o.orderCode = "GH" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + seq;
        o.userId = u.userId;
        o.cherryId = "C" + u.userId;
        o.name = "预约挂号·" + d.realName;
        o.amount = (returnVisit ? d.returnPrice : d.referPrice) * 100L;
        s.diagnose.orders.add(o);
        m.order = o;
        m.phone = r.get("userPhone");
        m.profession = r.get("profession");
        m.remark = r.get("remark");
        m.resType = returnVisit ? "1" : "0";
        boolean points = u.activated && o.amount > 0;
        return answer(200, "下单成功", map("vitaPolloOrderName", o.name, "journalCode", o.orderCode, "totalAmount", String.valueOf(o.amount),
                "activateStatus", u.activated ? "1" : "0", "availableBalance", u.points.toPlainString(), "cherryId", o.cherryId,
                "dealId", o.dealId, "errorCode", u.activated ? "" : "300", "errorMsg", u.activated ? "" : "您尚未开通医保积分账户，请使用微信支付",
                "isActive", points ? 0 : 1, "selfPayAmount", BigDecimal.valueOf(o.amount, 2).toPlainString()));
    }

    /** Phone quick pay: the CMB one-net pay page and the order it is posted; the bank answers, not this backend. */
    private Map<String, Object> eUserPay(Req r) {
        DiagnoseApi.Order o = null;
        for (DiagnoseApi.Order each : s.diagnose.orders)
            if (each.dealId.equals(DiagnoseApi.payParam(r, "dealId")) && each.cherryId.equals(DiagnoseApi.payParam(r, "cherryId"))) o = each;
        if (o == null || o.paid) return map("result_status", "1", "message", o == null ? "订单不存在" : "订单已支付");
        Map<String, Object> req = map("orderNo", o.orderCode, "amount", BigDecimal.valueOf(o.amount, 2).toPlainString(),
                "returnUrl", "http://cmbnprm/");
        return map("result_status", "0", "url", "https://" + CMB_PAGE + "?MB_EUserPay", "jsonRequestData", s.gson.toJson(map("reqData", req)));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
