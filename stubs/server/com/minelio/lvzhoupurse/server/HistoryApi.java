package com.minelio.lvzhoupurse.server;

import com.minelio.lvzhoupurse.server.BackendServer.Entry;
import com.minelio.lvzhoupurse.server.BackendServer.Req;
import com.minelio.lvzhoupurse.server.BackendServer.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.minelio.lvzhoupurse.server.BackendServer.fail;
import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * Transaction history and member day: the points and RMB pages of the ledger (BackendServer.record),
 * newest first, with "total" = the number of pages (TransactionRecordActivity compares it with the
 * page asked), and the member-day draw for a paid order.
 */
class HistoryApi {

    private final BackendServer s;
    /** orderCode -> the prize drawn for it, so a second look shows the same prize. */
    private final Map<String, Map<String, String>> prizes = new HashMap<>();

    HistoryApi(BackendServer server) {
        s = server;
        s.route("api.purse.example/pay/baobei/getBaobeiTransferList", true, this::pointsPage);
        s.route("api.purse.example/pay/apinew/scanlift/scanLog", true, this::rmbPage);
        s.route("api.wallet.example/suanni/memberDayPrize.vhtml", true, this::memberDayPrize);
    }

    /** {eosAccount, monthtime ("yyyy-MM" or ""), pageNo, pageSize}, all ParamEncoder-encoded. */
    private Map<String, Object> pointsPage(Req r) {
        String account = r.decoded("eosAccount"), month = r.decoded("monthtime");
        User u = null;
        for (User each : s.users) if (!account.isEmpty() && account.equals(each.eosAccount)) u = each;
        if (u == null) return fail("500", "账户不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Entry e : newestFirst(u)) {
            if (!e.points || !e.date.startsWith(month)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(e.seq));
            row.put("journal_code", e.code);
            row.put("from_account", e.in ? e.counterpart : u.eosAccount);
            row.put("to_account", e.in ? u.eosAccount : e.counterpart);
            row.put("transfer_amount", e.amount);
            row.put("transfer_type", e.kind);
            row.put("transfer_desc", e.remark);
            row.put("eos_transfer_id", BackendServer.md5Upper(e.code).toLowerCase());
            row.put("eos_block_num", String.valueOf(10000000 + e.seq));
            row.put("cdate", e.date);
            rows.add(row);
        }
        return page(rows, r.decoded("pageNo"), r.decoded("pageSize"));
    }

    /** {currentPage, cherryCode, type ("0" all, "1" in, "2" out), pageSize}, all encoded. */
    private Map<String, Object> rmbPage(Req r) {
        String cherryCode = r.decoded("cherryCode"), type = r.decoded("type");
        User u = null;
        for (User each : s.users) if (cherryCode.equals(each.cherryCode)) u = each;
        if (u == null) return fail("500", "账户不存在");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Entry e : newestFirst(u)) {
            String rowType = e.in ? "1" : "2";
            if (e.points || !(type.equals("0") || type.equals(rowType))) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("amount", e.amount);
            row.put("typeComment", e.kind);
            row.put("businessName", e.counterpart);
            row.put("journalCode", e.code);
            row.put("cdate", e.date);
            row.put("changeType", e.in ? "0" : "1");
            row.put("type", rowType);
            row.put("productInfo", e.remark);
            rows.add(row);
        }
        return page(rows, r.decoded("currentPage"), r.decoded("pageSize"));
    }

    private List<Entry> newestFirst(User u) {
        List<Entry> all = new ArrayList<>(s.ledger.getOrDefault(u.userId, Collections.<Entry>emptyList()));
        Collections.reverse(all);
        return all;
    }

    /** One page of rows (pages from 1) with total = the number of pages. */
    private static Map<String, Object> page(List<Map<String, Object>> rows, String pageNo, String pageSize) {
        int no, size;
        try {
            no = Integer.parseInt(pageNo);
            size = Integer.parseInt(pageSize);
        } catch (NumberFormatException e) {
            return fail("500", "分页参数错误");
        }
        if (no < 1 || size < 1) return fail("500", "分页参数错误");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total", String.valueOf((rows.size() + size - 1) / size));
        result.put("dataList", rows.subList(Math.min(rows.size(), (no - 1) * size), Math.min(rows.size(), no * size)));
        return ok("查询成功", result);
    }

    /**
     * {orderCode}: the prize for a paid order (a ledger row going out with that code). Drawn once
     * from a random seeded with the order code: level 1 (10%), 2 (30%) or 3 (60%), worth 29%, 19% or
     * 9% of the amount paid, at least 1; later looks show the same prize.
     */
    private Map<String, Object> memberDayPrize(Req r) {
        String orderCode = r.get("orderCode");
        Map<String, String> prize = prizes.get(orderCode);
        if (prize == null) {
            Entry paid = null;
            for (List<Entry> rows : s.ledger.values())
                for (Entry e : rows) if (!e.in && e.code.equals(orderCode)) paid = e;
            if (paid == null) return fail("500", "订单不存在");
            int draw = new Random(orderCode.hashCode()).nextInt(10);
            int level = draw < 1 ? 1 : draw < 4 ? 2 : 3;
            double rate = level == 1 ? 0.29 : level == 2 ? 0.19 : 0.09;
            prize = new LinkedHashMap<>();
            prize.put("prizeLevel", String.valueOf(level));
            prize.put("prizeSnNum", String.valueOf(Math.max(1, Math.round(Double.parseDouble(paid.amount) * rate))));
            prizes.put(orderCode, prize);
        }
        return ok("抽奖成功", prize);
    }
}
