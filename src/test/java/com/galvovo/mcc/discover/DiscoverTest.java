/*
 * Drives the Discover tab (router type 15) of a running MainActivity against a StubServer,
 * checking the black-list tag tabs and rows, the white-list cards and links, and the failure view
 * with its retry. Each test gets its own server from AppDriver.serverAsDeveloperUrl and a
 * MainActivity from MoreDriver.startMain, and tearDown stops the server. The helpers read views
 * from the activity root and from DiscoverFragment's static discoverFragment, so tab() works only
 * after openTab(main, 15) has shown the fragment. A failure is produced by stopping the server and
 * then posting a RefreshUIEvent on the default EventBus.
 */
package com.galvovo.mcc.discover;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.events.RefreshUIEvent;
import com.galvovo.mcc.main.FragmentFactory;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.MoreDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.More;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Discover tab (type 15): the black and white lists from discoverApp, links, failure and retry. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        // The server is created before the activity starts, so it already exists when MainActivity
        // starts.
        server = AppDriver.serverAsDeveloperUrl();
        main = MoreDriver.startMain();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View root() {
        return MoreDriver.root(main);
    }

    private View tab() {
        // This reads the static fragment instance, so it fails with a null fragment if the tab has
        // not been opened yet.
        return DiscoverFragment.discoverFragment.getView();
    }

    /** Scrolls the list so that its row at position (after the refresh header and the page header) comes to the top. */
    private void scrollTo(int listId, int position) {
        ((ListView) tab().findViewById(listId)).setSelection(position);
        // The short idle lets the ListView lay out the rows that setSelection brought into view,
        // so later text lookups can find them.
        AppDriver.idleFor(100);
    }

    private void waitForText(String text) {
        // This polls until some view under the activity root carries the text, because rows appear
        // only after the asynchronous load.
        MoreDriver.waitFor(() -> AppDriver.withText(root(), text) != null);
    }

    @Test
    public void blackListShowsOneTabPerTagAndTheRowsOfIt() {
        MoreDriver.openTab(main, 15);
        assertTrue(FragmentFactory.getLastFragment() instanceof DiscoverFragment);
        // The first tag's first row is the sign that the black list has loaded, and both tag tabs
        // are then checked.
        waitForText("闪电回收");
        assertTrue(AppDriver.withText(root(), "极速到账") != null && AppDriver.withText(root(), "大额分期") != null);
        scrollTo(R.id.refresh_black_list, 2);
        waitForText("手机速贷");
        // Position 2 shows a later row of the first tag, while the second tag's row must not be in
        // the list yet.
        assertNull(AppDriver.withText(root(), "分期回购"));
        // The tag chips sit in tags_flowlay beside the row title, found through the title's
        // parent, and this row carries 2 of them.
        ViewGroup chips = (ViewGroup) ((View) AppDriver.withText(root(), "闪电回收").getParent()).findViewById(R.id.tags_flowlay);
        assertEquals(2, chips.getChildCount());

        scrollTo(R.id.refresh_black_list, 0);
        // Tapping the second tag tab replaces the rows, so the first tag's row is gone afterwards.
        AppDriver.withText(root(), "大额分期").performClick();
        waitForText("分期回购");
        assertNull(AppDriver.withText(root(), "闪电回收"));
        scrollTo(R.id.refresh_black_list, 2);
        Intent web = MoreDriver.tap(MoreDriver.tappable(root(), "分期回购"));
        // Tapping a row starts a page whose url extra is the server base URL plus /page/coupon.
        assertEquals(server.baseUrl() + "/page/coupon", web.getStringExtra("url"));
    }

    @Test
    public void whiteListShowsTheTopCardsAndActivities() {
        // discoverType 1 makes the stub answer with the white list instead of the black list.
        More.of(server).discoverType = 1;
        MoreDriver.openTab(main, 15);
        waitForText("新手福利：首借送50元代金券");
        List<String> texts = AppDriver.texts(root());
        assertTrue(texts.toString(), texts.contains("闪电回收") && texts.contains("凭手机即可借款") && texts.contains("精彩活动"));
        // In white-list mode the black-list view is hidden.
        assertFalse(tab().findViewById(R.id.refresh_black_list).isShown());
        assertEquals(server.baseUrl() + "/page/welfare",
                MoreDriver.tap(tab().findViewById(R.id.lay_head_right)).getStringExtra("url"));
        // Position 3 brings the activity rows into view so that the invite row can be tapped.
        scrollTo(R.id.refresh_white_list, 3);
        assertEquals(server.baseUrl() + "/page/invite",
                MoreDriver.tap(MoreDriver.tappable(root(), "邀请好友，双方各得奖励")).getStringExtra("url"));
    }

    @Test
    public void failureShowsTheRetryViewAndATapAsksAgain() {
        MoreDriver.openTab(main, 15);
        waitForText("闪电回收");
        server.stop();
        // With the server stopped, this refresh event makes the tab reload and fail, which shows
        // the no-data layout and a toast.
        EventBus.getDefault().post(new RefreshUIEvent(0));
        MoreDriver.waitFor(() -> tab().findViewById(R.id.layout_nodata).isShown());
        assertTrue(ShadowToast.showedToast("网络出错,请稍候再试"));
        assertTrue(AppDriver.texts(root()).contains("网络出错,请重试~"));
        assertNull(AppDriver.withText(root(), "闪电回收"));

        // The toast count is recorded first, so a new toast from the retry can be told apart from
        // the earlier one.
        int toasts = ShadowToast.shownToastCount();
        tab().findViewById(R.id.iv_nodata).performClick();
        // The tap hides the no-data layout at once. The server is still stopped, so the retry
        // fails again and brings back both a toast and the layout.
        assertFalse(tab().findViewById(R.id.layout_nodata).isShown());
        MoreDriver.waitFor(() -> ShadowToast.shownToastCount() > toasts && tab().findViewById(R.id.layout_nodata).isShown());
    }
}
