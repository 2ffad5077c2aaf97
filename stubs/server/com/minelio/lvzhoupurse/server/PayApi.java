package com.minelio.lvzhoupurse.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.minelio.lvzhoupurse.server.BackendServer.Entry;
import com.minelio.lvzhoupurse.server.BackendServer.Req;
import com.minelio.lvzhoupurse.server.BackendServer.User;
import com.minelio.lvzhoupurse.server.RmbApi.Account;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static com.minelio.lvzhoupurse.server.BackendServer.fail;
import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * Payments, QR codes, point transfers, contacts and coupons (packages pay, qrcode, wallet.accounts,
 * myset.contacts). Shops, coupons, contacts, hospital bills, medical-points and exchange orders,
 * exchange payment tokens, organisations and the PC-login agreements are seeded from pay.json;
 * points are the User's (1 point = 1 yuan). Every paid deal and transfer goes into the history
 * ledger (BackendServer.record) for both sides.
 * <p>
 * A shop deal (createDeal, then couponConfirm) is paid with points and the payment password
 * (goPayByEos) or through the WeChat-style UMS billing stand-in, which answers unpaid: only
 * {@link #weChatPaid} (a test's call, what the payment notice would do) settles it. Paying a shop
 * moves the amount less the coupon from the buyer to the shop; the shop then gives back its
 * incentive rate (代缴比例) of the amount to the buyer, and the coupon's personal quota drops by its
 * discount. Points are bought (virtualBuyPay) only through WeChat. A hospital or pharmacy paid by
 * its code (medicalQrCodePayOrder) gets a DiagnoseApi.Order, which diagnose.pay.PayMethodActivity
 * pays through DiagnoseApi. Receipt codes are drawn as PNG pictures served by the stand-in
 * (BackendServer.files). Errors answer status "500" with the message the app shows.
 */
public class PayApi {

    static final String SHOP = "231201", CONSUMER = "780126";

    static class Shop {
        String userId, shopName, rate;
        BigDecimal given = BigDecimal.ZERO;
    }

    /** A government consumption coupon: face value off an order of at least threshold, within the personal quota (balance). */
    public static class Coupon {
        public String couponNo, userId, couponName, endDate;
        public BigDecimal face, threshold, balance;
    }

    static class Contact {
        String userId, contactId, remakerName, cdate;
    }

    static class Org {
        String loginName, orgName, orgType;
    }

    /** A hospital bill paid by scanning its code (VINUXPAY001 / HIS002); amounts in fen, reimbursable is paid by the insurance. */
    static class Bill {
        String journalCode, contentType, clientType, userId, orgName, remarks;
        long amount, reimbursable;
        boolean paid;
    }

    /** A medical-points order (PS001, PS001_MERGE) or a points-exchange order (JY002), paid in points. */
    public static class PointsOrder {
        public String orderCode, contentType, userId, orderName, payType;
        public BigDecimal amount;
        public boolean paid;
    }

    /** A payment waiting behind an expiring QR code: "exchange" (points) or "buy-limit" (yuan from the RMB account). */
    public static class Token {
        public String token, userId, type, amount;
        int validMinutes;
        public long expireTime;
        public boolean paid;
    }

    /** A deal to pay on pay.PayMethodActivity: kind "shop" (payee = the shop), "bill" or "contributed"; amounts in fen. */
    public static class Deal {
        public String dealId, orderCode, xmlId, kind, userId, payee, name, couponNo, code;
        /** The order's amount, and what is taken off it (coupon discount, or the bill's reimbursable part). */
        public long amount, discount;
        public int integralNum;
        public boolean paid;
    }

    static class Data {
        List<Shop> shops;
        List<Coupon> coupons;
        List<Contact> contacts;
        List<Org> orgs;
        List<Bill> bills;
        List<PointsOrder> medicalOrders, exchangeOrders;
        List<Token> tokens;
        Set<String> pcAgreed;
    }

    private final BackendServer s;
    private final Data data;
    public final List<Deal> deals = new ArrayList<>();
    private final Set<String> publicKeys = new HashSet<>();
    /** PC-login tickets: ticket -> the userId that authorised it ("" while waiting). */
    public final Map<String, String> pcLogins = new LinkedHashMap<>();
    private final Map<String, Long> pcTicketExpiry = new HashMap<>();
    private int seq;

    PayApi(BackendServer server) {
        s = server;
        try (Reader r = new InputStreamReader(PayApi.class.getResourceAsStream("pay.json"), StandardCharsets.UTF_8)) {
            data = s.gson.fromJson(r, Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("pay.json not readable", e);
        }
        for (Token t : data.tokens) t.expireTime = System.currentTimeMillis() + t.validMinutes * 60000L;
        for (String shopInfo : new String[]{"api.payhub.example", "api.purse.example", "api.wallet.example", "api.service-host.example"})
            s.route(shopInfo + "/shop/getShopInfo", true, this::shopInfo);
        s.route("api.wallet.example/shop/getQRcode", true, this::qrCodes);
        s.route("api.service-host.example/suanni/getInviterList.vhtml", true, this::invited);
        s.route("api.payhub.example/org/getOrgBaseInfo", false, this::org);
        s.route("api.purse.example/app/getOrgBaseInfo", false, this::org);
        s.route("api.wallet-service.example/app/medicalQrCodePayOrder", false, this::orgOrder);
        s.route("api.payhub.example/pay/scanTwoDimensionCode", true, this::scanBill);
        s.route("api.purse.example/pay/baobei/scanTwoDimensionCode", true, this::scanBill);
        s.route("api.purse.example/wallet/order/createDeal", true, this::createDeal);
        s.route("api.wallet.example/lzb/order/couponConfirm", true, this::couponConfirm);
        s.route("api.wallet.example/pay/baobei/goPayByEos", true, this::payByPoints);
        s.route("api.wallet.example/pay/goPayUmsWeChatPay", true, this::weChatPay);
        s.route("api.wallet.example/pc/pay/transaction/baobei/virtualBuyPay", true, this::buyPoints);
        s.route("api.wallet.example/suanni/orderInfo.vhtml", true, r -> orderInfo(r, data.medicalOrders));
        s.route("api.wallet.example/suanni/exeTransfer.vhtml", true, r -> payOrder(r, data.medicalOrders, "医保支付"));
        s.route("api.wallet.example/snExchange/orderInfo.vhtml", true, r -> orderInfo(r, data.exchangeOrders));
        s.route("api.wallet.example/snExchange/exeSnExchangerTransfer.vhtml", true, r -> payOrder(r, data.exchangeOrders, "兑换"));
        s.route("api.purse.example/gcpay/getCurrentTime", true,
                r -> ok("查询成功", map("currentTime", String.valueOf(System.currentTimeMillis()))));
        s.route("api.purse.example/gcpay/checkPaymentPassword", true, this::payToken);
        s.route("api.payment-host.example/vinuxpay/baobei/getPublicKey", true, this::publicKey);
        s.route("api.wallet.example/pay/baobei/exeTransfer", true, this::transfer);
        s.route("api.wallet.example/pay/baobei/getBaobeiContacts", true, this::contacts);
        s.route("api.payment-host.example/shop/getShopRateById", true, r -> shopRate(r.get("loginId")));
        s.route("api.payment-host.example/shop/accumulateGivenCoin", true, this::givenCoin);
        s.route("api.payment-host.example/shop/rateSet", true, this::setRate);
        s.route("api.payhub.example/currency/checkCurrencyStatus.vhtml", true, this::currencyStatus);
        s.route("api.payhub.example/currency/pcLogin.vhtml", false, this::pcLogin);
    }

    // ---- state for tests and other areas ----

    /** A user's coupons, usable or not. */
    public synchronized List<Coupon> coupons(String userId) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : data.coupons) if (c.userId.equals(userId)) list.add(c);
        return list;
    }

    public synchronized Deal deal(String dealId) {
        for (Deal d : deals) if (d.dealId.equals(dealId)) return d;
        return null;
    }

    public synchronized Token token(String token) {
        for (Token t : data.tokens) if (t.token.equals(token)) return t;
        return null;
    }

    /** The QR text of a user's personal (transfer) code, or of a shop's receipt code. */
    public static String receiptCode(User u, boolean shop) {
        return "{\"contentType\":\"" + (shop ? SHOP : CONSUMER) + "\",\"codeContent\":\"" + (shop ? u.loginName : u.eosAccount) + "\"}";
    }

    /** What a PC login page shows as its QR code: the address the app posts the userId to (PCCodeLoginActivity's returnUrl). */
    public synchronized String pcLoginUrl() {
        String ticket = "PC" + Long.toString(System.nanoTime(), 36).toUpperCase();
        pcLogins.put(ticket, "");
        pcTicketExpiry.put(ticket, System.currentTimeMillis() + 5 * 60000L);
        return "https://api.payhub.example/currency/pcLogin.vhtml?ticket=" + ticket + "&loginId=";
    }

    /** Test hook: the UMS billing reports the deal paid by WeChat (what its payment notice would do). */
    public synchronized void weChatPaid(String dealId) {
        Deal d = deal(dealId);
        if (d != null && !d.paid) settle(d, false);
    }

    // ---- shops, receipt codes, invitations ----

    private Shop shop(User u) {
        if (u == null || !SHOP.equals(u.roleType)) return null;
        for (Shop sh : data.shops) if (sh.userId.equals(u.userId)) return sh;
        Shop sh = new Shop();
        sh.userId = u.userId;
        sh.shopName = u.certification != null && u.certification.get("shopName") != null ? u.certification.get("shopName") : u.nickname;
        sh.rate = "5";
        data.shops.add(sh);
        return sh;
    }

    /** {qrCodeContent = a login name, contentType}: the shop's name and rate, and the user's invitation code and count. */
    private Map<String, Object> shopInfo(Req r) {
        User u = s.user(r.get("qrCodeContent"));
        if (u == null) return fail("500", "二维码无效，未找到对应账户");
        Shop sh = shop(u);
        if (SHOP.equals(r.get("contentType")) && sh == null) return fail("500", "该二维码不是店铺收款码");
        Map<String, Object> result = map("shopName", sh == null ? "" : sh.shopName);
        result.put("rate", sh == null ? "" : sh.rate);
        result.put("codeInfo", map("code", u.inviteCode));
        result.put("inviteNum", String.valueOf(invited(u).size()));
        return ok("查询成功", result);
    }

    /** {loginName, memberType}: the pictures of the user's transfer code and, for a shop, its receipt code. */
    private Map<String, Object> qrCodes(Req r) {
        User u = s.user(r.get("loginName"));
        if (u == null) return fail("500", "用户不存在");
        if (u.eosAccount == null || u.eosAccount.isEmpty()) return fail("500", "请先激活账户");
        Map<String, Object> result = map("ordinaryCode", picture("ordinary_" + u.userId, receiptCode(u, false)));
        result.put("storeCode", shop(u) == null ? "" : picture("store_" + u.userId, receiptCode(u, true)));
        return ok("查询成功", result);
    }

    /** The QR code of text as a PNG picture (what a code printed or shown on another screen looks like). */
    public static byte[] qrPng(String text) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints);
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++)
                for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the QR code of text as a PNG served by the stand-in and returns its address. */
    private String picture(String name, String text) {
        String key = "picture.wallet.example/upload/qrcode/" + name + ".png";
        s.files.put(key, qrPng(text));
        String base = System.getProperty("api.server");
        return (base == null ? "https:/" : base) + "/" + key;
    }

    /** The users that registered with u's invitation code. */
    private List<User> invited(User u) {
        List<User> list = new ArrayList<>();
        for (User each : s.users)
            if (u.userName != null && !u.userName.isEmpty() && u.userName.equals(each.promoteName) && each != u) list.add(each);
        return list;
    }

    /**
     * {loginId, pageNo, pageSize}: a page of the people invited. One who has paid for something
     * (FIRST_ORDER "1") earns the inviter 10% of their payments, up to 20 yuan in points.
     */
    private Map<String, Object> invited(Req r) {
        User u = s.userById(r.get("loginId"));
        if (u == null) return fail("500", "用户不存在");
        int no, size;
        try {
            no = Integer.parseInt(r.get("pageNo"));
            size = Integer.parseInt(r.get("pageSize"));
        } catch (NumberFormatException e) {
            return fail("500", "分页参数错误");
        }
        List<User> all = invited(u);
        Map<String, Object> result = map("pageNo", all.isEmpty() ? null : String.valueOf(no));
        result.put("totalPage", String.valueOf((all.size() + size - 1) / size));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User each : all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size))) {
            BigDecimal paid = BigDecimal.ZERO;
            for (Entry e : s.ledger.getOrDefault(each.userId, Collections.<Entry>emptyList()))
                if (!e.in && e.kind.equals("支付")) paid = paid.add(new BigDecimal(e.amount));
            BigDecimal reward = paid.multiply(BigDecimal.valueOf(10, 2)).min(BigDecimal.valueOf(20)).setScale(2, RoundingMode.DOWN);
            Map<String, Object> row = map("LOGIN_NAME", each.loginName);
            row.put("MEMBER_TYPE", each.roleType);
            row.put("FIRST_ORDER", paid.signum() > 0 ? "1" : "0");
            row.put("EXCITATION_AMOUNT", reward.toPlainString());
            row.put("UN_EXCITATION_AMOUNT", BigDecimal.valueOf(2000, 2).subtract(reward).toPlainString());
            rows.add(row);
        }
        result.put("resultList", rows);
        return ok("查询成功", result);
    }

    private Org org(String loginName) {
        for (Org o : data.orgs) if (o.loginName.equals(loginName)) return o;
        return null;
    }

    /** {loginName = the organisation's code}: the hospital or pharmacy a scanned code belongs to. */
    private Map<String, Object> org(Req r) {
        Org o = org(r.get("loginName"));
        if (o == null) return fail("500", "收款机构不存在");
        Map<String, Object> result = map("orgName", o.orgName);
        result.put("loginName", o.loginName);
        result.put("orgType", o.orgType);
        return ok("查询成功", result);
    }

    /**
     * {receiveAcount = the organisation's code, payerAccount, paymentAmount (fen)}: an order for
     * diagnose.pay.PayMethodActivity, which pays it through DiagnoseApi's pay endpoints.
     */
    private Map<String, Object> orgOrder(Req r) {
        Org org = org(r.get("receiveAcount"));
        User u = s.user(r.get("payerAccount"));
        if (org == null) return fail("500", "收款机构不存在");
        if (u == null) return fail("500", "用户不存在");
        String fen = r.get("paymentAmount");
        if (!fen.matches("\\d{1,9}") || Long.parseLong(fen) == 0) return fail("500", "付款金额需大于0");
        DiagnoseApi.Order o = new DiagnoseApi.Order();
        o.dealId = "QD" + String.format("%06d", ++seq);
        o.orderCode = "QR" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq);
        o.userId = u.userId;
        o.cherryId = "C" + u.userId;
        o.amount = Long.parseLong(fen);
        o.name = org.orgName + "扫码付款";
        s.diagnose.orders.add(o);
        Map<String, Object> result = map("vitaPolloOrderName", o.name);
        result.put("journalCode", o.orderCode);
        result.put("totalAmount", fen);
        result.put("dealId", o.dealId);
        result.put("cherryId", o.cherryId);
        result.put("activateStatus", u.activated ? "1" : "0");
        result.put("availableBalance", u.points.toPlainString());
        result.put("isActive", u.activated ? 0 : 1);
        result.put("errorCode", u.activated ? "" : "300");
        result.put("errorMsg", u.activated ? "" : "您尚未开通医保积分账户，请使用微信支付");
        return ok("下单成功", result);
    }

    // ---- shop incentive ----

    private Map<String, Object> shopRate(String userId) {
        Shop sh = shop(s.userById(userId));
        return sh == null ? fail("500", "当前账户不是店铺") : ok("查询成功", map("rate", sh.rate));
    }

    private Map<String, Object> givenCoin(Req r) {
        Shop sh = shop(s.userById(r.get("userId")));
        return sh == null ? fail("500", "当前账户不是店铺") : ok("查询成功", map("sum", sh.given.setScale(2).toPlainString()));
    }

    /** {loginId, rate}: from 0.1 to 99.9 percent, one decimal at most. */
    private Map<String, Object> setRate(Req r) {
        Shop sh = shop(s.userById(r.get("loginId")));
        if (sh == null) return fail("500", "当前账户不是店铺");
        BigDecimal rate = number(r.get("rate"));
        if (rate == null || rate.scale() > 1 || rate.compareTo(BigDecimal.valueOf(1, 1)) < 0 || rate.compareTo(BigDecimal.valueOf(999, 1)) > 0)
            return fail("500", "激励比例须在0.1%至99.9%之间");
        sh.rate = rate.stripTrailingZeros().toPlainString();
        return ok("修改成功", map("rate", sh.rate));
    }

    // ---- deals ----

    private Deal newDeal(String kind, User buyer, long amount) {
        Deal d = new Deal();
        d.dealId = "PD" + String.format("%06d", ++seq);
        d.orderCode = "LZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", seq);
        d.xmlId = "ZB" + String.format("%08d", seq);
        d.kind = kind;
        d.userId = buyer.userId;
        d.amount = amount;
        deals.add(d);
        return d;
    }

    private String cherryId(User u) {
        Account a = s.rmb.account(u.userId);
        return a != null ? a.cherryId : "CH" + u.userId;
    }

    /** The fields every deal answer carries for the pay screen. */
    private Map<String, Object> dealResult(Deal d) {
        User u = s.userById(d.userId);
        Map<String, Object> m = map("dealId", d.dealId);
        m.put("orderCode", d.orderCode);
        m.put("cherryId", cherryId(u));
        m.put("availableBalance", u.points.setScale(2, RoundingMode.DOWN).toPlainString());
        m.put("activateStatus", u.activated ? "1" : "0");
        return m;
    }

    /** {qrCodeContent = the shop's login name, buyerLoginName, acount (fen)}: a deal with the coupons the buyer may use on it. */
    private Map<String, Object> createDeal(Req r) {
        User shopUser = s.user(r.decoded("qrCodeContent")), buyer = s.user(r.decoded("buyerLoginName"));
        Shop sh = shop(shopUser);
        if (sh == null) return fail("500", "店铺不存在");
        if (!shopUser.certified) return fail("500", "店铺尚未认证，暂不能收款");
        if (buyer == null) return fail("500", "用户不存在");
        if (buyer == shopUser) return fail("500", "不能向自己的店铺付款");
        String fen = r.decoded("acount");
        if (!fen.matches("\\d{1,9}") || Long.parseLong(fen) == 0) return fail("500", "付款金额错误");
        Deal d = newDeal("shop", buyer, Long.parseLong(fen));
        d.payee = shopUser.userId;
        d.name = sh.shopName;
        List<Map<String, Object>> usable = new ArrayList<>();
        for (Coupon c : coupons(buyer.userId)) {
            BigDecimal off = discount(c, d.amount);
            if (off == null) continue;
            Map<String, Object> row = map("couponNo", c.couponNo);
            row.put("couponName", c.couponName);
            row.put("couponBalance", c.balance.setScale(2).toPlainString());
            row.put("couponDiscountAmount", off.toPlainString());
            row.put("couponEndDate", c.endDate);
            usable.add(row);
        }
        Map<String, Object> result = dealResult(d);
        result.put("snstoreName", sh.shopName);
        result.put("xmlId", d.xmlId);
        result.put("userCanUseCoupons", usable);
        return ok("下单成功", result);
    }

    /** What the coupon takes off an order of amount fen (yuan, 2 decimals), or null when it cannot be used on it. */
    private static BigDecimal discount(Coupon c, long amount) {
        BigDecimal yuan = BigDecimal.valueOf(amount, 2);
        if (c.endDate.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0 || c.balance.signum() <= 0
                || yuan.compareTo(c.threshold) < 0) return null;
        return c.face.min(c.balance).min(yuan).setScale(2, RoundingMode.DOWN);
    }

    /** {userId, xmlId, couponNo and couponDiscountAmount when a coupon is used}: fixes the deal's coupon. */
    private Map<String, Object> couponConfirm(Req r) {
        Deal d = null;
        for (Deal each : deals) if (each.xmlId.equals(r.get("xmlId")) && each.userId.equals(r.get("userId"))) d = each;
        if (d == null || d.paid) return fail("500", "订单不存在或已支付");
        d.couponNo = null;
        d.discount = 0;
        if (!r.get("couponNo").isEmpty()) {
            Coupon c = null;
            for (Coupon each : coupons(d.userId)) if (each.couponNo.equals(r.get("couponNo"))) c = each;
            BigDecimal off = c == null ? null : discount(c, d.amount), asked = number(r.get("couponDiscountAmount"));
            if (off == null || asked == null || off.compareTo(asked) != 0) return fail("500", "该消费券不可用于本订单");
            d.couponNo = c.couponNo;
            d.discount = off.movePointRight(2).longValueExact();
        }
        Map<String, Object> result = dealResult(d);
        result.put("snstoreName", d.name);
        return ok("确认成功", result);
    }

    /** {journalCode, clientType, loginName}: a deal for the user's hospital bill. */
    private Map<String, Object> scanBill(Req r) {
        Bill b = null;
        for (Bill each : data.bills)
            if (each.journalCode.equals(r.decoded("journalCode")) && each.clientType.equals(r.decoded("clientType"))) b = each;
        User u = s.user(r.decoded("loginName"));
        if (b == null || u == null) return fail("500", "订单不存在");
        if (!b.userId.equals(u.userId)) return fail("500", "非本人订单，不能支付");
        if (b.paid) return fail("500", "订单已支付");
        Deal d = null;
        for (Deal each : deals) if (!each.paid && b.journalCode.equals(each.code)) d = each;
        if (d == null) {
            d = newDeal("bill", u, b.amount);
            d.code = b.journalCode;
            d.name = b.orgName;
            d.discount = b.reimbursable;
        }
        Map<String, Object> result = dealResult(d);
        result.put("orderCode", b.journalCode);
        result.put("amount", String.valueOf(b.amount));
        result.put("remarks", b.remarks);
        result.put("canReimbursementAmount", String.valueOf(b.reimbursable));
        result.put("selfPaySncNum", BigDecimal.valueOf(b.amount - b.reimbursable, 2).toPlainString());
        result.put("showFlag", b.reimbursable == 0 ? "300" : "200");
        result.put("showMessage", b.reimbursable == 0 ? "本单不在医保报销范围内，需全额自付" : "");
        return ok("查询成功", result);
    }

    /** {buyerLoginName, integralNum}: a deal to buy points at 1 yuan each, paid through WeChat. */
    private Map<String, Object> buyPoints(Req r) {
        User u = s.user(r.decoded("buyerLoginName"));
        if (u == null) return fail("500", "用户不存在");
        if (!u.activated) return fail("500", "请先激活医保积分账户");
        String n = r.decoded("integralNum");
        if (!n.matches("\\d{1,6}") || Integer.parseInt(n) == 0) return fail("500", "请输入正确的缴入数量");
        if (Integer.parseInt(n) > 10000) return fail("500", "单次缴入不能超过10000医保积分");
        Deal d = newDeal("contributed", u, Integer.parseInt(n) * 100L);
        d.integralNum = Integer.parseInt(n);
        d.name = "医保积分";
        Map<String, Object> result = dealResult(d);
        result.put("amount", String.valueOf(d.amount));
        result.put("productDesc", d.name);
        result.put("integralNum", n);
        return ok("下单成功", result);
    }

    private Deal payable(Req r) {
        Deal d = deal(r.decoded("dealId"));
        return d != null && cherryId(s.userById(d.userId)).equals(r.decoded("cherryId")) ? d : null;
    }

    /** {cherryId, trandferPass, dealId}: pays a deal with the buyer's points. */
    private Map<String, Object> payByPoints(Req r) {
        Deal d = payable(r);
        if (d == null) return fail("500", "订单不存在");
        if (d.paid) return fail("500", "订单已支付");
        if (d.kind.equals("contributed")) return fail("500", "购买医保积分请使用微信支付");
        User u = s.userById(d.userId);
        String check = checkPassword(u, r.decoded("trandferPass"));
        if (check != null) return fail("500", check);
        if (u.points.compareTo(BigDecimal.valueOf(d.amount - d.discount, 2)) < 0) return fail("500", "医保积分余额不足");
        settle(d, true);
        return ok("支付成功", null);
    }

    /** Marks the deal paid and moves the points: by the buyer's points (byPoints) or by money through WeChat. */
    private void settle(Deal d, boolean byPoints) {
        d.paid = true;
        User u = s.userById(d.userId);
        BigDecimal due = BigDecimal.valueOf(d.amount - d.discount, 2), amount = BigDecimal.valueOf(d.amount, 2);
        String way = byPoints ? "医保积分" : "微信";
        if (byPoints) u.points = u.points.subtract(due);
        if (d.kind.equals("contributed")) {
            u.points = u.points.add(BigDecimal.valueOf(d.integralNum));
            s.record(u.userId, true, true, d.integralNum + ".00", "缴入", "微信支付", "购买医保积分", d.orderCode);
        } else if (d.kind.equals("bill")) {
            for (Bill b : data.bills) if (b.journalCode.equals(d.code)) b.paid = true;
            s.record(u.userId, byPoints, false, due.toPlainString(), "支付", d.name, way + "支付·" + d.code, d.orderCode);
        } else {
            User shopUser = s.userById(d.payee);
            Shop sh = shop(shopUser);
            BigDecimal given = amount.multiply(new BigDecimal(sh.rate)).movePointLeft(2).setScale(2, RoundingMode.DOWN);
            shopUser.points = shopUser.points.add(amount).subtract(given);
            u.points = u.points.add(given);
            sh.given = sh.given.add(given);
            for (Coupon c : data.coupons)
                if (c.couponNo.equals(d.couponNo)) c.balance = c.balance.subtract(BigDecimal.valueOf(d.discount, 2));
            s.record(u.userId, byPoints, false, due.toPlainString(), "支付", byPoints ? shopUser.eosAccount : sh.shopName,
                    way + "支付·" + sh.shopName, d.orderCode);
            s.record(shopUser.userId, true, true, amount.toPlainString(), "收款", u.eosAccount, "扫码收款", d.orderCode);
            if (given.signum() > 0) {
                s.record(u.userId, true, true, given.toPlainString(), "激励", shopUser.eosAccount, "店铺激励", d.orderCode);
                s.record(shopUser.userId, true, false, given.toPlainString(), "激励", u.eosAccount, "店铺激励", d.orderCode);
            }
        }
    }

    /** {dealId, orderName, payType}: the UMS pre-order the WeChat plugin is handed. */
    private Map<String, Object> weChatPay(Req r) {
        Deal d = deal(r.decoded("dealId"));
        if (d == null) return fail("500", "订单不存在");
        if (d.paid) return fail("500", "订单已支付");
        if (!"CHINAUMS_WX_APP_PREORDER".equals(r.get("payType"))) return fail("500", "不支持的支付方式");
        String nonce = Integer.toHexString(s.random.nextInt()), timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> request = map("appid", "YOUR_WECHAT_APP_ID");
        request.put("partnerid", "1900000109");
        request.put("prepayid", "wx" + d.dealId + timestamp);
        request.put("package", "Sign=WXPay");
        request.put("noncestr", nonce);
        request.put("timestamp", timestamp);
        request.put("sign", BackendServer.md5Upper(d.dealId + nonce + timestamp + r.get("orderName")));
        return ok("下单成功", map("respStr", map("appPayRequest", request)));
    }

    // ---- medical-points and exchange orders, exchange tokens ----

    private static PointsOrder order(List<PointsOrder> orders, String code) {
        for (PointsOrder o : orders) if (o.orderCode.equals(code)) return o;
        return null;
    }

    /** {orderCode, contentType (PS001 types)}: the order to pay. */
    private Map<String, Object> orderInfo(Req r, List<PointsOrder> orders) {
        PointsOrder o = order(orders, r.get("orderCode"));
        if (o == null || (!r.get("contentType").isEmpty() && !o.contentType.equals(r.get("contentType")))) return fail("500", "订单不存在");
        Map<String, Object> result = map("orderName", o.orderName);
        result.put("orderCode", o.orderCode);
        result.put("payType", o.payType);
        result.put("orderAmount", o.amount.toPlainString());
        result.put("snPayCount", o.amount.toPlainString());
        return ok("查询成功", result);
    }

    /** {codeContent = the order code, userId, contentType, transPass}: pays the order with points. */
    private Map<String, Object> payOrder(Req r, List<PointsOrder> orders, String kind) {
        PointsOrder o = order(orders, r.decoded("codeContent"));
        if (o == null || !o.contentType.equals(r.decoded("contentType"))) return fail("500", "订单不存在");
        User u = s.userById(r.decoded("userId"));
        if (u == null || !o.userId.equals(u.userId)) return fail("500", "非本人订单，不能支付");
        if (o.paid) return fail("500", "订单已支付");
        String check = checkPassword(u, r.decoded("transPass"));
        if (check != null) return fail("500", check);
        if (u.points.compareTo(o.amount) < 0) return fail("500", "医保积分余额不足");
        u.points = u.points.subtract(o.amount);
        o.paid = true;
        s.record(u.userId, true, false, o.amount.setScale(2).toPlainString(), kind, "医保统筹账户", o.orderName, o.orderCode);
        return ok("支付成功", null);
    }

    /** {token, loginName, paymentPassword}: pays what waits behind an exchange QR code, before it expires. */
    private Map<String, Object> payToken(Req r) {
        Token t = token(r.decoded("token"));
        User u = s.user(r.decoded("loginName"));
        if (t == null || u == null) return fail("500", "二维码无效");
        if (!t.userId.equals(u.userId)) return fail("500", "非本人订单，不能支付");
        if (t.paid) return fail("500", "订单已支付");
        if (System.currentTimeMillis() > t.expireTime) return fail("500", "二维码已过期，请重新生成。");
        String check = checkPassword(u, r.decoded("paymentPassword"));
        if (check != null) return fail("500", check);
        BigDecimal amount = new BigDecimal(t.amount);
        if (t.type.equals("buy-limit")) {
            Account a = s.rmb.account(u.userId);
            long fen = amount.movePointRight(2).longValueExact();
            if (a == null || !a.activated || a.balance < fen) return fail("500", "人民币账户余额不足");
            a.balance -= fen;
            s.record(u.userId, false, false, amount.setScale(2).toPlainString(), "缴入", "医保积分交易所", "限购缴入", t.token);
        } else {
            if (u.points.compareTo(amount) < 0) return fail("500", "医保积分余额不足");
            u.points = u.points.subtract(amount);
            s.record(u.userId, true, false, amount.setScale(2).toPlainString(), "兑换", "医保积分交易所", "积分兑换", t.token);
        }
        t.paid = true;
        return ok("支付成功", null);
    }

    // ---- point transfers and contacts ----

    /** The one-time key a transfer must carry back. */
    private Map<String, Object> publicKey(Req r) {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 4; i++) key.append(String.format("%08x", s.random.nextInt()));
        publicKeys.add(key.toString());
        Map<String, Object> m = map("status", "200");
        m.put("message", "获取成功");
        m.put("publicKey", key.toString());
        return m;
    }

    /** {fromAccount, toAccount, transferAmount, publicKey, transPass, desc}: moves points between two eos accounts. */
    private Map<String, Object> transfer(Req r) {
        User from = byEos(r.decoded("fromAccount")), to = byEos(r.decoded("toAccount"));
        if (from == null) return fail("500", "转出账户不存在");
        if (!publicKeys.contains(r.decoded("publicKey"))) return fail("500", "安全密钥已失效，请重新发起转账");
        if (to == null) return fail("500", "收款地址不存在，请核对后重试");
        if (to == from) return fail("500", "不能转账给自己");
        BigDecimal amount = number(r.decoded("transferAmount"));
        if (amount == null || amount.signum() <= 0 || amount.scale() > 2) return fail("500", "转账金额错误");
        String check = checkPassword(from, r.decoded("transPass"));
        if (check != null) return fail("500", check);
        if (from.points.compareTo(amount) < 0) return fail("500", "医保积分余额不足");
        publicKeys.remove(r.decoded("publicKey")); // used up only by a transfer that is made
        from.points = from.points.subtract(amount);
        to.points = to.points.add(amount);
        String text = amount.setScale(2).toPlainString(), remark = r.get("desc");
        Entry e = s.record(from.userId, true, false, text, "转账", to.eosAccount, remark, null);
        s.record(to.userId, true, true, text, "转账", from.eosAccount, remark, e.code);
        Contact c = null;
        for (Contact each : data.contacts) if (each.userId.equals(from.userId) && each.contactId.equals(to.userId)) c = each;
        if (c == null) {
            c = new Contact();
            c.userId = from.userId;
            c.contactId = to.userId;
        }
        data.contacts.remove(c);
        c.cdate = e.date;
        data.contacts.add(c);
        return ok("转账成功", null);
    }

    private User byEos(String eos) {
        for (User u : s.users) if (!eos.isEmpty() && eos.equals(u.eosAccount)) return u;
        return null;
    }

    /** {userId, pageNo, pageSize}: the people the user transferred to, latest first. */
    private Map<String, Object> contacts(Req r) {
        User u = s.userById(r.decoded("userId"));
        if (u == null) return fail("500", "用户不存在");
        int no, size;
        try {
            no = Integer.parseInt(r.decoded("pageNo"));
            size = Integer.parseInt(r.decoded("pageSize"));
        } catch (NumberFormatException e) {
            return fail("500", "分页参数错误");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = data.contacts.size() - 1; i >= 0; i--) {
            Contact c = data.contacts.get(i);
            User other = s.userById(c.contactId);
            if (!c.userId.equals(u.userId) || other == null) continue;
            Map<String, Object> row = map("id", String.valueOf(i + 1));
            row.put("userId", u.userId);
            row.put("contactId", other.userId);
            row.put("contactLoginName", other.loginName);
            row.put("contactBaobeiAccuont", other.eosAccount);
            row.put("remakerName", c.remakerName);
            row.put("status", "1");
            row.put("cdate", c.cdate);
            row.put("mdate", c.cdate);
            rows.add(row);
        }
        return ok("查询成功", map("resultList", rows.subList(Math.min(rows.size(), (no - 1) * size), Math.min(rows.size(), no * size))));
    }

    // ---- PC login ----

    /** {loginId, currencyId}: "201" when the user has agreed to the exchange platform's terms, "202" when not yet. */
    private Map<String, Object> currencyStatus(Req r) {
        if (s.userById(r.get("loginId")) == null) return fail("500", "用户不存在");
        return data.pcAgreed.contains(r.get("loginId")) ? fail("201", "已签署平台协议") : fail("202", "请先同意平台协议");
    }

    /** ?ticket=..&loginId=USERID (the returnUrl of a PC login code): authorises that PC login; agreeing to the terms comes with it. */
    private Map<String, Object> pcLogin(Req r) {
        String ticket = r.get("ticket");
        Long expiry = pcTicketExpiry.get(ticket);
        Map<String, Object> m = new LinkedHashMap<>();
        if (expiry == null || !"".equals(pcLogins.get(ticket)) || System.currentTimeMillis() > expiry || s.userById(r.get("loginId")) == null) {
            m.put("successFlag", "0");
            m.put("msg", "二维码已失效，请刷新电脑端二维码后重试");
            return m;
        }
        pcLogins.put(ticket, r.get("loginId"));
        data.pcAgreed.add(r.get("loginId"));
        m.put("successFlag", "1");
        m.put("msg", "授权成功");
        return m;
    }

    // ---- helpers ----

    /** null when the payment password is right, else the message. */
    private static String checkPassword(User u, String password) {
        if (u.payPassword == null || u.payPassword.isEmpty()) return "请先设置支付密码";
        return u.payPassword.equals(password) ? null : "支付密码错误";
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
