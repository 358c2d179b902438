// Replacement for the app's server (stubs/server), recycling part: the phone catalogue and its prices,
// the home index, confirm-loan and recycling orders, shipping addresses, banks, card codes and bank cards
// of the session user. The certification list the recycling screens read is Certification's.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Recycling {

    /** A recycling order; schedule_status -1 review failed, 1 waiting for review, 2 approved, 3 waiting for the
     * recycling method, 4 waiting for buy-back, 5 buy-back failed. */
    static final class Order {
        final int id;
        final int uid;
        final String model;
        final long price;
        final int days;
        final long created = System.currentTimeMillis();
        long updated = created;
        int status = 1;
        int repoType;

        Order(int id, int uid, String model, long price, int days) {
            this.id = id;
            this.uid = uid;
            this.model = model;
            this.price = price;
            this.days = days;
        }
    }

    /** The last valuation of a user: confirm-loan and the order use it, as the app does not send it. */
    private static final class Estimate {
        final String model;
        final long price;

        Estimate(String model, long price) {
            this.model = model;
            this.price = price;
        }
    }

    private static final class Code {
        final String value;
        final long expires;
        boolean used;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    private final StubServer s;
    private final Accounts accounts;
    private final JSONObject conf;
    private final List<Order> orders = new ArrayList<>();
    private final Map<Integer, Estimate> estimates = new HashMap<>();
    private final Map<Integer, JSONObject> addresses = new HashMap<>();
    /** Cards per user, keyed by card_type (1 credit, 2 debit); binding again replaces the card. */
    private final Map<Integer, Map<Integer, JSONObject>> cards = new HashMap<>();
    /** Card codes keyed by uid/phone/card_no, and the last one per phone for tests. */
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Random random = new SecureRandom();

    Recycling(StubServer s, Accounts accounts) {
        this.s = s;
        this.accounts = accounts;
        conf = s.seed.getJSONObject("recycle");
        s.on("creditMobileModel", r -> catalogue());
        s.on("creditMobileInfo", this::mobileInfo);
        s.on("creditMobileCreatePrice", this::createPrice);
        s.on("creditAppIndex", this::index);
        s.on("creditLoanGetConfirmLoan", this::confirmLoan);
        s.on("creditLoanApplyLoan", this::applyLoan);
        s.on("creditLoanGetMyOrders", this::myOrders);
        s.on("creditRepoTypeConfirm", this::repoType);
        s.on("creditAddressGetAddressInfo", r -> item(address(accounts.me(r))));
        s.on("creditAddressSaveAddressInfo", this::saveAddress);
        s.on("creditCardBankCardInfo", this::banks);
        s.on("creditCardGetCode", this::cardCode);
        s.on("creditCardAddBankCard", r -> addCard(r, 2));
        s.on("creditCreditCardAddBankCard", r -> addCard(r, 1));
        s.on("creditCreditCardGetBankCard", this::myCards);
    }

    /** The last bank-card code issued for phone, or null. */
    public String code(String phone) {
        synchronized (s) {
            return lastCodes.get(phone);
        }
    }

    /** The price of the last valuation of the user with this phone, or null before any. */
    public Long estimate(String phone) {
        synchronized (s) {
            Estimate e = estimates.get(accounts.users.get(phone).uid);
            return e == null ? null : e.price;
        }
    }

    /** Moves an order on, as the recycler's review and buy-back would. */
    public void setOrderStatus(int orderId, int status) {
        synchronized (s) {
            order(orderId).status = status;
            order(orderId).updated = System.currentTimeMillis();
        }
    }

    /** The orders of the user with this phone, newest first: {order_id, schedule_status, repo_type, price}. */
    public List<Map<String, Object>> orders(String phone) {
        synchronized (s) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Order o : ordersOf(accounts.users.get(phone).uid)) {
                Map<String, Object> m = new HashMap<>();
                m.put("order_id", o.id);
                m.put("schedule_status", o.status);
                m.put("repo_type", o.repoType);
                m.put("price", o.price);
                list.add(m);
            }
            return list;
        }
    }

    // ---- catalogue and price ----

    /** Brands with their models and the nine option groups, without the prices and rates kept here. */
    private Object catalogue() {
        JSONArray brands = new JSONArray();
        int b = 0;
        for (Object o : s.seed.getJSONArray("brands")) {
            JSONObject brand = (JSONObject) o;
            b++;
            JSONObject out = new JSONObject(true);
            out.put("item_name", brand.getString("item_name"));
            out.put("msg", brand.getString("msg"));
            JSONObject logo = new JSONObject(true);
            logo.put("image1", "/img/brand_" + b + "_1.png");
            logo.put("image2", "/img/brand_" + b + "_2.png");
            JSONArray images = new JSONArray();
            images.add(logo);
            out.put("item_image", images);
            JSONArray models = new JSONArray();
            for (Object m : brand.getJSONArray("item")) {
                JSONObject model = (JSONObject) m;
                JSONObject item = new JSONObject(true);
                item.put("id", model.getString("id"));
                item.put("name", model.getString("name"));
                item.put("sort_image", "/img/rank_" + (models.size() + 1) + ".png");
                item.put("image_url", "/img/model_" + model.getString("id") + ".png");
                models.add(item);
            }
            out.put("item", models);
            brands.add(out);
        }
        JSONObject data = new JSONObject(true);
        data.put("model", s.abs(brands));
        data.put("rule", rules());
        return data;
    }

    private JSONArray rules() {
        JSONArray groups = new JSONArray();
        for (Object o : s.seed.getJSONArray("rules")) {
            JSONObject group = (JSONObject) o;
            JSONObject out = new JSONObject(true);
            out.put("rule_name", group.getString("rule_name"));
            out.put("descript", group.getString("descript"));
            JSONArray info = new JSONArray();
            for (Object i : group.getJSONArray("info")) {
                JSONObject option = new JSONObject(true);
                option.put("id", ((JSONObject) i).getString("id"));
                option.put("rule_name", ((JSONObject) i).getString("rule_name"));
                info.add(option);
            }
            out.put("info", info);
            groups.add(out);
        }
        return groups;
    }

    private JSONObject model(String id) {
        for (Object b : s.seed.getJSONArray("brands")) {
            for (Object m : ((JSONObject) b).getJSONArray("item")) {
                if (((JSONObject) m).getString("id").equals(id)) {
                    return (JSONObject) m;
                }
            }
        }
        return null;
    }

    /** The price at the best condition: the base price times the highest rate of each of groups 0..7. */
    private long maxPrice(JSONObject model) {
        double price = model.getDoubleValue("price");
        JSONArray groups = s.seed.getJSONArray("rules");
        for (int g = 0; g < 8; g++) {
            int best = 0;
            for (Object i : groups.getJSONObject(g).getJSONArray("info")) {
                best = Math.max(best, ((JSONObject) i).getIntValue("rate"));
            }
            price = price * best / 100;
        }
        return Math.round(price);
    }

    /** Recognises the device by its name and gives its best price; an unknown device gets the catalogue's best. */
    private Object mobileInfo(StubServer.Req r) {
        String name = r.p("deviceName");
        JSONObject found = null;
        long best = 0;
        for (Object b : s.seed.getJSONArray("brands")) {
            for (Object m : ((JSONObject) b).getJSONArray("item")) {
                JSONObject model = (JSONObject) m;
                best = Math.max(best, maxPrice(model));
                if (name.replace(" ", "").equalsIgnoreCase(model.getString("name").replace(" ", ""))) {
                    found = model;
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("mobile_name", found == null ? name : found.getString("name"));
        data.put("max_price", String.valueOf(found == null ? best : maxPrice(found)));
        data.put("commitment_url", s.baseUrl() + "/page/commitment");
        Accounts.User u = sessionUser(r);
        JSONArray list = new JSONArray();
        if (u != null) {
            for (Order o : ordersOf(u.uid)) {
                JSONObject order = new JSONObject(true);
                order.put("order_id", String.valueOf(o.id));
                order.put("schedule_status", o.status);
                order.put("msg", conf.getJSONObject("status_msg").getString(String.valueOf(o.status)));
                order.put("update_at", "更新时间：" + time(o.updated));
                order.put("url", s.baseUrl() + "/page/order?id=" + o.id);
                order.put("repo_url", s.baseUrl() + "/page/repo?id=" + o.id);
                list.add(order);
            }
        }
        data.put("order", list);
        return data;
    }

    /** rule = the ids chosen in groups 0..7, in that order; price = base price times each option's rate. */
    private Object createPrice(StubServer.Req r) {
        JSONObject model = model(r.p("id"));
        if (model == null) {
            throw new StubServer.Fail("1", "暂不支持该机型估价");
        }
        String[] ids = r.p("rule").split(",");
        JSONArray groups = s.seed.getJSONArray("rules");
        if (ids.length != 8) {
            throw new StubServer.Fail("1", "请完成所有估价选项");
        }
        double price = model.getDoubleValue("price");
        StringBuilder selected = new StringBuilder();
        for (int g = 0; g < 8; g++) {
            JSONObject option = null;
            for (Object i : groups.getJSONObject(g).getJSONArray("info")) {
                if (((JSONObject) i).getString("id").equals(ids[g].trim())) {
                    option = (JSONObject) i;
                }
            }
            if (option == null) {
                throw new StubServer.Fail("1", "请选择" + groups.getJSONObject(g).getString("rule_name"));
            }
            price = price * option.getIntValue("rate") / 100;
            selected.append(g == 0 ? "" : ",").append(option.getString("id"));
        }
        long estimate = Math.round(price);
        Accounts.User u = sessionUser(r);
        if (u != null) {
            estimates.put(u.uid, new Estimate(model.getString("name"), estimate));
        }
        JSONObject data = new JSONObject(true);
        data.put("estimate_price", String.valueOf(estimate));
        data.put("selected_rule", selected.toString());
        data.put("rule", rules());
        return data;
    }

    // ---- index, certification, loan and orders ----

    /** amount_button: 0 not logged in, 1 may apply (certification complete), 2 certification to complete. */
    private Object index(StubServer.Req r) {
        Accounts.User u = sessionUser(r);
        JSONArray banners = new JSONArray();
        for (Object o : conf.getJSONArray("banners")) {
            JSONObject banner = (JSONObject) s.abs(o);
            JSONObject item = new JSONObject(true);
            item.put("image_url", banner.getString("image_url"));
            item.put("jump", banner.getJSONObject("jump").toJSONString());
            banners.add(item);
        }
        JSONArray log = new JSONArray();
        for (int i = orders.size() - 1; i >= 0 && log.size() < 10; i--) {
            Order o = orders.get(i);
            String phone = phoneOf(o.uid);
            log.add("用户" + phone.substring(0, 3) + "****" + phone.substring(7) + "成功回收" + o.model + "，获得" + o.price + "元");
        }
        log.addAll(conf.getJSONArray("notices"));
        Estimate e = u == null ? null : estimates.get(u.uid);
        JSONObject data = new JSONObject(true);
        data.put("amount_button", u == null ? 0 : complete(u) ? 1 : 2);
        data.put("amounts_max", e == null ? 0 : e.price * 100);
        data.put("amount_days", conf.getIntValue("amount_days"));
        data.put("item", banners);
        data.put("user_loan_log_list", log);
        return data;
    }

    /** Real name, emergency contacts and a debit card are what a recycling order needs. */
    private boolean complete(Accounts.User u) {
        return u.verify == 1 && u.contacts != null && u.bindCard == 1;
    }

    /** The offer for the user's last valuation, paid to the debit card. */
    private Object confirmLoan(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        Estimate e = checkCanApply(u);
        JSONObject card = cardsOf(u.uid).get(2);
        long fee = Math.round(e.price * conf.getDoubleValue("fee_percent") / 100);
        JSONObject item = new JSONObject(true);
        item.put("money", String.valueOf(e.price));
        item.put("period", conf.getIntValue("amount_days"));
        item.put("card_type", 2);
        item.put("coupon_id", "");
        item.put("counter_fee", String.valueOf(fee));
        item.put("true_money", String.valueOf(e.price - fee));
        item.put("bank_name", card.getString("bank_name"));
        item.put("card_no", card.getString("card_no"));
        item.put("device_name", e.model);
        item.put("recyclers_name", conf.getString("recycler"));
        item.put("tips", conf.getString("tips"));
        item.put("protocol_msg", conf.getString("protocol_msg"));
        item.put("protocol_url", s.baseUrl() + "/page/recycle_protocol");
        item.put("real_pay_pwd_status", u.payPwd == null ? 0 : 1);
        return item(item);
    }

    private Estimate checkCanApply(Accounts.User u) {
        if (!complete(u)) {
            throw new StubServer.Fail("1", "请先完成认证");
        }
        for (Order o : ordersOf(u.uid)) {
            if (o.status >= 1 && o.status <= 4) {
                throw new StubServer.Fail("1", "您有回收订单正在处理中");
            }
        }
        Estimate e = estimates.get(u.uid);
        if (e == null) {
            throw new StubServer.Fail("1", "请先完成手机估价");
        }
        return e;
    }

    /** Checks the trade password and creates the order of the last valuation. */
    private Object applyLoan(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        if (u.payPwd == null) {
            throw new StubServer.Fail("1", "请先设置交易密码");
        }
        // The same hash as Accounts keeps for trade passwords.
        if (!u.payPwd.equals(Accounts.digest("SHA-256", u.phone + ":" + r.p("pay_password")))) {
            throw new StubServer.Fail("1", "交易密码错误");
        }
        Estimate e = checkCanApply(u);
        Order o = new Order(1001 + orders.size(), u.uid, e.model, e.price, conf.getIntValue("amount_days"));
        orders.add(o);
        JSONObject item = new JSONObject(true);
        item.put("order_id", String.valueOf(o.id));
        item.put("apply_url", s.baseUrl() + "/page/order?id=" + o.id);
        r.message = "申请成功";
        return item(item);
    }

    private Object myOrders(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        int page = Math.max(1, parseInt(r.p("page"), 1));
        int size = Math.max(1, parseInt(r.p("pagsize"), 10));
        List<Order> mine = ordersOf(u.uid);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            Order o = mine.get(i);
            JSONObject item = new JSONObject(true);
            item.put("title", "回收" + o.model + "  " + o.price + "元");
            item.put("time", time(o.created));
            item.put("text", conf.getJSONObject("status_text").getString(String.valueOf(o.status)));
            item.put("url", s.baseUrl() + "/page/order?id=" + o.id);
            list.add(item);
        }
        return item(list);
    }

    /** repo_type 2 mails the phone, 1 keeps it; an order waiting for its method (3) then waits for buy-back (4). */
    private Object repoType(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        Order o = order(parseInt(r.p("order_id"), 0));
        if (o.uid != u.uid) {
            throw new StubServer.Fail("1", "订单不存在");
        }
        int type = parseInt(r.p("repo_type"), 0);
        if (type != 1 && type != 2) {
            throw new StubServer.Fail("1", "请选择回收方式");
        }
        if (o.status != 3) {
            throw new StubServer.Fail("1", "该订单当前不能选择回收方式");
        }
        o.repoType = type;
        o.status = 4;
        o.updated = System.currentTimeMillis();
        r.message = "提交成功";
        return null;
    }

    private Order order(int id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        throw new StubServer.Fail("1", "订单不存在");
    }

    private List<Order> ordersOf(int uid) {
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).uid == uid) {
                list.add(orders.get(i));
            }
        }
        return list;
    }

    // ---- shipping address ----

    private JSONObject address(Accounts.User u) {
        JSONObject a = addresses.get(u.uid);
        if (a == null) {
            a = new JSONObject(true);
            for (String key : new String[]{"company_contact", "company_phone", "company_send_address", "company_detail_address"}) {
                a.put(key, "");
            }
        }
        return a;
    }

    private Object saveAddress(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        JSONObject a = new JSONObject(true);
        a.put("company_contact", required(r, "company_contact", "请填写联系人"));
        String phone = required(r, "company_phone", "请填写电话号码");
        if (!phone.matches(Accounts.PHONE)) {
            throw new StubServer.Fail("1", "请填写正确的手机号码");
        }
        a.put("company_phone", phone);
        a.put("company_send_address", required(r, "company_send_address", "请选择寄收地址"));
        a.put("company_detail_address", required(r, "company_detail_address", "请填写详细地址"));
        addresses.put(u.uid, a);
        r.message = "保存成功";
        return null;
    }

    private static String required(StubServer.Req r, String key, String message) {
        String v = r.p(key).trim();
        if (v.isEmpty()) {
            throw new StubServer.Fail("1", message);
        }
        return v;
    }

    // ---- banks and cards ----

    /** type "1" lists the banks that take credit cards; any other type the debit-card banks (all). */
    private Object banks(StubServer.Req r) {
        boolean credit = "1".equals(r.p("type"));
        JSONArray list = new JSONArray();
        for (Object o : s.seed.getJSONArray("banks")) {
            JSONObject bank = (JSONObject) o;
            if (!credit || bank.getIntValue("credit") == 1) {
                list.add(bankItem(bank));
            }
        }
        JSONObject data = item(list);
        data.put("tips", credit ? "请绑定本人名下的信用卡" : "请绑定本人名下的储蓄卡，回收款将打入该卡");
        return data;
    }

    private JSONObject bankItem(JSONObject bank) {
        JSONObject item = new JSONObject(true);
        item.put("bank_id", bank.getIntValue("bank_id"));
        item.put("bank_name", bank.getString("bank_name"));
        item.put("is_supprot_withhold", bank.getIntValue("is_supprot_withhold"));
        item.put("url", s.baseUrl() + "/img/bank_" + bank.getIntValue("bank_id") + ".png");
        return item;
    }

    private JSONObject bank(String id) {
        for (Object o : s.seed.getJSONArray("banks")) {
            if (((JSONObject) o).getString("bank_id").equals(id.trim())) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.Fail("1", "请选择银行");
    }

    private static String cardNo(String cardNo) {
        if (!cardNo.matches("\\d{12,19}")) {
            throw new StubServer.Fail("1", "请输入正确的银行卡号");
        }
        return cardNo;
    }

    private static String cardPhone(String phone) {
        if (!phone.matches(Accounts.PHONE)) {
            throw new StubServer.Fail("1", "请输入正确的手机号码");
        }
        return phone;
    }

    private Object cardCode(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        bank(r.p("bank_id"));
        String key = u.uid + "/" + cardPhone(r.p("phone")) + "/" + cardNo(r.p("card_no"));
        String value = String.format("%06d", random.nextInt(1000000));
        codes.put(key, new Code(value, System.currentTimeMillis() + s.codeTtlMillis));
        lastCodes.put(r.p("phone"), value);
        r.message = "验证码已发送";
        return null;
    }

    /** Binds a card of card_type after checking the code sent for the same phone and card number. */
    private Object addCard(StubServer.Req r, int type) {
        Accounts.User u = accounts.me(r);
        JSONObject bank = bank(r.p("bank_id"));
        if (type == 1 && bank.getIntValue("credit") != 1) {
            throw new StubServer.Fail("1", "该银行暂不支持信用卡");
        }
        Code c = codes.get(u.uid + "/" + cardPhone(r.p("phone")) + "/" + cardNo(r.p("card_no")));
        if (c == null || !c.value.equals(r.p("code"))) {
            throw new StubServer.Fail("1", "验证码错误");
        }
        if (c.used || System.currentTimeMillis() > c.expires) {
            throw new StubServer.Fail("1", "验证码已失效，请重新获取");
        }
        c.used = true;
        JSONObject card = bankItem(bank);
        card.put("card_type", type);
        card.put("card_no", r.p("card_no"));
        card.put("phone", r.p("phone"));
        cardsOf(u.uid).put(type, card);
        if (type == 2) {
            u.bindCard = 1;
        }
        r.message = "绑定成功";
        return null;
    }

    private Map<Integer, JSONObject> cardsOf(int uid) {
        Map<Integer, JSONObject> mine = cards.get(uid);
        if (mine == null) {
            mine = new HashMap<>();
            cards.put(uid, mine);
        }
        return mine;
    }

    /** Always both kinds, credit (1) then debit (2), with an empty card_no for a kind not bound. */
    private Object myCards(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        JSONArray list = new JSONArray();
        for (int type = 1; type <= 2; type++) {
            JSONObject card = cardsOf(u.uid).get(type);
            JSONObject item = new JSONObject(true);
            item.put("card_type", type);
            item.put("card_no", card == null ? "" : card.getString("card_no"));
            item.put("bank_name", card == null ? "" : card.getString("bank_name"));
            item.put("url", card == null ? "" : card.getString("url"));
            list.add(item);
        }
        return item(list);
    }

    // ---- helpers ----

    /** The user of the request's session, or null when logged out (these calls also serve visitors). */
    private Accounts.User sessionUser(StubServer.Req r) {
        try {
            return accounts.me(r);
        } catch (StubServer.Fail f) {
            return null;
        }
    }

    private String phoneOf(int uid) {
        for (Accounts.User u : accounts.users.values()) {
            if (u.uid == uid) {
                return u.phone;
            }
        }
        return "";
    }

    private static JSONObject item(Object item) {
        JSONObject data = new JSONObject();
        data.put("item", item);
        return data;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
