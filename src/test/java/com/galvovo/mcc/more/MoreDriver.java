package com.galvovo.mcc.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.common.webview.custom.XWebView;
import com.galvovo.mcc.discover.DiscoverFragment;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.main.guide.SplashActivity;
import com.galvovo.mcc.repayment.RepaymentFragment;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.zshs.fragment.ZshsRecyclingFragment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/** Steps the More, Discover, Settings and Feedback tests share. */
public final class MoreDriver {
    private MoreDriver() {
    }

    /**
     * From the launcher through the developer server picker and the splash to the main screen. The screens of
     * earlier tests are never destroyed: their tab fragments and EventBus subscriptions are dropped first.
     */
    public static MainActivity startMain() {
        MoreFragment.fragment = null;
        DiscoverFragment.discoverFragment = null;
        ZshsRecyclingFragment.fragment = null;
        RepaymentFragment.sFragment = null;
        AppDriver.newEventBus();
        SPApi.app().setFirstInState(-1);
        AppDriver.click(AppDriver.launch(), R.id.layout_dev_btn);
        AppDriver.follow(SplashActivity.class);
        AppDriver.waitFor(() -> MyApplication.configUtil.isComplteConfig());
        return AppDriver.awaitStarted(MainActivity.class);
    }

    public static MainActivity startLoggedIn(StubServer server, String phone) {
        MainActivity main = startMain();
        AppDriver.registerAndLogin(server, phone);
        return main;
    }

    /** A web page of the app, whose script routes json through the page's JS bridge. */
    public static LoanWebViewActivity route(String json) {
        LoanWebViewActivity page = (LoanWebViewActivity) AppDriver.start(new Intent(AppDriver.app(), LoanWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:1/page"));
        new XWebView.JsBridge(page).router(json);
        AppDriver.idleFor(10);
        return page;
    }

    /** Opens a tab of the main screen the way a page does (13 repayment, 15 discover, 17 more), on the running main screen. */
    public static void openTab(MainActivity main, int type) {
        route("{\"type\":\"" + type + "\"}");
        Intent again = AppDriver.nextStarted();
        assertNotNull(again);
        assertSame(main, AppDriver.start(again));
        AppDriver.idleFor(100);
    }

    /** Runs the main looper, its clock moving on (views post their work to the next frame), until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            AppDriver.idleFor(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The nearest view that answers a tap, around the shown text. */
    public static View tappable(View root, String text) {
        View view = AppDriver.withText(root, text);
        assertNotNull("no " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the view and returns the activity it started (its intent), clearing the rest. */
    public static Intent tap(View view) {
        while (AppDriver.nextStarted() != null) {
        }
        view.performClick();
        AppDriver.idleFor(1100);
        Intent started = AppDriver.nextStarted();
        assertNotNull("nothing started", started);
        return started;
    }
}
