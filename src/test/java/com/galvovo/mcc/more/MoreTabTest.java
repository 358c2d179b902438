/*
 * Tests the More tab: each test logs in a fresh user on its own stub server, opens tab 17 and
 * waits for the server's items before acting. Items are located by their visible titles;
 * MoreDriver.tappable climbs from the title to the first ancestor with a click listener.
 * MoreDriver.tap drains earlier started intents first, so the intent it returns belongs to that
 * tap alone. Red dots are looked up inside each item's row, and a changed row view shows that the
 * list was rebuilt after a refresh.
 */
package com.galvovo.mcc.more;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.CertificationCenterActivity;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.coupon.BenefitActivity;
import com.galvovo.mcc.events.FragmentRefreshEvent;
import com.galvovo.mcc.lend.record.TransactionRecordActivity;
import com.galvovo.mcc.main.FragmentFactory;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.setting.SettingActivity;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.More;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The More tab (type 17), its items, red dots and message wheel, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppDriver.serverAsDeveloperUrl();
        // The phone's digits appear masked in the header, so 13800000017 shows as 138****0017.
        main = MoreDriver.startLoggedIn(server, "13800000017");
        MoreDriver.openTab(main, 17);
        // Items arrive from the server after the tab opens; waiting for one title makes sure the
        // list is bound.
        waitForItems();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View root() {
        return MoreDriver.root(main);
    }

    private void waitForItems() {
        MoreDriver.waitFor(() -> AppDriver.withText(root(), "借款记录") != null);
    }

    /**
     * The class of the screen the item starts, found through the item's clickable ancestor.
     */
    private String startedClass(String title) {
        return MoreDriver.tap(MoreDriver.tappable(root(), title)).getComponent().getClassName();
    }

    /**
     * Each row holds its own dot view, so the lookup goes through that row.
     */
    private View dot(String title) {
        return MoreDriver.tappable(root(), title).findViewById(R.id.iv_reddot_more_item);
    }

    /** A pull down on the tab, which refreshes it once. */
    private void pull() {
        ((PullToRefreshBase) main.findViewById(R.id.more_sv)).setRefreshing();
    }

    @Test
    public void headerAndEveryItemLeadWhereTheirTypeSays() {
        assertTrue(FragmentFactory.getLastFragment() instanceof MoreFragment);
        List<String> texts = AppDriver.texts(root());
        assertTrue(texts.toString(), texts.contains("138****0017") && texts.contains("您好，138****0017"));
        // The quota 3000 comes from the stub server's answer.
        assertEquals("3000", ((TextView) main.findViewById(R.id.tv_all_quata)).getText().toString());
        assertTrue(texts.contains("邀请得奖励"));
        Intent uplimit = MoreDriver.tap(main.findViewById(R.id.tv_uplimit));
        // The raise-limit link opens a web page at the server's base URL plus /page/activity.
        assertEquals(server.baseUrl() + "/page/activity", uplimit.getStringExtra("url"));

        assertEquals(TransactionRecordActivity.class.getName(), startedClass("借款记录"));
        assertEquals(CertificationCenterActivity.class.getName(), startedClass("认证提额"));
        assertEquals(BenefitActivity.class.getName(), startedClass("我的优惠"));
        assertEquals(LoanWebViewActivity.class.getName(), startedClass("帮助中心"));
        assertEquals(LoanWebViewActivity.class.getName(), startedClass("新闻公告"));
        assertEquals(LoanWebViewActivity.class.getName(), startedClass("邀请好友"));
        Intent message = MoreDriver.tap(MoreDriver.tappable(root(), "我的消息"));
        assertEquals(server.baseUrl() + "/page/activity", message.getStringExtra("url"));
        Intent settings = MoreDriver.tap(MoreDriver.tappable(root(), "设置"));
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Settings receives the More data as a serialized "bean" extra.
        assertNotNull(settings.getSerializableExtra("bean"));

        // 收款银行卡 (1004) asks an unverified user for the personal details first.
        MoreDriver.tappable(root(), "收款银行卡").performClick();
        AppDriver.idleFor(100);
        assertTrue(AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains("亲，请先填写个人信息哦~"));
    }

    @Test
    public void failureShowsTheDefaultItems() {
        // Stopping the server before posting the refresh event makes the reload fail.
        server.stop();
        EventBus.getDefault().post(new FragmentRefreshEvent(0));
        // The failure is detected by the message item disappearing while 设置 remains, which means
        // the default list has replaced the server's list.
        MoreDriver.waitFor(() -> AppDriver.withText(root(), "我的消息") == null && AppDriver.withText(root(), "设置") != null);
        List<String> texts = AppDriver.texts(root());
        assertTrue(texts.toString(), texts.contains("借款记录") && texts.contains("收款银行卡") && texts.contains("新闻公告"));
        // The default state also hides the raise-limit link.
        assertFalse(main.findViewById(R.id.tv_uplimit).isShown());
    }

    @Test
    public void aViewMadeAgainLoadsAndAPullWhileLoggedOutStops() {
        MoreFragment more = (MoreFragment) FragmentFactory.getLastFragment();
        // Detaching and then reattaching destroys and recreates the fragment's view, so the next
        // waitForItems proves a new view loads its own items.
        main.getSupportFragmentManager().beginTransaction().detach(more).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(more).commitNow();
        waitForItems();

        UserCenter.instance().logout();
        pull();
        AppDriver.idleFor(100);
        // After logout a pull hides the scroll view's content instead of loading.
        assertEquals(View.GONE, ((ViewGroup) main.findViewById(R.id.more_sv)).getChildAt(0).getVisibility());
    }

    @Test
    public void messageWheelTurnsAndRoutesOncePerTap() {
        View wheel = main.findViewById(R.id.more_sv).findViewById(R.id.wheel_view);
        assertTrue(wheel.isShown());
        assertEquals("[新用户首次借款可领50元代金券]", AppDriver.texts(wheel).toString());
        // The wheel moves on every 5000 ms, and with two messages it comes back to the first after
        // two steps.
        AppDriver.idleFor(5000);
        assertEquals("[闲置手机一键估价，最快当天到账]", AppDriver.texts(wheel).toString());
        AppDriver.idleFor(5000);
        assertEquals("[新用户首次借款可领50元代金券]", AppDriver.texts(wheel).toString());
        // Drains earlier intents, so only what the touch starts is counted.
        while (AppDriver.nextStarted() != null) {
        }
        // Down, move and up at the same point and time make up a single tap.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
        }
        AppDriver.idleFor(100);
        assertEquals(BenefitActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        // Nothing else was queued, so the tap routed exactly once.
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void redDotHidesOnceTouchedAndComesBackWhenTheServerTimeIsNewer() {
        MoreDriver.waitFor(() -> dot("新闻公告").isShown());
        assertTrue(dot("借款记录").isShown());
        // The benefit item has no dot to start with, unlike the record and news items.
        assertFalse(dot("我的优惠").isShown());

        MoreDriver.tap(MoreDriver.tappable(root(), "借款记录"));
        assertFalse(dot("借款记录").isShown());
        // The touched state is saved under this key, which keeps the dot hidden across refreshes.
        assertTrue(SPApi.more().isTouchedShowRecordRedDot("is_touched_show_red_round_lend_record"));

        View before = dot("新闻公告");
        pull();
        // The rows are rebuilt by the pull; comparing views shows the new list is bound, and the
        // record dot stays hidden because the server time is not newer.
        MoreDriver.waitFor(() -> dot("新闻公告") != before && dot("新闻公告").isShown());
        assertFalse(dot("借款记录").isShown());

        // Publishing on the stub makes the server's loan time newer, so the next pull shows the
        // record dot again.
        More.of(server).publish("loan");
        View old = dot("借款记录");
        pull();
        MoreDriver.waitFor(() -> dot("借款记录") != old && dot("借款记录").isShown());
    }
}
