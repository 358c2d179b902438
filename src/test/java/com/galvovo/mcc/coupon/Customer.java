/*
 * Creates and drives a user of the StubServer from outside the app. register posts the code
 * request and the registration, using the code the server recorded for that phone. call and send
 * post url-encoded forms to /api/<key> through post, which sends the saved cookie and replaces it
 * whenever a reply sets one; call also asserts that the reply code is "0". borrow runs the
 * certification steps and a 500 loan in sequence. loginInApp then starts the app and logs it in
 * with the same phone and PASSWORD, so app screens show this user's data.
 */
package com.galvovo.mcc.coupon;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.main.guide.SplashActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.user.UserInfoItemBean;
import com.galvovo.mcc.repository.http.param.user.LoginRequestBean;
import com.galvovo.mcc.ucenter.UserCenter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * A user of the replacement server, made over plain HTTP as another phone would make it; the app then logs in
 * as this user through its own HttpApi.
 */
final class Customer {
    /**
     * Every customer is registered with this password, and loginInApp must send the same one.
     */
    static final String PASSWORD = "abc12345";

    private final StubServer server;
    final String phone;
    /**
     * Name=value pair from the latest Set-Cookie reply header; null until the server sets one, and
     * then sent with every later request.
     */
    private String cookie;

    private Customer(StubServer server, String phone) {
        this.server = server;
        this.phone = phone;
    }

    static Customer register(StubServer server, String phone) {
        Customer c = new Customer(server, phone);
        c.call("creditUserRegGetCode", "phone", phone);
        // server.code returns the code the server generated for this phone and the "register"
        // purpose, so registration can complete without reading an SMS.
        c.call("creditUserRegister", "phone", phone, "code", server.code(phone, "register"), "password", PASSWORD);
        return c;
    }

    /** Certifies the user (pictures, real name, contacts, debit card), sets the trade password and borrows 500 yuan. */
    Customer borrow() {
        // Picture types 10, 11 and 12 are each uploaded before the personal details are saved.
        for (String type : new String[]{"10", "11", "12"}) {
            upload(type);
        }
        call("creditCardSavePersonInfo", "name", "张三", "id_number", "11010119900101123X");
        call("creditCardSaveContacts", "lineal_relation", "1", "lineal_name", "张父", "lineal_mobile", "13900000001",
                "other_relation", "11", "other_name", "李四", "other_mobile", "13900000002");
        String[] card = {"bank_id", "1", "phone", phone, "card_no", "6222020000000000"};
        // The card fields are first sent to request a code. The add-card call repeats them with
        // the code read from server.recycling.
        call("creditCardGetCode", card);
        call("creditCardAddBankCard", "bank_id", "1", "phone", phone, "card_no", "6222020000000000",
                "code", server.recycling.code(phone));
        call("creditUserSetPaypassword", "password", "123456");
        // The loan period is the amount_days value from the index reply, so the application asks
        // for a period the server itself offered.
        int days = call("creditAppIndex").getJSONObject("data").getIntValue("amount_days");
        call("creditLoanApplyLoan", "money", "500", "period", String.valueOf(days), "card_type", "1",
                "pay_password", "123456");
        return this;
    }

    /** Starts the app from the launcher until the config is loaded, then logs it in as this user. */
    Customer loginInApp() {
        // launch opens a picker; layout_dev_btn leads on to SplashActivity. The login is sent only
        // after the app reports its config complete.
        Activity picker = AppDriver.launch();
        AppDriver.click(picker, R.id.layout_dev_btn);
        AppDriver.follow(SplashActivity.class);
        AppDriver.waitFor(() -> MyApplication.configUtil.isComplteConfig());
        LoginRequestBean bean = new LoginRequestBean();
        bean.setUsername(phone);
        bean.setPassword(PASSWORD);
        // The one-element array lets the callback record completion where the waitFor lambda can
        // read it; a failed login throws from the callback instead.
        boolean[] done = {false};
        HttpApi.user().login(null, bean, new HttpCallback<UserInfoItemBean>() {
            @Override
            public void onSuccess(int code, String message, UserInfoItemBean data) {
                // The returned item is handed to UserCenter, which is what makes app screens treat
                // this user as logged in.
                UserCenter.instance().login(AppDriver.app(), data.getItem());
                done[0] = true;
            }

            @Override
            public void onFailed(HttpError error) {
                throw new AssertionError(error.getErrMessage());
            }
        });
        AppDriver.waitFor(() -> done[0]);
        return this;
    }

    /** Posts the form to the endpoint key as this user and returns the whole reply; a refusal fails. */
    JSONObject call(String key, String... pairs) {
        JSONObject reply = send(key, pairs);
        // The server's message is the assertion text, so a refusal reports its reason.
        assertEquals(reply.getString("message"), "0", reply.getString("code"));
        return reply;
    }

    JSONObject send(String key, String... pairs) {
        StringBuilder form = new StringBuilder();
        try {
            // pairs alternates name and value and must have even length. Values are URL-encoded as
            // UTF-8, and names are sent as given: ("phone", "1 2") becomes phone=1+2.
            for (int i = 0; i < pairs.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return post(key, "application/x-www-form-urlencoded", form.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void upload(String type) {
        // A two-part multipart body is built by hand: a "type" field and an "attach" part carrying
        // a short file named p.png, all separated by this boundary string.
        String boundary = "customer";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\n" + type + "\r\n--"
                    + boundary + "\r\nContent-Disposition: form-data; name=\"attach\"; filename=\"p.png\"\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            body.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0});
            body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        JSONObject reply = post("creditPictureUploadImage", "multipart/form-data; boundary=" + boundary, body.toByteArray());
        // Same success check as call, applied to the upload reply.
        assertEquals(reply.getString("message"), "0", reply.getString("code"));
    }

    private JSONObject post(String key, String contentType, byte[] body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/api/" + key).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", contentType);
            // The first request goes without a cookie; register's replies are expected to set one
            // for later calls.
            if (cookie != null) {
                http.setRequestProperty("Cookie", cookie);
            }
            try (OutputStream out = http.getOutputStream()) {
                out.write(body);
            }
            // Only the text before the first ';' is kept, dropping attributes such as path or
            // expiry.
            String set = http.getHeaderField("Set-Cookie");
            if (set != null) {
                cookie = set.split(";")[0];
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = http.getInputStream()) {
                byte[] buf = new byte[4096];
                // read returns -1 at end of stream, which the > 0 test also treats as the end.
                for (int n; (n = in.read(buf)) > 0; ) {
                    reply.write(buf, 0, n);
                }
            }
            // HttpURLConnection throws an IOException from getInputStream on an error status, so
            // such replies also end as an AssertionError rather than parsed JSON.
            return JSON.parseObject(new String(reply.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
