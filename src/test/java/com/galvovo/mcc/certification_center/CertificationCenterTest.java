/*
 * Drives the certification list through CcDriver against a StubServer that is created before each
 * test and stopped after it. The checks cover item statuses, the quota button and its evaluation,
 * the no-data view after a failed load, a list trimmed to base items, and the way v2 tiles are
 * gated. Each test logs in with a different phone number and routes from the main screen to the
 * list. After that it acts only through taps, dialog buttons and pulls, and waits on the screen
 * for each answer. A reload is detected from the pull-to-refresh header: pullDown starts a refresh
 * and takes the header's first child turning GONE as the end of the load.
 */
package com.galvovo.mcc.certification_center;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.person_info.PersonalDetailActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.MoreDriver;
import com.galvovo.mcc.more.MoreFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The certification list v1 and v2 opened by router type 3, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class CertificationCenterTest {
    /**
     * Tests change its fields (ccItems, ccVersion) before startLoggedIn, so the list is served the
     * changed data from its first request.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.serverAsDeveloperUrl();
    }

    @After
    public void tearDown() {
        // aFailedLoadShowsTheNoDataViewAndATapRetries has already stopped the server mid-test, so
        // in that case this is a second stop on it.
        server.stop();
    }

    /**
     * Reads the status label of a v1 row found by CcDriver.item, for example "未认证" before the
     * details are saved and "已认证" after.
     */
    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.tv_status)).getText().toString();
    }

    /** Pulls the list down and waits until its refresh header has gone: the list has been loaded again. */
    private static void pullDown(CertificationCenterActivity center) {
        PullToRefreshScrollView list = (PullToRefreshScrollView) center.findViewById(R.id.ptr_loan_sv);
        list.setRefreshing();
        // Child 0 of the scroll view is the refresh header; waitFor polls until it is GONE again,
        // which marks the end of the reload started one line above.
        AppDriver.waitFor(() -> list.getChildAt(0).getVisibility() == View.GONE);
    }

    /**
     * Walks the whole quota path. The row starts uncertified and the button is disabled; saving
     * the details and pulling enables it; it is submitted and polled to its result, the result is
     * acknowledged, and finally the total is checked on the More tab.
     */
    @Test
    public void savedDetailsShowOnTheListAndTheQuotaEvaluationIsPolledToItsResult() {
        MainActivity main = CcDriver.startLoggedIn(server, "13800138011");
        CertificationCenterActivity center = CcDriver.openCenter(main, CertificationCenterActivity.class);
        assertEquals("未认证", status(CcDriver.item(center, "个人信息")));
        assertEquals("完成认证，获取借款额度", ((TextView) center.findViewById(R.id.tv_quota_title)).getText().toString());
        View button = center.findViewById(R.id.rl_quota_button);
        assertTrue(button.isShown());
        // The button is shown but disabled; the steps below show it only enables once the personal
        // details read 已认证.
        assertFalse(button.isEnabled());

        CcDriver.tap(CcDriver.item(center, "个人信息"));
        CcDriver.realName(CcDriver.withFocus(AppDriver.follow(PersonalDetailActivity.class)));
        // The list does not update on its own when the form finishes, so it is reloaded before the
        // row is read again.
        pullDown(center);
        assertEquals("已认证", status(CcDriver.item(center, "个人信息")));
        assertTrue(button.isEnabled());

        CcDriver.tap(button);
        // The button asks for a confirmation dialog first; only after 确定 does the title change to
        // 评估中 and the button disable again.
        CcDriver.tapInDialog(CcDriver.dialogWith("已提交额度评估，请稍候查看结果"), "确定");
        assertEquals("评估中", ((TextView) center.findViewById(R.id.tv_quota_auth_title)).getText().toString());
        assertFalse(button.isEnabled());

        // refresh_time 5: the list is polled until the evaluation is done and its message shows.
        String done = "恭喜您，借款额度已评估为1000元";
        // Each pass moves the clock on by one second, so the list's timed reloads come due while
        // the loop waits for the result dialog.
        AppDriver.waitFor(() -> {
            AppDriver.idleFor(1000);
            return CcDriver.findDialog(done) != null;
        });
        CcDriver.tapInDialog(CcDriver.findDialog(done), "知道了");
        // After acknowledgement the auth title shows the bare amount "1000" taken from the
        // message, and the rotate control becomes enabled.
        assertEquals("1000", ((TextView) center.findViewById(R.id.tv_quota_auth_title)).getText().toString());
        assertTrue(center.findViewById(R.id.rl_quota_auth_rotate).isEnabled());

        // Acknowledged with creditAppActiveShow (sent on its own): a later load has no message.
        AppDriver.waitFor(() -> {
            // Each pass reloads. A message that shows again is dismissed so the next pass starts
            // clean, and the loop ends on the first load that has no message.
            pullDown(center);
            Dialog again = CcDriver.findDialog(done);
            if (again != null) {
                again.dismiss();
            }
            return again == null;
        });

        // The More tab's total is now the evaluated quota. A tab shown again keeps its data, so it is pulled down.
        MoreDriver.openTab(main, 17);
        // The fragment is read through its static field after openTab; its view holds both the
        // pull-to-refresh scroll view and the total.
        View more = MoreFragment.fragment.getView();
        ((PullToRefreshBase) more.findViewById(R.id.more_sv)).setRefreshing();
        // Polls because the pulled refresh answers asynchronously; the total must become the
        // evaluated "1000".
        AppDriver.waitFor(() -> "1000".equals(((TextView) more.findViewById(R.id.tv_all_quata)).getText().toString()));
    }

    /**
     * A good first load shows iv_quota_news. With the server stopped, a pull shows the no-data
     * view with its network message and hides the content, and a tap on its image retries.
     */
    @Test
    public void aFailedLoadShowsTheNoDataViewAndATapRetries() {
        MainActivity main = CcDriver.startLoggedIn(server, "13800138012");
        CertificationCenterActivity center = CcDriver.openCenter(main, CertificationCenterActivity.class);
        assertTrue(center.findViewById(R.id.iv_quota_news).isShown());
        server.stop();
        pullDown(center);
        View noData = center.findViewById(R.id.layout_nodata);
        AppDriver.waitFor(noData::isShown);
        assertTrue(AppDriver.texts(noData).contains("网络出错,请重试~"));
        assertFalse(center.findViewById(R.id.ll_quota_content).isShown());
        // Clears the latest toast so the final wait can only be met by a toast raised by the
        // retry.
        ShadowToast.reset();

        center.findViewById(R.id.iv_nodata).performClick();
        // This is checked at once after the click, before the retry answers: the tap hides the
        // no-data view straight away.
        assertFalse(noData.isShown());
        // The server is still down, so the retry fails too: a toast appears and the no-data view
        // comes back.
        AppDriver.waitFor(() -> ShadowToast.getLatestToast() != null && noData.isShown());
    }

    @Test
    public void aListOfBaseItemsOnlyShowsThem() {
        // Keeps only items whose type is 0 or 1; an item of type 2 or above is removed before
        // login, so the list is built from base items alone.
        server.ccItems.removeIf(item -> ((JSONObject) item).getIntValue("type") > 1);
        MainActivity main = CcDriver.startLoggedIn(server, "13800138014");
        CertificationCenterActivity center = CcDriver.openCenter(main, CertificationCenterActivity.class);
        assertEquals("未认证", status(CcDriver.item(center, "收款银行卡")));
    }

    /**
     * With ccVersion 2 the router opens NewCertificationCenterActivity, whose tiles show their
     * status in item_message_tv. A tile tapped before the personal details are saved asks for
     * them, and 好的 starts no screen.
     */
    @Test
    public void v2TilesAskForThePersonalDetailsFirst() {
        server.ccVersion = 2;
        MainActivity main = CcDriver.startLoggedIn(server, "13800138013");
        NewCertificationCenterActivity center = CcDriver.openCenter(main, NewCertificationCenterActivity.class);
        assertTrue(center.findViewById(R.id.iv_quota_news).isShown());
        View tile = CcDriver.item(center, "支付宝");
        assertEquals("未认证", ((TextView) tile.findViewById(R.id.item_message_tv)).getText().toString());
        CcDriver.tap(tile);
        CcDriver.tapInDialog(CcDriver.dialogWith("请先完善个人信息资料"), "好的");
        assertEquals(null, AppDriver.nextStarted());
    }
}
