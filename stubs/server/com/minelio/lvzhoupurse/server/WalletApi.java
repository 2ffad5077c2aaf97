package com.minelio.lvzhoupurse.server;

import com.minelio.lvzhoupurse.server.BackendServer.Req;
import com.minelio.lvzhoupurse.server.BackendServer.User;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.minelio.lvzhoupurse.server.BackendServer.fail;
import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * The wallet home's own endpoints (wallet.homeMain): the points balance of an eos account (the
 * User's points, 1 point = 1 yuan, so LZC and CNY are the same sum) and the user's usable coupons
 * (PayApi's coupons that have not expired and still have quota). The RMB account state comes from
 * RmbApi's isActivate. Errors answer status "500" with the message the app shows.
 */
class WalletApi {

    private final BackendServer s;

    WalletApi(BackendServer server) {
        s = server;
        s.route("api.wallet.example/app/eos/getBalance", true, this::balance);
        s.route("api.wallet.example/app/order/userCouponTotal", true, this::coupons);
    }

    /** {eosAcount = ParamEncoder.encode(eosAccount)}: result {LZC, CNY}. */
    private Map<String, Object> balance(Req r) {
        String account = r.decoded("eosAcount");
        User u = null;
        for (User each : s.users) if (!account.isEmpty() && account.equals(each.eosAccount)) u = each;
        if (u == null) return fail("500", "账户不存在");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("LZC", u.points.setScale(6, RoundingMode.DOWN).toPlainString());
        result.put("CNY", u.points.setScale(2, RoundingMode.DOWN).toPlainString());
        return ok("查询成功", result);
    }

    /** {userId}: haveCoupon "1" with the first usable coupon's name and the quota left on all of them, else "0". */
    private Map<String, Object> coupons(Req r) {
        User u = s.userById(r.get("userId"));
        if (u == null) return fail("500", "用户不存在");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<PayApi.Coupon> usable = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (PayApi.Coupon c : s.pay.coupons(u.userId)) {
            if (c.endDate.compareTo(today) < 0 || c.balance.signum() <= 0) continue;
            usable.add(c);
            total = total.add(c.balance);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("haveCoupon", usable.isEmpty() ? "0" : "1");
        if (!usable.isEmpty()) {
            result.put("couponName", usable.get(0).couponName + (usable.size() > 1 ? " 等" + usable.size() + "张" : ""));
            result.put("couponTotalAmount", total.setScale(2, RoundingMode.DOWN).toPlainString());
        }
        return ok("查询成功", result);
    }
}
