// Replacement for the app's server (stubs/server), More and Discover part: the More tab's items, messages and
// quota link on top of the user info, red-dot times per kind, the discover page, feedback stored per user and
// kind, and a readable copy of the operation logs.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class More {

    private static final Map<StubServer, More> OF = Collections.synchronizedMap(new WeakHashMap<>());

    /** 1 shows the discover page as the white list (activities), 2 as the black list (products by tag). */
    public volatile int discoverType;
    /** Each operation log uploaded: phone and type. */
    public final List<Map<String, String>> operationLogs = Collections.synchronizedList(new ArrayList<>());

    private final StubServer s;
    private final Accounts accounts;
    private final JSONObject seed;
    private final Map<String, String> dotTimes = new HashMap<>();
    private final Map<String, List<JSONObject>> feedback = new HashMap<>();

    More(StubServer s, Accounts accounts, Map<String, StubServer.Handler> routes) {
        this.s = s;
        this.accounts = accounts;
        seed = s.seed.getJSONObject("more");
        discoverType = s.seed.getJSONObject("discover").getIntValue("type");
        for (Map.Entry<String, Object> e : seed.getJSONObject("hot_dot").entrySet()) {
            dotTimes.put(e.getKey(), (String) e.getValue());
        }
        StubServer.Handler info = routes.get("creditUserGetInfo");
        s.on("creditUserGetInfo", r -> moreInfo((JSONObject) info.handle(r)));
        s.on("creditHotDot", r -> {
            accounts.me(r);
            JSONObject data = new JSONObject(true);
            synchronized (dotTimes) {
                for (Map.Entry<String, String> e : dotTimes.entrySet()) {
                    JSONObject kind = new JSONObject();
                    kind.put("time", e.getValue());
                    data.put(e.getKey(), kind);
                }
            }
            return data;
        });
        s.on("discoverApp", r -> {
            JSONObject data = (JSONObject) s.abs(s.seed.getJSONObject("discover"));
            data.put("type", discoverType);
            data.put("tag", data.getJSONObject("tag").toJSONString());
            return data;
        });
        s.on("creditInfoFeedback", this::feedback);
        // Certification records the operation logs; this keeps a copy the tests can read.
        StubServer.Handler upload = routes.get("creditInfoUploadLocation");
        s.on("creditInfoUploadLocation", r -> {
            Object data = upload.handle(r);
            Map<String, String> log = new HashMap<>();
            log.put("phone", accounts.me(r).phone);
            log.put("type", r.p("type"));
            operationLogs.add(log);
            return data;
        });
        OF.put(s, this);
    }

    /** The More part of a running server. */
    public static More of(StubServer server) {
        return OF.get(server);
    }

    /** New content of a kind (loan, message, coupon): its red-dot time becomes now, later than any before. */
    public void publish(String kind) {
        synchronized (dotTimes) {
            long last = Long.parseLong(dotTimes.getOrDefault(kind, "0"));
            dotTimes.put(kind, String.valueOf(Math.max(last + 1, System.currentTimeMillis() / 1000)));
        }
    }

    /** The contents of the feedback of this kind (0 product, 1 complaint) from phone ("" when logged out). */
    public List<String> feedback(String phone, int type) {
        List<String> out = new ArrayList<>();
        synchronized (feedback) {
            for (JSONObject f : feedback.getOrDefault(phone + "/" + type, Collections.emptyList())) {
                out.add(f.getString("content"));
            }
        }
        return out;
    }

    /** Adds to the user info what the More tab shows: its items, the rolling messages and the quota link. */
    private Object moreInfo(JSONObject data) {
        JSONObject item = data.getJSONObject("item");
        item.put("active_url", s.abs(seed.getString("active_url")));
        item.put("active_title", seed.getString("active_title"));
        item.put("item_list", s.abs(seed.getJSONArray("items")));
        JSONArray messages = new JSONArray();
        for (Object o : seed.getJSONArray("messages")) {
            JSONObject m = (JSONObject) s.abs(o);
            JSONObject jump = new JSONObject(true);
            jump.put("type", m.getString("type"));
            jump.put("url", m.getString("url"));
            JSONObject message = new JSONObject(true);
            message.put("title", m.getString("title"));
            message.put("jump", JSON.toJSONString(jump));
            messages.add(message);
        }
        item.put("user_info_show_message", messages);
        return data;
    }

    /** Type 0 (product) from anyone; type 1 (complaint, sub_type 1..4) only with a session. */
    private Object feedback(StubServer.Req r) {
        String type = r.p("type");
        if (!type.equals("0") && !type.equals("1")) {
            throw new StubServer.Fail("1", "反馈类型错误");
        }
        String phone = type.equals("1") ? accounts.me(r).phone : phoneOrEmpty(r);
        if (r.p("content").trim().isEmpty()) {
            throw new StubServer.Fail("1", "请填写反馈内容");
        }
        if (type.equals("1") && !r.p("sub_type").matches("[1-4]")) {
            throw new StubServer.Fail("1", "请选择投诉类型");
        }
        JSONObject f = new JSONObject(true);
        f.put("content", r.p("content"));
        f.put("sub_type", r.p("sub_type"));
        f.put("order_id", r.p("order_id"));
        synchronized (feedback) {
            feedback.computeIfAbsent(phone + "/" + type, k -> new ArrayList<>()).add(f);
        }
        r.message = "提交成功";
        return null;
    }

    private String phoneOrEmpty(StubServer.Req r) {
        try {
            return accounts.me(r).phone;
        } catch (StubServer.Fail notLoggedIn) {
            return "";
        }
    }
}
