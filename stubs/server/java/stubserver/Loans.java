// Replacement for the app's server (stubs/server), loan part: the loan tab's amounts, the confirm-loan preview
// computed from money and period, loans created after the trade-password check, the user's loans awaiting
// repayment, the calendar reminder of the latest loan due and the voucher offered for repayment. The index,
// confirm, apply and order-list keys are shared with Recycling: a confirm for the money of the user's valuation
// (what the recycling screens send) and an apply with Recycling's card_type 2 (the offer's, sent back) go on to
// Recycling's handler, refusals included, and the order list holds both kinds. The user info's usable amount is
// the unused credit line.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Loans {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** A loan of money yuan for period days; the fee is kept from what is paid out. */
    private static final class Loan {
        final int id;
        final int uid;
        final long money;
        final int period;
        final long fee;
        final long created = System.currentTimeMillis();

        Loan(int id, int uid, long money, int period, long fee) {
            this.id = id;
            this.uid = uid;
            this.money = money;
            this.period = period;
            this.fee = fee;
        }

        long due() {
            return created + period * DAY;
        }

        /** Whole days past the due time, counting a started day. */
        long overdueDays() {
            long late = System.currentTimeMillis() - due();
            return late <= 0 ? 0 : late / DAY + 1;
        }
    }

    private final StubServer s;
    private final Accounts accounts;
    private final JSONObject conf;
    private final List<Loan> loans = new ArrayList<>();
    private final StubServer.Handler recycleIndex;
    private final StubServer.Handler recycleConfirm;
    private final StubServer.Handler recycleApply;
    private final StubServer.Handler recycleOrders;
    private final StubServer.Handler cards;

    Loans(StubServer s, Accounts accounts, Map<String, StubServer.Handler> routes) {
        this.s = s;
        this.accounts = accounts;
        conf = s.seed.getJSONObject("loan");
        recycleIndex = routes.get("creditAppIndex");
        recycleConfirm = routes.get("creditLoanGetConfirmLoan");
        recycleApply = routes.get("creditLoanApplyLoan");
        recycleOrders = routes.get("creditLoanGetMyOrders");
        cards = routes.get("creditCreditCardGetBankCard");
        s.on("creditAppIndex", this::index);
        s.on("creditLoanGetConfirmLoan", this::confirmLoan);
        s.on("creditLoanApplyLoan", this::applyLoan);
        s.on("creditLoanGetMyOrders", this::myOrders);
        s.on("creditLoanGetMyLoan", this::myLoan);
        s.on("calendar", this::calendar);
        s.on("creditLoanRepayGetCoupon", this::repayCoupon);
        StubServer.Handler info = routes.get("creditUserGetInfo");
        s.on("creditUserGetInfo", r -> {
            JSONObject data = (JSONObject) info.handle(r);
            JSONObject credit = data.getJSONObject("item").getJSONObject("credit_info");
            Accounts.User u = accounts.me(r);
            credit.put("card_amount", String.valueOf(line(u)));
            credit.put("card_unused_amount", unusedLine(u));
            return data;
        });
    }

    /** Recycling's index plus the amounts (cents) the user may borrow; 1 becomes 3 when the line is used up. */
    private Object index(StubServer.Req r) {
        JSONObject data = (JSONObject) recycleIndex.handle(r);
        List<String> amounts = amounts(sessionUser(r));
        data.put("amounts", amounts);
        data.put("amounts_min", amounts.isEmpty() ? 0 : Long.parseLong(amounts.get(0)));
        if (data.getIntValue("amount_button") == 1 && amounts.isEmpty()) {
            data.put("amount_button", 3);
        }
        return data;
    }

    /** Steps from min up to the unused credit line. */
    private List<String> amounts(Accounts.User u) {
        long line = unusedLine(u);
        List<String> amounts = new ArrayList<>();
        for (long a = conf.getLongValue("min"); a <= line; a += conf.getLongValue("step")) {
            amounts.add(String.valueOf(a));
        }
        return amounts;
    }

    /** The user's quota, or the default line for visitors and new users (cents). */
    private long line(Accounts.User u) {
        return u == null || u.quota <= 0 ? conf.getLongValue("line") : u.quota;
    }

    /** The line less the loans awaiting repayment (cents). */
    private long unusedLine(Accounts.User u) {
        long line = line(u);
        if (u != null) {
            for (Loan l : loansOf(u.uid)) {
                line -= l.money * 100;
            }
        }
        return line;
    }

    /** A confirm for exactly the money of the user's valuation, which Recycling's index offers as amounts_max. */
    private boolean forRecycling(StubServer.Req r) {
        long valuation = ((JSONObject) recycleIndex.handle(r)).getLongValue("amounts_max");
        return valuation > 0 && valuation == parseInt(r.p("money")) * 100L;
    }

    private Object confirmLoan(StubServer.Req r) {
        if (forRecycling(r)) {
            return recycleConfirm.handle(r);
        }
        Accounts.User u = accounts.me(r);
        long money = checkLoan(r, u);
        int period = parseInt(r.p("period"));
        long fee = fee(money, period);
        JSONObject card = debitCard(r);
        JSONObject item = new JSONObject(true);
        item.put("money", String.valueOf(money));
        item.put("period", period);
        item.put("card_type", parseInt(r.p("card_type")));
        item.put("coupon_id", "");
        item.put("counter_fee", String.valueOf(fee));
        item.put("true_money", String.valueOf(money - fee));
        item.put("bank_name", card.getString("bank_name"));
        item.put("card_no", card.getString("card_no"));
        item.put("tips", conf.getString("tips"));
        item.put("real_pay_pwd_status", u.payPwd == null ? 0 : 1);
        return item(item);
    }

    /** Checks the trade password, then the same rules as the preview, and creates the loan. */
    private Object applyLoan(StubServer.Req r) {
        if (r.p("card_type").equals("2")) {
            return recycleApply.handle(r);
        }
        Accounts.User u = accounts.me(r);
        if (u.payPwd == null) {
            throw new StubServer.Fail("1", "请先设置交易密码");
        }
        // The same hash as Accounts keeps for trade passwords.
        if (!u.payPwd.equals(Accounts.digest("SHA-256", u.phone + ":" + r.p("pay_password")))) {
            throw new StubServer.Fail("1", "交易密码错误");
        }
        long money = checkLoan(r, u);
        int period = parseInt(r.p("period"));
        Loan l = new Loan(5001 + loans.size(), u.uid, money, period, fee(money, period));
        loans.add(l);
        JSONObject item = new JSONObject(true);
        item.put("order_id", String.valueOf(l.id));
        item.put("apply_url", s.baseUrl() + "/page/loan?id=" + l.id);
        r.message = "申请成功";
        return item(item);
    }

    /** A loan needs what Recycling's index calls ready (amount_button 1), an offered amount and its period; returns the money. */
    private long checkLoan(StubServer.Req r, Accounts.User u) {
        JSONObject index = (JSONObject) recycleIndex.handle(r);
        if (index.getIntValue("amount_button") != 1) {
            throw new StubServer.Fail("1", "请先完成认证");
        }
        long money = parseInt(r.p("money"));
        if (!amounts(u).contains(String.valueOf(money * 100))) {
            throw new StubServer.Fail("1", "借款金额超出可用额度");
        }
        if (parseInt(r.p("period")) != index.getIntValue("amount_days")) {
            throw new StubServer.Fail("1", "借款期限错误");
        }
        return money;
    }

    private long fee(long money, int period) {
        return Math.round(money * conf.getDoubleValue("day_fee_permille") * period / 1000);
    }

    /** The debit card the loan is paid to, as Recycling lists the user's cards. */
    private JSONObject debitCard(StubServer.Req r) {
        for (Object o : ((JSONObject) cards.handle(r)).getJSONArray("item")) {
            JSONObject card = (JSONObject) o;
            if (card.getIntValue("card_type") == 2 && !card.getString("card_no").isEmpty()) {
                return card;
            }
        }
        throw new StubServer.Fail("1", "请先绑定收款银行卡");
    }

    /** Recycling orders and loans together, newest first, page by page (pagsize rows). */
    private Object myOrders(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        StubServer.Req all = new StubServer.Req();
        all.session = r.session;
        all.params.put("page", "1");
        all.params.put("pagsize", "100000");
        List<JSONObject> rows = new ArrayList<>();
        for (Loan l : loansOf(u.uid)) {
            JSONObject row = new JSONObject(true);
            row.put("title", "借款  " + l.money + "元");
            row.put("time", time(l.created));
            row.put("text", l.overdueDays() > 0 ? "<font color='#E5443C'>已逾期</font>" : "<font color='#2F7CF6'>待还款</font>");
            row.put("url", s.baseUrl() + "/page/loan?id=" + l.id);
            rows.add(row);
        }
        for (Object o : ((JSONObject) recycleOrders.handle(all)).getJSONArray("item")) {
            rows.add((JSONObject) o);
        }
        rows.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        JSONArray list = new JSONArray();
        list.addAll(page(rows, r, 10));
        return item(list);
    }

    /** The rows of the asked page: page counts from 1, pagsize rows each (defaultSize without one). */
    private static <T> List<T> page(List<T> rows, StubServer.Req r, int defaultSize) {
        int page = Math.max(1, parseInt(r.p("page")));
        int size = Math.max(1, r.p("pagsize").isEmpty() ? defaultSize : parseInt(r.p("pagsize")));
        return rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
    }

    /** The loans awaiting repayment, newest first, page by page; an overdue one says 已逾期 and owes a late fee per day. */
    private Object myLoan(StubServer.Req r) {
        List<Loan> loans = loansOf(accounts.me(r).uid);
        JSONArray list = new JSONArray();
        for (Loan l : page(loans, r, loans.size())) {
            long days = l.overdueDays();
            double late = l.money * conf.getDoubleValue("late_fee_permille") * days / 1000;
            JSONObject row = new JSONObject(true);
            row.put("debt", money(l.money + late));
            row.put("text_tip", days > 0 ? "<font color='#E5443C'>已逾期" + days + "天</font>"
                    : "距还款日还有" + ((l.due() - System.currentTimeMillis()) / DAY) + "天");
            row.put("receipts", money(l.money - l.fee));
            row.put("counter_fee", money(l.fee));
            row.put("day", String.valueOf(l.period));
            row.put("loan_time", date(l.created));
            row.put("plan_fee_time", date(l.due()));
            row.put("late_fee", money(late));
            row.put("url", s.baseUrl() + "/page/loan?id=" + l.id);
            row.put("pay_url", s.baseUrl() + "/page/pay?id=" + l.id);
            row.put("have_repayment", money(0));
            list.add(row);
        }
        JSONObject item = new JSONObject(true);
        item.put("count", String.valueOf(loans.size()));
        item.put("list", list);
        return item(item);
    }

    /** The reminder of the user's newest loan, at its due time (seconds); none without a loan. */
    private Object calendar(StubServer.Req r) {
        List<Loan> mine = loansOf(accounts.me(r).uid);
        if (mine.isEmpty()) {
            return null;
        }
        Loan l = mine.get(0);
        JSONObject data = new JSONObject(true);
        data.put("cid", l.id);
        data.put("unique_id", "loan-" + l.id);
        data.put("title", s.seed.getJSONObject("config").getString("name") + "还款提醒");
        data.put("description", "您的借款" + l.money + "元将于" + date(l.due()) + "到期，请按时还款");
        data.put("location", "");
        data.put("start_time", l.due() / 1000);
        data.put("end_time", l.due() / 1000 + 3600);
        data.put("minutes", conf.getIntValue("reminder_minutes"));
        return data;
    }

    /** The repayment voucher, offered while the user has a loan to repay, valid until its due date. */
    private Object repayCoupon(StubServer.Req r) {
        List<Loan> mine = loansOf(accounts.me(r).uid);
        if (mine.isEmpty()) {
            return null;
        }
        JSONObject coupon = (JSONObject) s.abs(conf.getJSONObject("repay_coupon"));
        coupon.put("time", "有效期至" + date(mine.get(0).due()));
        return coupon;
    }

    private List<Loan> loansOf(int uid) {
        List<Loan> list = new ArrayList<>();
        for (int i = loans.size() - 1; i >= 0; i--) {
            if (loans.get(i).uid == uid) {
                list.add(loans.get(i));
            }
        }
        return list;
    }

    /** The user of the request's session, or null when logged out (the index also serves visitors). */
    private Accounts.User sessionUser(StubServer.Req r) {
        try {
            return accounts.me(r);
        } catch (StubServer.Fail f) {
            return null;
        }
    }

    private static JSONObject item(Object item) {
        JSONObject data = new JSONObject();
        data.put("item", item);
        return data;
    }

    private static String money(double yuan) {
        return String.format("%.2f", yuan);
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
