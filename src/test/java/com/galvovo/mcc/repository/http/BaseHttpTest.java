/*
 * Exercises the app's HTTP reply handling against a local HttpServer on a free loopback port.
 * setUp points two service-config keys at that server's /pop and /report paths. Each test stores
 * the body a path should return in replies, fires a request through HttpApi, and then polls the
 * shared results list that callbacks and EventBus events append to. The tests cover which reply
 * codes reach onSuccess or onFailed, what follows an expired-session or captcha code, that a
 * finished Activity tag gets no callback, and how ConfigUtil resolves URLs before and after a
 * config is loaded.
 */
package com.galvovo.mcc.repository.http;

import android.app.Activity;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.events.CheckVerifyCodeEvent;
import com.galvovo.mcc.repository.http.entity.app.ConfigItemBean;
import com.galvovo.mcc.repository.http.entity.notice.NoticePopResponseBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.app.DeviceRepoetRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ucenter.init.RegisterPhoneActivity;
import com.galvovo.mcc.util.ConfigUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** BaseHttp's reply envelope, with a server that answers each endpoint with a fixed code. */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpTest {
    /**
     * Created in each setUp and stopped in tearDown, so each test gets its own server and port.
     */
    private HttpServer http;
    /**
     * Entries are added in arrival order; tests wait on its size, so a request adds exactly one
     * entry unless an event is also expected.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Request path to reply body; a test must store a body for a path before requesting it,
     * because the handler calls getBytes on the looked-up value with no check for an absent entry.
     */
    private final Map<String, String> replies = new HashMap<>();

    /**
     * Reached only while this object is registered with EventBus, which only
     * captchaCodeFailsThenStartsTheCodeCheck does.
     */
    public void onEvent(CheckVerifyCodeEvent event) {
        results.add(event);
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 makes the OS choose a free port; the backlog of 0 leaves the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = replies.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            // The length given is the UTF-8 byte count, so the header matches what is written even
            // when the body has multibyte characters.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
        Map<String, String> urls = new HashMap<>();
        // The port is only known after start, so the URLs are built from getAddress() here rather
        // than before creating the server.
        urls.put("creditNoticeStartPop", "http://127.0.0.1:" + http.getAddress().getPort() + "/pop");
        urls.put("creditAppDeviceReport", "http://127.0.0.1:" + http.getAddress().getPort() + "/report");
        ConfigItemBean item = new ConfigItemBean();
        item.setDataUrl(urls);
        // Installed on the shared MyApplication.configUtil, so these URLs apply to every request
        // the tests make.
        MyApplication.configUtil.initServiceConfig(item);
    }

    @After
    public void tearDown() {
        http.stop(0);
    }

    /**
     * Builds the /pop envelope: code as a JSON string, message as "msg" plus the code (code "7"
     * gives "msg7"), and data inserted unquoted, so it can be an object or the literal null.
     */
    private void reply(String code, String data) {
        replies.put("/pop", "{\"code\":\"" + code + "\",\"message\":\"msg" + code + "\",\"data\":" + data + "}");
    }

    /**
     * The tag goes straight to the request; passing a finished Activity is how
     * aFinishedPageGetsNoCallback checks that delivery is dropped.
     */
    private void requestPop(Object tag) {
        HttpApi.notice().getStartPopAd(tag, new BaseRequestBean(), new HttpCallback<NoticePopResponseBean>() {
            @Override
            public void onSuccess(int code, String message, NoticePopResponseBean response) {
                results.add(response);
            }

            @Override
            public void onFailed(HttpError error) {
                results.add(error);
            }
        });
    }

    @Test
    public void codesZeroAnd1001SucceedWithTheParsedData() {
        reply("0", "{\"pop_list\":[{\"img_url\":\"http://x/a.png\",\"action_url\":\"http://x\"}]}");
        requestPop(null);
        // The reply is handled asynchronously, so the assertion waits until the callback has added
        // its entry.
        AppDriver.waitFor(() -> results.size() == 1);
        assertEquals("http://x/a.png", ((NoticePopResponseBean) results.get(0)).getPop_list().get(0).getImg_url());
        // 1001 is expected to be a success code like 0; an empty pop_list still parses into a
        // NoticePopResponseBean.
        reply("1001", "{\"pop_list\":[]}");
        requestPop(null);
        AppDriver.waitFor(() -> results.size() == 2);
        assertTrue(results.get(1) instanceof NoticePopResponseBean);
    }

    @Test
    public void aStringCallbackGetsTheRawData() {
        // With a String callback the data object is expected back as its JSON text, not parsed
        // into a bean.
        replies.put("/report", "{\"code\":\"0\",\"message\":\"\",\"data\":{\"a\":1}}");
        HttpApi.app().updateDeviceReport(null, new DeviceRepoetRequestBean(), new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String response) {
                results.add(response);
            }

            @Override
            public void onFailed(HttpError error) {
                results.add(error);
            }
        });
        AppDriver.waitFor(() -> results.size() == 1);
        assertEquals("{\"a\":1}", results.get(0));
    }

    @Test
    public void otherCodesFailWithMessageAndDetail() {
        // Code 7 is neither 0 nor 1001, so the envelope is mapped onto HttpError: the code as an
        // int, message as the error message, and the raw data JSON as the detail.
        reply("7", "{\"link\":\"http://x\"}");
        requestPop(null);
        AppDriver.waitFor(() -> results.size() == 1);
        HttpError error = (HttpError) results.get(0);
        assertEquals(7, error.getErrCode());
        assertEquals("msg7", error.getErrMessage());
        assertEquals("{\"link\":\"http://x\"}", error.getDetailMessage());
    }

    @Test
    public void aBodyThatIsNotJsonFailsWith10001() {
        // A body that is not JSON cannot be parsed as an envelope and is reported as error code
        // 10001.
        replies.put("/pop", "<html>502 Bad Gateway</html>");
        requestPop(null);
        AppDriver.waitFor(() -> results.size() == 1);
        assertEquals(10001, ((HttpError) results.get(0)).getErrCode());
    }

    @Test
    public void expiredSessionFailsThenLogsOutAndAsksForLogin() {
        // Stores a user so initUserInfo marks the session as logged in before the -2 reply
        // arrives.
        SPApi.user().setUserInfo("{\"uid\":1,\"username\":\"13800138000\"}");
        UserCenter.instance().initUserInfo();
        assertTrue(UserCenter.instance().getLoginStatus());
        reply("-2", "null");
        requestPop(null);
        AppDriver.waitFor(() -> results.size() == 1);
        assertTrue(results.get(0) instanceof HttpError);
        // The logout and the login screen are only checked after idling 1100 ms, so they are not
        // expected at the same time as the failure callback.
        AppDriver.idleFor(1100);
        assertFalse(UserCenter.instance().getLoginStatus());
        assertEquals(RegisterPhoneActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void captchaCodeFailsThenStartsTheCodeCheck() {
        EventBus.getDefault().register(this);
        try {
            reply("-3", "null");
            requestPop(null);
            // Two entries are awaited: the HttpError from the callback, then the
            // CheckVerifyCodeEvent posted for code -3.
            AppDriver.waitFor(() -> results.size() == 2);
            assertTrue(results.get(0) instanceof HttpError);
            assertTrue(((CheckVerifyCodeEvent) results.get(1)).isSuccess());
        } finally {
            // Unregistering in finally keeps this object from receiving events in later tests even
            // if an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aFinishedPageGetsNoCallback() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        reply("0", "{\"pop_list\":[]}");
        // The page is finished before its request is made, so only the null-tagged request below
        // should produce a result.
        page.finish();
        requestPop(page);
        requestPop(null);
        AppDriver.waitFor(() -> results.size() == 1);
        // Idling 200 ms more gives a dropped callback time to show up if it were delivered.
        AppDriver.idleFor(200);
        assertEquals(1, results.size());
    }

    @Test
    public void configLookupUsesTheCacheBeforeTheConfigAndTheMapAfter() {
        // A fresh ConfigUtil with no loaded config answers from the URL map cached in preferences,
        // and gives an empty string for a key that is not there.
        SPApi.config().setCacheUrlMap("{\"popAllBox\":\"http://cached/pop\"}");
        ConfigUtil fresh = new ConfigUtil(AppDriver.app());
        assertEquals("http://cached/pop", fresh.getServiceUrl("popAllBox"));
        assertEquals("", fresh.getServiceUrl("missing"));

        ConfigItemBean item = new ConfigItemBean();
        Map<String, String> urls = new HashMap<>();
        urls.put("popAllBox", "http://loaded/pop");
        item.setDataUrl(urls);
        item.setRegister_protocol_url("http://loaded/protocol");
        // After loading, lookups use the loaded map plus named fields such as
        // register_protocol_url, an unknown key gives null rather than "", and the cached map is
        // rewritten with the new values.
        fresh.initServiceConfig(item);
        assertEquals("http://loaded/pop", fresh.getServiceUrl("popAllBox"));
        assertEquals("http://loaded/protocol", fresh.getServiceUrl("register_protocol_url"));
        assertNull(fresh.getServiceUrl("missing"));
        assertTrue(SPApi.config().getCacheUrlMap().contains("http://loaded/protocol"));
    }
}
