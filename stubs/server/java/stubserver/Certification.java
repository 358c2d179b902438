// Replacement for the app's server (stubs/server), certification part: the certification items of the
// session user with their statuses, the quota evaluation (header and footer of the list), personal details
// with their option lists, uploaded pictures, the housing fund, the Moxie collection
// results and the operation logs. Statuses: 0 not done, 1 done, 2 in progress, 3 failed.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Certification {

    private static final String ID_NUMBER = "\\d{17}[\\dX]";

    /** What the server keeps of one user's certification; real name, contacts and card live in Accounts.User. */
    private static final class State {
        String name = "";
        String idNumber = "";
        String address = "";
        String addressDistinct = "";
        String latitude = "";
        String longitude = "";
        int degrees;
        int livePeriod;
        int marriage;
        /** Picture URLs by upload type: 10 face, 11 ID front, 12 ID back. */
        final Map<String, String> pictures = new HashMap<>();
        /** Statuses of the items this part decides (Alipay 9, housing fund 13, email bills 15), and why one failed. */
        final Map<Integer, Integer> status = new HashMap<>();
        final Map<Integer, String> errors = new HashMap<>();
        /** Running work (item tags, and 0 for the quota evaluation) that a list has shown; it is done by the next. */
        final Set<Integer> shownRunning = new HashSet<>();
        /** 0 never asked, 2 running, 3 done. */
        int evaluation;
        String messageBox = "";
    }

    private final StubServer s;
    private final Accounts accounts;
    private final JSONObject conf;
    private final Map<Integer, State> states = new HashMap<>();
    private final List<JSONObject> operationLogs = new ArrayList<>();

    Certification(StubServer s, Accounts accounts) {
        this.s = s;
        this.accounts = accounts;
        conf = s.seed.getJSONObject("certification");
        s.seed.getJSONObject("pages").putAll(conf.getJSONObject("pages"));
        // The recycling screens read the same list as the certification center.
        s.on("creditCardGetVerificationInfo", r -> list(r, false));
        s.on("creditCardGetVerificationInfoV2", r -> list(r, true));
        s.on("creditAppUserCreditTop", this::creditTop);
        s.on("creditAppActiveShow", r -> {
            state(accounts.me(r)).messageBox = "";
            return null;
        });
        s.on("creditCardGetPersonInfo", this::personInfo);
        s.on("creditCardSavePersonInfo", r -> savePerson(r, true));
        s.on("creditInfoSavePersonInfo", r -> savePerson(r, false));
        s.on("creditPictureUploadImage", this::upload);
        s.on("creditCardHouseFundLoginMethods", this::fundWays);
        s.on("creditInfoSubmitHouseFundReq", this::submitFund);
        s.on("creditInfoMoxieAlipayTask", r -> moxieTask(r, 9));
        s.on("creditInfoMoxieCreditTask", r -> moxieTask(r, 15));
        s.on("creditInfoUploadLocation", this::operationLog);
    }

    private State state(Accounts.User u) {
        State st = states.get(u.uid);
        if (st == null) {
            st = new State();
            states.put(u.uid, st);
        }
        return st;
    }

    private int status(Accounts.User u, int tag) {
        switch (tag) {
            case 1:
                return u.verify;
            case 3:
                return u.contacts == null ? 0 : 1;
            case 4:
                return u.bindCard;
            default:
                Integer status = state(u).status.get(tag);
                return status == null ? 0 : status;
        }
    }

    /** Real name, emergency contacts and a debit card: the base items a recycling order needs. */
    private boolean baseDone(Accounts.User u) {
        return u.verify == 1 && u.contacts != null && u.bindCard == 1;
    }

    private Object list(StubServer.Req r, boolean v2) {
        Accounts.User u = accounts.me(r);
        State st = state(u);
        finishShownWork(u, st);
        JSONArray list = new JSONArray();
        int done = 0;
        for (Object o : conf.getJSONArray("items")) {
            JSONObject item = (JSONObject) s.abs(o);
            int tag = item.getIntValue("tag");
            int status = status(u, tag);
            JSONArray words = conf.getJSONObject("status").getJSONArray(String.valueOf(status));
            item.put("status", status);
            item.put("operator", "<font color='" + words.getString(1) + "'>" + words.getString(0) + "</font>");
            item.put("logo", s.baseUrl() + "/img/cc_" + tag + ".png");
            item.put("error_message", status == 3 ? st.errors.get(tag) : "");
            if (v2) {
                item.put("status_msg", words.getString(0));
                item.put("status_color", words.getString(1));
            }
            list.add(item);
            done += status == 1 ? 1 : 0;
        }
        JSONObject btn = new JSONObject();
        btn.put("is_click", baseDone(u) ? 1 : 0);
        JSONObject item = new JSONObject(true);
        item.put("real_verify_status", u.verify);
        item.put("work_info_status", u.work);
        item.put("list_title", "完成以下认证即可申请回收，<font color='#2F7CF6'>" + (baseDone(u) ? "已全部完成" : "请逐项完善") + "</font>");
        item.put("list_name", conf.getJSONObject("list_name").toJSONString());
        item.put("list", list);
        item.put("btn", btn);
        item.put("header", header(u, st, 20 * Math.round(5f * done / list.size())));
        item.put("footer", footer(u, st));
        item.put("act_info", s.abs(conf.getJSONObject("act_info")));
        item.put("message_box", st.messageBox);
        item.put("refresh_time", refreshTime(st));
        if (st.evaluation == 2) {
            st.shownRunning.add(0);
        }
        for (Map.Entry<Integer, Integer> e : st.status.entrySet()) {
            if (e.getValue() == 2) {
                st.shownRunning.add(e.getKey());
            }
        }
        return item(item);
    }

    /** Work a list has shown running is done now: a collection task succeeds, the evaluation gives a quota. */
    private void finishShownWork(Accounts.User u, State st) {
        for (int tag : st.shownRunning) {
            if (tag == 0) {
                JSONObject quota = conf.getJSONObject("quota");
                long amount = quota.getLongValue("base");
                for (Object o : conf.getJSONArray("items")) {
                    JSONObject item = (JSONObject) o;
                    if (item.getIntValue("type") > 1 && status(u, item.getIntValue("tag")) == 1) {
                        amount += quota.getLongValue("per_item");
                    }
                }
                u.quota = amount;
                st.evaluation = 3;
                st.messageBox = "恭喜您，借款额度已评估为" + amount / 100 + "元";
            } else {
                st.status.put(tag, 1);
            }
        }
        st.shownRunning.clear();
    }

    private static int refreshTime(State st) {
        return st.evaluation == 2 || st.status.containsValue(2) ? 5 : 0;
    }

    /** 1 shows the progress (data "0" to "100" in steps of 20), 2 the running evaluation, 3 the quota. */
    private JSONObject header(Accounts.User u, State st, int progress) {
        JSONObject header = new JSONObject(true);
        header.put("status", st.evaluation == 0 ? 1 : st.evaluation);
        if (st.evaluation == 0) {
            header.put("title", "完成认证，获取借款额度");
            header.put("data", String.valueOf(progress));
        } else if (st.evaluation == 2) {
            header.put("title", "正在评估您的借款额度");
            header.put("data", "评估中");
            header.put("active_title", "请稍候");
        } else {
            header.put("title", "您的借款额度（元）");
            header.put("data", String.valueOf(u.quota / 100));
            header.put("active_title", "重新评估");
        }
        return header;
    }

    /** The quota button: 2 can be tapped once the user is real-named and no evaluation runs, else 1 (grey). */
    private JSONObject footer(Accounts.User u, State st) {
        JSONObject footer = new JSONObject(true);
        footer.put("title", "查看借款额度");
        footer.put("card_type", 1);
        footer.put("status", u.verify == 1 && st.evaluation != 2 ? 2 : 1);
        return footer;
    }

    /** Starts the quota evaluation (the button, type unset or 1, and the header badge, type 2); it needs the real name. */
    private Object creditTop(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        State st = state(u);
        if (u.verify != 1) {
            throw new StubServer.Fail("1", "请先完成个人信息认证");
        }
        st.evaluation = 2;
        JSONObject data = new JSONObject(true);
        data.put("header", header(u, st, 0));
        data.put("footer", footer(u, st));
        data.put("refresh_time", refreshTime(st));
        data.put("message", "已提交额度评估，请稍候查看结果");
        return data;
    }

    private Object personInfo(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        State st = state(u);
        JSONObject item = new JSONObject(true);
        item.put("real_verify_status", u.verify);
        item.put("name", st.name);
        item.put("id_number", st.idNumber);
        item.put("face_recognition_picture", picture(st, "10"));
        item.put("id_number_z_picture", picture(st, "11"));
        item.put("id_number_f_picture", picture(st, "12"));
        item.put("address", st.address);
        item.put("address_distinct", st.addressDistinct);
        item.put("degrees", st.degrees);
        item.put("degrees_all", conf.getJSONArray("degrees"));
        item.put("live_period", st.livePeriod);
        item.put("live_time_type_all", conf.getJSONArray("live_time"));
        item.put("marriage", st.marriage);
        item.put("marriage_all", conf.getJSONArray("marriage"));
        return item(item);
    }

    private static String picture(State st, String type) {
        String url = st.pictures.get(type);
        return url == null ? "" : url;
    }

    /** withRealName: the first save, which sets the real name and needs the three pictures. */
    private Object savePerson(StubServer.Req r, boolean withRealName) {
        Accounts.User u = accounts.me(r);
        State st = state(u);
        String name = r.p("name").trim();
        String idNumber = r.p("id_number").trim().toUpperCase();
        if (withRealName) {
            if (u.verify == 1) {
                throw new StubServer.Fail("1", "您已完成实名认证");
            }
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
                throw new StubServer.Fail("1", "请输入正确的姓名");
            }
            if (!idNumber.matches(ID_NUMBER)) {
                throw new StubServer.Fail("1", "请输入正确的身份证号");
            }
            if (!st.pictures.keySet().containsAll(Arrays.asList("10", "11", "12"))) {
                throw new StubServer.Fail("1", "请上传身份证正反面照片及人脸照片");
            }
        } else if (u.verify != 1) {
            throw new StubServer.Fail("1", "请先完成实名认证");
        }
        int degrees = option(r, "degrees", "degrees");
        int livePeriod = option(r, "live_time_type", "live_time");
        int marriage = option(r, "marriage", "marriage");
        if (withRealName) {
            st.name = name;
            st.idNumber = idNumber;
            u.realname = name;
            u.verify = 1;
        }
        st.degrees = degrees;
        st.livePeriod = livePeriod;
        st.marriage = marriage;
        st.address = r.p("address").trim();
        st.addressDistinct = r.p("address_distinct").trim();
        st.latitude = r.p("latitude");
        st.longitude = r.p("longitude");
        r.message = "保存成功";
        return null;
    }

    /** The chosen value of an option list; 0 means none chosen. */
    private int option(StubServer.Req r, String param, String list) {
        int value = number(r.p(param));
        if (value != 0) {
            for (Object o : conf.getJSONArray(list)) {
                if (((JSONObject) o).getIntValue(param) == value) {
                    return value;
                }
            }
            throw new StubServer.Fail("1", "选项不存在");
        }
        return 0;
    }

    private static int number(String text) {
        try {
            return text.isEmpty() ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Fail("1", "参数错误");
        }
    }

    /** A picture of the personal details (type 10 face, 11 ID front, 12 ID back), kept and answered with its URL. */
    private Object upload(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        String type = r.p("type");
        byte[] file = image(r, "attach");
        if (!type.matches("1[012]")) {
            throw new StubServer.Fail("1", "图片类型错误");
        }
        String path = "/img/upload/" + u.uid + "-" + (s.uploads.size() + 1) + "-" + type + (file[0] == (byte) 0x89 ? ".png" : ".jpg");
        s.uploads.put(path, file);
        state(u).pictures.put(type, s.baseUrl() + path);
        r.message = "上传成功";
        return s.baseUrl() + path;
    }

    private static byte[] image(StubServer.Req r, String part) {
        byte[] file = r.files.get(part);
        boolean png = file != null && file.length > 8 && file[0] == (byte) 0x89 && file[1] == 'P' && file[2] == 'N' && file[3] == 'G';
        boolean jpeg = file != null && file.length > 2 && file[0] == (byte) 0xFF && file[1] == (byte) 0xD8;
        if (!png && !jpeg) {
            throw new StubServer.Fail("2", "请上传图片");
        }
        return file;
    }

    /** The login ways of the housing-fund site, with the real name and ID number some of them fill in. */
    private Object fundWays(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        if (u.verify != 1) {
            throw new StubServer.Fail("1", "请先完成实名认证");
        }
        JSONObject fund = conf.getJSONObject("house_fund");
        JSONArray ways = new JSONArray();
        for (Object o : fund.getJSONArray("ways")) {
            JSONObject way = (JSONObject) ((JSONObject) o).clone();
            way.put("website", fund.getString("website"));
            ways.add(way);
        }
        JSONObject data = new JSONObject(true);
        data.put("user_name", state(u).name);
        data.put("id_card_num", state(u).idNumber);
        data.put("list", ways);
        return data;
    }

    /** A collection task of the housing fund: every field of the login way filled; -1 tells the form what is wrong. */
    private Object submitFund(StubServer.Req r) {
        Accounts.User u = accounts.me(r);
        State st = state(u);
        JSONObject info = r.p("postInfo").isEmpty() ? new JSONObject() : JSON.parseObject(r.p("postInfo"));
        if (!String.valueOf(u.uid).equals(info.getString("user_id"))) {
            throw new StubServer.Fail("1", "用户信息不一致");
        }
        JSONObject fund = conf.getJSONObject("house_fund");
        JSONObject way = null;
        for (Object o : fund.getJSONArray("ways")) {
            if (((JSONObject) o).getString("type").equals(info.getString("type")) && fund.getString("website").equals(info.getString("website"))) {
                way = (JSONObject) o;
            }
        }
        if (way == null) {
            throw new StubServer.Fail("1", "不支持的登录方式");
        }
        for (Object o : way.getJSONArray("field")) {
            JSONObject field = (JSONObject) o;
            String value = info.getString(field.getString("name"));
            if (value == null || value.trim().isEmpty()) {
                throw new StubServer.Fail("-1", "请输入" + field.getString("label"));
            }
            if ("name".equals(field.getString("type")) && !value.equals(st.name)
                    || "idcard".equals(field.getString("type")) && !value.equalsIgnoreCase(st.idNumber)) {
                throw new StubServer.Fail("-1", field.getString("label") + "与实名信息不一致");
            }
            if ("password".equals(field.getString("type")) && value.length() < 6) {
                throw new StubServer.Fail("-1", "账号或查询密码错误");
            }
        }
        st.status.put(13, 1);
        r.message = "公积金认证成功";
        return null;
    }

    /** The result of a Moxie collection (Alipay 9, email bills 15): 1 done, 2 still collecting, 0/-2/-3 failed. */
    private Object moxieTask(StubServer.Req r, int tag) {
        State st = state(accounts.me(r));
        int code = number(r.p("code"));
        if ((code == 1 || code == 2) && r.p("taskId").isEmpty()) {
            throw new StubServer.Fail("1", "缺少任务编号");
        }
        if (code == 1 || code == 2) {
            st.status.put(tag, code);
        } else if (code == 0 || code == -2 || code == -3) {
            st.status.put(tag, 3);
            st.errors.put(tag, r.p("message").isEmpty() ? "采集失败" : r.p("message"));
        } else {
            throw new StubServer.Fail("1", "未知的采集结果");
        }
        return null;
    }

    /** An operation of the user (its type) with where the phone was, if it knew. */
    private Object operationLog(StubServer.Req r) {
        JSONObject log = new JSONObject(true);
        log.put("uid", accounts.me(r).uid);
        log.put("type", number(r.p("type")));
        log.put("latitude", r.p("latitude"));
        log.put("longitude", r.p("longitude"));
        operationLogs.add(log);
        return null;
    }

    private static JSONObject item(Object item) {
        JSONObject data = new JSONObject();
        data.put("item", item);
        return data;
    }
}
