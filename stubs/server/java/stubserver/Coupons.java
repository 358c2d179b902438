// Replacement for the app's server (stubs/server), coupons part: each user's repayment vouchers (one per
// loan awaiting repayment) and red packets (one per red-packet offer shared from a page), a voucher used on
// a loan lowering what is due, the cash red envelope (a reward for each invited phone that registered,
// withdrawals, the balance), and the invite SMS recorded per phone.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Coupons {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** A voucher given with a loan; is_use "1" usable, "2" used, "3" expired. */
    private static final class Voucher {
        final String id;
        final String loanId;
        final JSONObject card;
        final String due;
        String isUse = "1";

        Voucher(String id, String loanId, JSONObject card, String due) {
            this.id = id;
            this.loanId = loanId;
            this.card = card;
            this.due = due;
        }
    }

    /** A row of the cash red envelope: a reward (type 1) or a withdrawal (type 2), money in cents. */
    private static final class Record {
        final int type;
        final String title;
        final long cents;
        final long time = System.currentTimeMillis();
        int status;
        String statusText;

        Record(int type, String title, long cents, int status, String statusText) {
            this.type = type;
            this.title = title;
            this.cents = cents;
            this.status = status;
            this.statusText = statusText;
        }
    }

    private static final class Invite {
        final int uid;
        final long time = System.currentTimeMillis();
        boolean rewarded;

        Invite(int uid) {
            this.uid = uid;
        }
    }

    private final StubServer s;
    private final Accounts accounts;
    private final JSONObject conf;
    private final StubServer.Handler myLoan;
    private final Map<Integer, List<Voucher>> vouchers = new HashMap<>();
    /** Cents taken off each loan (by loan id) by vouchers. */
    private final Map<String, Long> deducted = new HashMap<>();
    private final Map<Integer, List<JSONObject>> packets = new HashMap<>();
    private final Map<Integer, List<Record>> records = new HashMap<>();
    /** The last invite SMS per phone. */
    private final Map<String, Invite> invites = new LinkedHashMap<>();

    Coupons(StubServer s, Accounts accounts, Map<String, StubServer.Handler> routes) {
        this.s = s;
        this.accounts = accounts;
        conf = s.seed.getJSONObject("coupons");
        myLoan = routes.get("creditLoanGetMyLoan");
        s.on("creditLoanGetMyLoan", this::myLoanAfterVouchers);
        s.on("creditMyCouponList", this::myVouchers);
        s.on("creditGetUserLoanList", this::loansForVoucher);
        s.on("creditCouponDeductible", this::useVoucher);
        s.on("creditMyPacket", this::myPackets);
        s.on("creditUpdateRedPacket", this::sharePacket);
        s.on("Redpacket", this::envelope);
        s.on("RedpacketList", this::envelopeRecords);
        s.on("creditSendInviteSms", this::sendInvites);
        s.on("creditCreditGetInviteLast", this::myInvites);
    }

    // ---- vouchers ----

    /** The loans awaiting repayment as Loans lists them (newest first), with what vouchers took off their debt. */
    private JSONArray loans(StubServer.Req r) {
        JSONArray list = ((JSONObject) myLoan.handle(r)).getJSONObject("item").getJSONArray("list");
        for (Object o : list) {
            JSONObject loan = (JSONObject) o;
            long debt = cents(loan.getString("debt")) - deducted.getOrDefault(loanId(loan), 0L);
            loan.put("debt", yuan(Math.max(0, debt)));
        }
        return list;
    }

    /** Loans names a loan only in its page URL (…?id=N). */
    private static String loanId(JSONObject loan) {
        String url = loan.getString("url");
        return url.substring(url.lastIndexOf("id=") + 3);
    }

    private Object myLoanAfterVouchers(StubServer.Req r) {
        JSONObject data = (JSONObject) myLoan.handle(r);
        data.getJSONObject("item").put("list", loans(r));
        return data;
    }

    /** The user's vouchers, newest first: each loan brings one, valid until the loan is due. */
    private List<Voucher> vouchersOf(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        List<Voucher> mine = vouchers.computeIfAbsent(u.uid, k -> new ArrayList<>());
        JSONArray loans = loans(r);
        for (int i = loans.size() - 1; i >= 0; i--) {
            JSONObject loan = loans.getJSONObject(i);
            boolean given = false;
            for (Voucher v : mine) {
                given |= v.loanId.equals(loanId(loan));
            }
            if (!given) {
                JSONObject card = (JSONObject) s.abs(s.seed.getJSONObject("loan").getJSONObject("repay_coupon"));
                mine.add(0, new Voucher("v" + u.uid + "-" + loanId(loan), loanId(loan), card, loan.getString("plan_fee_time")));
            }
        }
        String today = date(System.currentTimeMillis());
        for (Voucher v : mine) {
            if ("1".equals(v.isUse) && v.due.compareTo(today) < 0) {
                v.isUse = "3";
            }
        }
        return mine;
    }

    private Object myVouchers(StubServer.Req r) {
        JSONArray list = new JSONArray();
        for (Voucher v : vouchersOf(r)) {
            JSONObject item = (JSONObject) v.card.clone();
            item.put("coupon_id", v.id);
            item.put("is_use", v.isUse);
            item.put("time", "有效期至" + v.due);
            list.add(item);
        }
        return item(list);
    }

    /** The user's usable voucher of coupon_id; a used or expired one is refused. */
    private Voucher usable(StubServer.Req r) {
        for (Voucher v : vouchersOf(r)) {
            if (v.id.equals(r.p("coupon_id"))) {
                if ("2".equals(v.isUse)) {
                    throw new StubServer.Fail("1", "该代金券已使用");
                } else if ("3".equals(v.isUse)) {
                    throw new StubServer.Fail("1", "该代金券已过期");
                }
                return v;
            }
        }
        throw new StubServer.Fail("1", "代金券不存在");
    }

    /** The loans a voucher may lower: still owing at least the voucher's minimum. */
    private List<JSONObject> eligible(StubServer.Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : loans(r)) {
            JSONObject loan = (JSONObject) o;
            if (cents(loan.getString("debt")) >= conf.getLongValue("voucher_min_debt") * 100) {
                list.add(loan);
            }
        }
        return list;
    }

    private Object loansForVoucher(StubServer.Req r) {
        usable(r);
        JSONArray list = new JSONArray();
        for (JSONObject loan : eligible(r)) {
            JSONObject row = new JSONObject(true);
            row.put("order_id", loanId(loan));
            row.put("total_money_time", "还款日");
            row.put("plan_repayment_time", loan.getString("plan_fee_time"));
            row.put("total_money_name", "应还金额");
            row.put("true_total_money", loan.getString("debt"));
            list.add(row);
        }
        return item(list);
    }

    /** Takes the voucher's amount off the loan's debt (never below 0) and marks the voucher used. */
    private Object useVoucher(StubServer.Req r) {
        Voucher v = usable(r);
        for (JSONObject loan : eligible(r)) {
            if (loanId(loan).equals(r.p("order_id"))) {
                long cut = Math.min(cents(v.card.getString("amount")), cents(loan.getString("debt")));
                deducted.merge(loanId(loan), cut, Long::sum);
                v.isUse = "2";
                r.message = "使用成功，已抵扣" + yuan(cut) + "元";
                return null;
            }
        }
        throw new StubServer.Fail("1", "该借款不能使用此代金券");
    }

    // ---- red packets ----

    private Object myPackets(StubServer.Req r) {
        List<JSONObject> mine = packets.getOrDefault(accounts.me(r).uid, new ArrayList<>());
        String today = date(System.currentTimeMillis());
        for (JSONObject p : mine) {
            if ("1".equals(p.getString("is_use")) && p.getString("until").compareTo(today) < 0) {
                p.put("is_use", "3");
            }
        }
        return item(mine);
    }

    /** A shared offer (pack_id, type 1 or 2 as the page sent it) becomes the user's red packet, once. */
    private Object sharePacket(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        JSONObject offer = conf.getJSONObject("offers").getJSONObject(r.p("pack_id"));
        if (offer == null || !String.valueOf(offer.getIntValue("type")).equals(r.p("type"))) {
            throw new StubServer.Fail("1", "红包不存在");
        }
        List<JSONObject> mine = packets.computeIfAbsent(u.uid, k -> new ArrayList<>());
        for (JSONObject p : mine) {
            if (p.getString("pack_id").equals(r.p("pack_id"))) {
                r.message = "红包已领取";
                return null;
            }
        }
        String until = date(System.currentTimeMillis() + offer.getIntValue("valid_days") * DAY);
        JSONObject packet = new JSONObject(true);
        packet.put("pack_id", r.p("pack_id"));
        packet.put("is_use", "1");
        packet.put("amount", offer.getString("amount"));
        packet.put("title", offer.getString("title"));
        packet.put("bank_name", offer.getString("bank_name"));
        packet.put("until", until);
        packet.put("str_date", "有效期至" + until);
        mine.add(0, packet);
        r.message = "领取成功";
        return null;
    }

    // ---- cash red envelope ----

    /** The user's records, newest first, after rewarding each phone they invited that has registered since. */
    private List<Record> recordsOf(Accounts.User u) {
        List<Record> mine = records.computeIfAbsent(u.uid, k -> new ArrayList<>());
        for (Map.Entry<String, Invite> e : invites.entrySet()) {
            Invite invite = e.getValue();
            if (invite.uid == u.uid && !invite.rewarded && accounts.users.containsKey(e.getKey())) {
                invite.rewarded = true;
                String phone = e.getKey();
                mine.add(0, new Record(1, "邀请好友" + phone.substring(0, 3) + "****" + phone.substring(7) + "注册",
                        conf.getLongValue("invite_reward") * 100, 0, "已到账"));
            }
        }
        return mine;
    }

    /** Rewards less withdrawals that did not fail (status 2). */
    private long balance(Accounts.User u) {
        long balance = 0;
        for (Record record : recordsOf(u)) {
            if (record.type == 1) {
                balance += record.cents;
            } else if (record.status != 2) {
                balance -= record.cents;
            }
        }
        return balance;
    }

    /** A withdrawal made outside the app: at least min_pop yuan and at most the balance; it is on its way (status 1). */
    void withdraw(String phone, long cents) {
        Accounts.User u = accounts.users.get(phone);
        if (cents < conf.getLongValue("min_pop") * 100 || cents > balance(u)) {
            throw new IllegalArgumentException("提现金额不可用: " + cents);
        }
        recordsOf(u).add(0, new Record(2, "提现到微信", cents, 1, "处理中"));
    }

    private Object envelope(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        long total = 0;
        for (Record record : recordsOf(u)) {
            if (record.type == 1) {
                total += record.cents;
            }
        }
        long balance = balance(u);
        JSONObject data = new JSONObject(true);
        data.put("amount_can_pop", yuan(balance));
        data.put("amount_history", yuan(total));
        data.put("pop_status", balance >= conf.getLongValue("min_pop") * 100);
        data.put("tip_desc", conf.getJSONArray("tip_desc"));
        data.put("pop_desc", conf.getJSONArray("pop_desc"));
        return data;
    }

    /** One page (from 0, 20 rows) of the rewards (type 1) or withdrawals (type 2). */
    private Object envelopeRecords(StubServer.Req r) {
        List<Record> rows = new ArrayList<>();
        for (Record record : recordsOf(accounts.me(r))) {
            if (String.valueOf(record.type).equals(r.p("type"))) {
                rows.add(record);
            }
        }
        int page = Math.max(0, parseInt(r.p("page")));
        JSONArray list = new JSONArray();
        for (int i = page * 20; i < rows.size() && i < page * 20 + 20; i++) {
            Record record = rows.get(i);
            JSONObject row = new JSONObject(true);
            row.put("title", record.title);
            row.put("time", time(record.time));
            row.put("statusText", record.statusText);
            row.put("money", (record.type == 1 ? "+" : "-") + yuan(record.cents));
            row.put("status", record.status);
            list.add(row);
        }
        return list;
    }

    // ---- invite SMS ----

    /** Sends the invite SMS to each phone (comma separated); the phone's record names the last inviter. */
    private Object sendInvites(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        List<String> phones = new ArrayList<>();
        for (String phone : r.p("phones").split(",")) {
            if (!phone.trim().matches(Accounts.PHONE)) {
                throw new StubServer.Fail("1", "手机号格式不正确");
            }
            phones.add(phone.trim());
        }
        for (String phone : phones) {
            if (accounts.users.containsKey(phone)) {
                throw new StubServer.Fail("1", phone + "已注册，无需邀请");
            }
        }
        for (String phone : phones) {
            invites.remove(phone);
            invites.put(phone, new Invite(u.uid));
        }
        r.message = "邀请短信已发送";
        return null;
    }

    private Object myInvites(StubServer.Req r) {
        int uid = accounts.me(r).uid;
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Invite> e : invites.entrySet()) {
            if (e.getValue().uid == uid) {
                JSONObject row = new JSONObject(true);
                row.put("phone", e.getKey());
                row.put("time", date(e.getValue().time));
                list.add(0, row);
            }
        }
        return item(list);
    }

    private static JSONObject item(Object item) {
        JSONObject data = new JSONObject();
        data.put("item", item);
        return data;
    }

    private static long cents(String yuan) {
        return Math.round(Double.parseDouble(yuan) * 100);
    }

    private static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
