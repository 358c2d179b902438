/*
 * Drives the feedback screens end to end: a type is routed through a web page's JS bridge, text
 * goes into the input, the submit button is clicked, and each test waits for the expected toast.
 * It then checks what the stub server recorded with More.of(server).feedback(phone, kind). In
 * these tests kind 1 holds complaints and kind 0 holds product feedback, and logged-out
 * submissions are stored under the empty phone. Every test gets its own stub server in setUp,
 * which tearDown stops.
 */
package com.galvovo.mcc.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.ucenter.feedback.FeedBackActivity;
import com.galvovo.mcc.ucenter.feedback.collection.CollectionActivity;
import com.galvovo.mcc.ucenter.feedback.product.ProductActivity;
import com.galvovo.mcc.ucenter.init.RegisterPhoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubserver.More;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback: the two-tab screen (type 11), product feedback (2101) and complaints (2102), against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * The registered phone in the logged-in tests, and also the key the server's feedback lists
     * are read back under.
     */
    private static final String PHONE = "13800000039";
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.serverAsDeveloperUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the text directly, so the character counter updates as it would for real typing;
     * "催收电话太频繁" is 7 characters and the counter reads 153/160, that is 160 - 7.
     */
    private static void type(android.view.View root, String text) {
        ((EditText) root.findViewById(R.id.input_feedback)).setText(text);
    }

    /**
     * MoreDriver.waitFor keeps the looper running for up to 15 seconds, so a toast that differs or
     * never comes fails the test with "condition not reached".
     */
    private static void submit(android.view.View root, String toast) {
        root.findViewById(R.id.tv_submit).performClick();
        MoreDriver.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private <T extends Activity> T open(int type, Class<T> screen) {
        // The type is quoted as a string, so 2101 becomes {"type":"2101"}.
        MoreDriver.route("{\"type\":\"" + type + "\"}");
        // The caller's class is only the cast target; following a different screen fails here.
        return AppDriver.follow(screen);
    }

    @Test
    public void pageOpensBothTabsAndEachSubmits() {
        MoreDriver.startLoggedIn(server, PHONE);
        // Type 11 carries the order id, which the complaint label on the toolbar passes on when
        // tapped.
        LoanWebViewActivity page = MoreDriver.route("{\"type\":\"11\",\"order_id\":\"9001\"}");
        TextView complain = (TextView) page.findViewById(R.id.tv_toolbar_right);
        assertEquals("催收投诉", complain.getText().toString());
        Intent intent = MoreDriver.tap(complain);
        assertEquals("9001", intent.getStringExtra(FeedBackActivity.orderId));
        FeedBackActivity feedback = (FeedBackActivity) AppDriver.start(intent);
        android.view.View root = MoreDriver.root(feedback);

        ((android.widget.RadioButton) root.findViewById(R.id.rb_2)).setChecked(true);
        type(root, "催收电话太频繁");
        assertEquals("153/160", ((TextView) root.findViewById(R.id.number)).getText().toString());
        submit(root, "投诉已收到，我们会尽快处理");
        // A successful submit clears the input.
        assertEquals("", ((EditText) root.findViewById(R.id.input_feedback)).getText().toString());
        assertEquals(Collections.singletonList("催收电话太频繁"), More.of(server).feedback(PHONE, 1));

        feedback.findViewById(R.id.rb_left).performClick();
        // The tab switch is posted, so the looper must run before the fragments are read.
        AppDriver.idleFor(10);
        Fragment product = null;
        // The loop keeps the last fragment that is not hidden, which is the product tab after the
        // switch; if every fragment were hidden, product would stay null and getView would throw.
        for (Fragment f : feedback.getSupportFragmentManager().getFragments()) {
            product = f.isHidden() ? product : f;
        }
        type(product.getView(), "希望支持更多机型");
        submit(product.getView(), "产品问题反馈成功");
        assertEquals(Collections.singletonList("希望支持更多机型"), More.of(server).feedback(PHONE, 0));
    }

    @Test
    public void productScreenCallsTheCentreAndOpensQq() {
        // No login here, so the server files this feedback under the empty phone.
        MoreDriver.startMain();
        ProductActivity product = open(2101, ProductActivity.class);
        android.view.View root = MoreDriver.root(product);
        type(root, "好用");
        submit(root, "产品问题反馈成功");
        // The counter is back at 160/160 because the success cleared the two characters.
        assertEquals("160/160", ((TextView) root.findViewById(R.id.number)).getText().toString());
        assertEquals(Arrays.asList("好用"), More.of(server).feedback("", 0));

        product.findViewById(R.id.tv_phone_service).performClick();
        Dialog dialog = AppDriver.latestDialog();
        // The dialog shows the number with dashes, but the dial intent carries only digits:
        // "400-800-1234" becomes tel:4008001234.
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("呼叫400-800-1234"));
        Intent call = MoreDriver.tap(AppDriver.withText(dialog.getWindow().getDecorView(), "呼叫"));
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
        // Online service opens the QQ chat scheme rather than a screen of the app.
        assertTrue(MoreDriver.tap(product.findViewById(R.id.tv_online_service)).getDataString().startsWith("mqqwpa://"));
    }

    @Test
    public void complaintWhileLoggedOutGoesToLogin() {
        MoreDriver.startMain();
        CollectionActivity complaint = open(2102, CollectionActivity.class);
        type(MoreDriver.root(complaint), "态度不好");
        // While logged out, submitting starts the phone registration screen instead of sending
        // anything.
        assertEquals(RegisterPhoneActivity.class.getName(),
                MoreDriver.tap(complaint.findViewById(R.id.tv_submit)).getComponent().getClassName());
    }

    @Test
    public void complaintWithoutTypeAsksForOne() {
        MoreDriver.startLoggedIn(server, PHONE);
        CollectionActivity complaint = open(2102, CollectionActivity.class);
        type(MoreDriver.root(complaint), "态度不好");
        submit(MoreDriver.root(complaint), "请选择类型");
        // Without a selected type nothing reaches the server.
        assertTrue(More.of(server).feedback(PHONE, 1).isEmpty());
    }

    @Test
    public void blankFeedbackIsRefusedByTheServer() {
        MoreDriver.startMain();
        ProductActivity product = open(2101, ProductActivity.class);
        type(MoreDriver.root(product), "   ");
        // Whitespace-only text is rejected with this toast, and the input keeps its three spaces.
        submit(MoreDriver.root(product), "请填写反馈内容");
        assertEquals("   ", ((EditText) product.findViewById(R.id.input_feedback)).getText().toString());
        assertTrue(More.of(server).feedback("", 0).isEmpty());
    }
}
