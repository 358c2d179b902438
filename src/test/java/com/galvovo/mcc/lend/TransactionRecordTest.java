/*
 * Tests the loan records screen, which is opened by router type 8 through LoanTestBase.jump and
 * followed to TransactionRecordActivity. rows counts only the adapter wrapped by the ListView's
 * HeaderViewListAdapter, so header and footer views are not included. The tests make records
 * either with borrow or with recycling orders placed through RecyclingTestBase. They then check a
 * row's title and the page it opens, that a failing later page keeps the rows already shown, and
 * that the popup shown for an empty list retries the load once tapped.
 */
package com.galvovo.mcc.lend;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.lend.record.TransactionRecordActivity;
import com.galvovo.mcc.zshs.RecyclingTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan records (router type 8): rows, a row's page, the no-record popup and its retry. */
@RunWith(RobolectricTestRunner.class)
public class TransactionRecordTest extends LoanTestBase {

    private TransactionRecordActivity openRecords() {
        jump(8);
        TransactionRecordActivity records = AppDriver.follow(TransactionRecordActivity.class);
        // The idle gives the first page request time to start before the caller waits on the rows.
        AppDriver.idleFor(600);
        return records;
    }

    private static int rows(TransactionRecordActivity records) {
        // The wrapped adapter holds the records only, without the list's header views.
        return ((HeaderViewListAdapter) ((ListView) records.findViewById(R.id.refresh)).getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void recordsListTheLoanAndARowOpensItsPage() throws Exception {
        startMain();
        signUp("13700000071", true);
        borrow(1000);
        TransactionRecordActivity records = openRecords();
        AppDriver.waitFor(() -> rows(records) == 1);
        ListView list = (ListView) records.findViewById(R.id.refresh);
        // The row is built straight from the adapter, so it does not matter whether it is laid out
        // on screen.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        // The title shows the amount from borrow(1000).
        assertEquals("借款  1000元", text(row, R.id.tv_transaction_title));
        tap(row.findViewById(R.id.rl_transaction));
        Intent web = AppDriver.nextStarted();
        assertEquals(LoanWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(server.baseUrl() + "/page/loan?id="));
    }

    @Test
    public void aLaterPageThatFailsKeepsTheRowsShown() throws Exception {
        startMain();
        signUp("13700000073", true);
        for (int i = 0; i < 10; i++) {
            // Ten recycling orders, each given status -1, fill the first page with 10 records.
            server.recycling.setOrderStatus(RecyclingTestBase.placeOrder(server, "13700000073", PAY_PWD), -1);
        }
        TransactionRecordActivity records = openRecords();
        AppDriver.waitFor(() -> rows(records) == 10);
        // Stopping the server makes the next page request fail.
        server.stop();
        ListView list = (ListView) records.findViewById(R.id.refresh);
        // Selecting a row near the end, then measuring and laying the list out again, updates its
        // visible positions. The idle scroll state then triggers the request for the next page.
        list.setSelection(list.getCount() - 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppDriver.waitFor(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null);
        // The failed page shows a popup but leaves the 10 loaded rows in place.
        assertEquals(10, rows(records));
    }

    @Test
    public void theNoRecordPopupRetriesTheLoad() throws Exception {
        startMain();
        signUp("13700000072", true);
        TransactionRecordActivity records = openRecords();
        // A user with no loans gets the no-record popup in place of rows.
        AppDriver.waitFor(() -> shadowOf(AppDriver.app()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(AppDriver.texts(popup.getContentView()).contains("暂无记录"));
        borrow(500);
        // The loan is made while the popup is up, so tapping the popup reloads and finds 1 row,
        // and the popup is dismissed.
        tap(popup.getContentView());
        AppDriver.waitFor(() -> rows(records) == 1);
        assertFalse(popup.isShowing());
    }
}
