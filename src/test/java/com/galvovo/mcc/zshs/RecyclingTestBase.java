package com.galvovo.mcc.zshs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.main.guide.SplashActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.loan.DoConfirmBean;
import com.galvovo.mcc.repository.http.param.zshs.MobilePhoneValueRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.zshs.fragment.ZshsMineFragment;
import com.galvovo.mcc.zshs.fragment.ZshsRecyclingFragment;

import org.junit.After;
import org.junit.Before;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Starts the app against stubs/server; signs a user up and certifies them through the app's HttpApi. */
public abstract class RecyclingTestBase {
    static final String PAY_PWD = "135790";
    protected StubServer server;

    @Before
    public void startServer() {
        ZshsRecyclingFragment.fragment = null;
        ZshsMineFragment.fragment = null;
        server = AppDriver.serverAsDeveloperUrl();
    }

    /** The activities of a test stay alive: a fresh EventBus keeps them from answering the next test's events. */
    @After
    public void stopServer() {
        AppDriver.newEventBus();
        server.stop();
    }

    /** Launcher, picker (custom URL), config, splash, MainActivity with the Recycling tab's price and notices. */
    MainActivity startMain() {
        Activity picker = AppDriver.launch();
        AppDriver.click(picker, R.id.layout_dev_btn);
        AppDriver.follow(SplashActivity.class);
        AppDriver.waitFor(() -> MyApplication.configUtil.isComplteConfig());
        SPApi.app().setFirstInState(-1);
        AppDriver.idleFor(5000);
        MainActivity main = AppDriver.awaitStarted(MainActivity.class);
        AppDriver.idleFor(600);
        AppDriver.waitFor(() -> ((TextView) main.findViewById(R.id.tv_max_price)).length() > 0
                && !AppDriver.texts(main.findViewById(R.id.wheel_view)).isEmpty());
        return main;
    }

    /** Signs the phone up through HttpApi and lets the open pages refresh for the user. */
    void register(String phone) {
        AppDriver.registerAndLogin(server, phone);
        settle();
    }

    /** Runs the pages' 500 ms refresh delays and lets the replies of the requests they send arrive. */
    static void settle() {
        AppDriver.idleFor(600);
        long end = System.currentTimeMillis() + 400;
        AppDriver.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Values an iPhone 7 in the default condition (900) and applies, as the price and password screens do: the new order's id. */
    int placeOrder(String phone) {
        return placeOrder(server, phone, PAY_PWD);
    }

    public static int placeOrder(StubServer server, String phone, String payPwd) {
        MobilePhoneValueRequestBean value = new MobilePhoneValueRequestBean();
        value.setId("2");
        value.setRule("2,7,10,14,18,22,25,29");
        AppDriver.await(cb -> HttpApi.zshs().creditMobilePrice(null, value, (HttpCallback) cb));
        DoConfirmBean apply = new DoConfirmBean();
        apply.setMoney("900");
        apply.setPeriod(7);
        apply.setCard_type(2);
        apply.setPay_password(payPwd);
        AppDriver.await(cb -> HttpApi.loan().doConfirmLoan(null, apply, cb));
        return (Integer) server.recycling.orders(phone).get(0).get("order_id");
    }

    /** Lets NoDoubleClickListener take the next tap. */
    static void pass() {
        AppDriver.idleFor(1100);
    }

    static void tap(View view) {
        pass();
        assertTrue(view.performClick());
        AppDriver.idleFor(10);
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Lays a list out with room for all its rows. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    /** Taps the row at position of a RecyclerView. */
    static void tapRow(RecyclerView list, int position) {
        layout(list);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the keys of the app's number keyboard shown in container. */
    static void keys(View container, String digits) {
        for (char c : digits.toCharArray()) {
            View key = AppDriver.withText(container, String.valueOf(c));
            assertTrue(key.performClick());
        }
    }
}
