package com.galvovo.mcc.more;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.CertificationCenterActivity;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.coupon.BenefitActivity;
import com.galvovo.mcc.coupon.cash_red_envelope.CashRedEnvelopeActivity;
import com.galvovo.mcc.lend.record.TransactionRecordActivity;
import com.galvovo.mcc.more.setting.SettingActivity;
import com.galvovo.mcc.ucenter.feedback.collection.CollectionActivity;
import com.galvovo.mcc.ucenter.feedback.product.ProductActivity;
import com.galvovo.mcc.ucenter.password.login.ForgetPwdActivity;
import com.galvovo.mcc.ucenter.password.login.UpdatePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.ForgetPayPwdActivity;
import com.galvovo.mcc.ucenter.password.pay.SetTradePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.UpdateTradePwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.More;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The router actions of this part, each played by a page's script through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class RouterActionsTest {
    private static final String PHONE = "13800000040";
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.serverAsDeveloperUrl();
        MoreDriver.startLoggedIn(server, PHONE);
        // Drains the intents the login flow queued, so routed only sees what its own route starts.
        while (AppDriver.nextStarted() != null) {
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent routed(String json) {
        MoreDriver.route(json);
        Intent started = AppDriver.nextStarted();
        assertNotNull(json, started);
        return started;
    }

    private static String target(String json) {
        return routed(json).getComponent().getClassName();
    }

    @Test
    public void simpleTypesOpenTheirScreens() {
        Intent forget = routed("{\"type\":\"1\"}");
        assertEquals(ForgetPwdActivity.class.getName(), forget.getComponent().getClassName());
        // Type 1 passes the logged-in phone as "user_name".
        assertEquals(PHONE, forget.getStringExtra("user_name"));
        assertEquals(ForgetPayPwdActivity.class.getName(), target("{\"type\":\"2\"}"));
        assertEquals(CertificationCenterActivity.class.getName(), target("{\"type\":\"3\"}"));
        assertEquals(TransactionRecordActivity.class.getName(), target("{\"type\":\"8\"}"));
        // Type 10 puts the given URL into the intent's data, not into a "url" extra.
        assertEquals("http://127.0.0.1:1/x", routed("{\"type\":\"10\",\"url\":\"http://127.0.0.1:1/x\"}").getDataString());
        assertEquals(BenefitActivity.class.getName(), target("{\"type\":\"2005\"}"));
        assertEquals(SettingActivity.class.getName(), target("{\"type\":\"2008\"}"));
        assertEquals(CashRedEnvelopeActivity.class.getName(), target("{\"type\":\"2010\"}"));

        // Type 14 is checked through the clipboard text and the toast, not through a started
        // screen.
        MoreDriver.route("{\"type\":\"14\"}");
        ClipboardManager clip = (ClipboardManager) AppDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_official_account", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("请检查是否安装微信或手动打开微信订阅", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackQqAndCallTypes() {
        assertEquals(ProductActivity.class.getName(), target("{\"type\":\"2101\"}"));
        assertEquals(CollectionActivity.class.getName(), target("{\"type\":\"2102\"}"));

        // Type 12 with is_help set opens the QQ chat scheme.
        assertTrue(routed("{\"type\":\"12\",\"is_help\":\"1\"}").getDataString().startsWith("mqqwpa://"));
        Activity page = MoreDriver.route("{\"type\":\"5\"}");
        // Type 5 starts nothing; instead it adds the consult label to the page's toolbar.
        assertNull(AppDriver.nextStarted());
        TextView consult = (TextView) page.findViewById(R.id.tv_toolbar_right);
        assertEquals("咨询客服", consult.getText().toString());
        assertTrue(MoreDriver.tap(consult).getDataString().startsWith("mqqwpa://"));

        MoreDriver.route("{\"type\":\"16\",\"tele\":\"400-800-1234\"}");
        Intent call = MoreDriver.tap(AppDriver.withText(AppDriver.latestDialog().getWindow().getDecorView(), "呼叫"));
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial intent keeps only the digits of the tele value: "400-800-1234" becomes
        // tel:4008001234.
        assertEquals("tel:4008001234", call.getDataString());
    }

    @Test
    public void operationLogIsUploaded() {
        MoreDriver.route("{\"type\":\"20\",\"operationLogType\":7}");
        // The upload finishes after route returns, hence the wait.
        MoreDriver.waitFor(() -> !More.of(server).operationLogs.isEmpty());
        assertEquals(PHONE, More.of(server).operationLogs.get(0).get("phone"));
        // The numeric operationLogType 7 reaches the server as the string "7", together with the
        // phone.
        assertEquals("7", More.of(server).operationLogs.get(0).get("type"));
    }

    @Test
    public void passwordTypesOpenTheScreensOfTheSettings() {
        Intent login = routed("{\"type\":\"2105\"}");
        assertEquals(UpdatePwdActivity.class.getName(), login.getComponent().getClassName());
        // Type 2105 passes the phone as "phone", unlike type 1's "user_name".
        assertEquals(PHONE, login.getStringExtra("phone"));
        // With real_verify_status 1, type 2106 picks the screen from real_pay_pwd_status: 0 opens
        // setting a trade password, as here.
        assertEquals(SetTradePwdActivity.class.getName(),
                target("{\"type\":\"2106\",\"verify_info\":{\"real_verify_status\":1,\"real_pay_pwd_status\":0}}"));
        // With real_pay_pwd_status 1 it opens changing the trade password instead.
        assertEquals(UpdateTradePwdActivity.class.getName(),
                target("{\"type\":\"2106\",\"verify_info\":{\"real_verify_status\":1,\"real_pay_pwd_status\":1}}"));
    }

    @Test
    public void reactNativeScreenOpens() {
        // Started by its class name, and checked through its superclass and that it has not
        // finished.
        Activity rn = AppDriver.start(new Intent().setClassName(AppDriver.app(), "com.galvovo.mcc.react_native.MainReactNativeActivity"));
        assertTrue(rn.getClass().getSuperclass().getName().equals("com.facebook.react.ReactActivity") && !rn.isFinishing());
    }
}
