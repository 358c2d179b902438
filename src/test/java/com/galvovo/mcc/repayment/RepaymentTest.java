/*
 * Tests the repayment tab on top of LoanTestBase's steps (startMain, signUp, borrow, route, tap,
 * text and server). withLoan builds a borrower with a 1000 yuan loan and waits for the tab's list.
 * The calendar tests first install DeviceCalendarProvider so the calendar content URIs answer
 * queries, then grant the calendar permissions or leave them out to pick whether the reminder is
 * written. The remaining tests cover the empty list, a network failure and the voucher dialog.
 */
package com.galvovo.mcc.repayment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ListAdapter;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.DeviceCalendarProvider;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.calendar.CalendarRemindFun;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.lend.LendFragment;
import com.galvovo.mcc.lend.LoanTestBase;
import com.galvovo.mcc.main.FragmentFactory;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.http.entity.repay.RepaymentListBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.utils.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The repayment tab, its calendar reminder and its voucher hint, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class RepaymentTest extends LoanTestBase {
    /**
     * Read and write are requested, granted and reported as one pair.
     */
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

    /** The rows the list binds (its last one is the logo footer). */
    private static ListAdapter rows(RepaymentFragment tab) {
        // The list carries header and footer views, so its adapter wraps the rows; unwrapping
        // gives the bound ones.
        return ((HeaderViewListAdapter) ((ListView) tab.getView().findViewById(R.id.refresh)).getAdapter()).getWrappedAdapter();
    }

    /** A borrower with a 1000 yuan loan on the repayment tab, once its list has loaded. */
    private RepaymentFragment withLoan(String phone) throws Exception {
        startMain();
        signUp(phone, true);
        borrow(1000);
        RepaymentFragment tab = (RepaymentFragment) route(13);
        // Two rows means the loan row plus the logo footer.
        AppDriver.waitFor(() -> rows(tab).getCount() == 2);
        return tab;
    }

    private static int count(String table) {
        // try-with-resources closes the cursor after counting.
        try (Cursor c = AppDriver.app().getContentResolver().query(Uri.parse("content://com.android.calendar/" + table),
                null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void theTabListsTheLoanWhoseRowAndHelpOpenTheirPages() throws Exception {
        RepaymentFragment tab = withLoan("13700000081");
        // The calendar reminder asks for its permission first; that request is started too.
        AppDriver.waitFor(() -> shadowOf(tab.getActivity()).getLastRequestedPermission() != null);
        // The permission request is discarded, so the next started intent belongs to the row tap.
        AppDriver.nextStarted();
        ListView list = (ListView) tab.getView().findViewById(R.id.refresh);
        // A null convertView makes the adapter build a fresh row.
        View row = rows(tab).getView(0, null, list);
        // Amounts show the yuan sign and two decimals: 1000 becomes ￥1000.00.
        assertEquals("￥1000.00", text(row, R.id.tv_repayment_money));
        assertTrue(text(row, R.id.tv_status_repayment).startsWith("距还款日还有"));
        ((RepaymentListBean) rows(tab).getItem(0)).setText_tip(null);
        assertEquals("", text(rows(tab).getView(0, null, list), R.id.tv_status_repayment));
        tap(row.findViewById(R.id.ly_repayment));
        Intent web = AppDriver.nextStarted();
        assertEquals(LoanWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The loan page URL ends with the loan id as a query parameter.
        assertTrue(web.getStringExtra("url").startsWith(server.baseUrl() + "/page/loan?id="));
        tap(tab.getView().findViewById(R.id.tv_toolbar_right));
        // The help link uses the configured help URL.
        assertEquals(SPApi.config().getUrlHelp(), AppDriver.nextStarted().getStringExtra("url"));
    }

    @Test
    public void withoutLoansTheNoDataButtonOpensTheLoanTab() throws Exception {
        startMain();
        signUp("13700000082", false);
        RepaymentFragment tab = (RepaymentFragment) route(13);
        AppDriver.waitFor(() -> tab.noDataViewHolder.getRoot().isShown());
        assertTrue(AppDriver.texts(tab.getView()).contains("您还没有还款记录哦~"));
        tap(tab.noDataViewHolder.getConfirmBtn());
        // The no-data button switches the main screen to the loan tab.
        assertTrue(FragmentFactory.getLastFragment() instanceof LendFragment);
    }

    @Test
    public void withoutNetworkTheTabSaysSo() throws Exception {
        startMain();
        signUp("13700000083", false);
        // The server is stopped only after signUp, so only the tab's own request fails.
        server.stop();
        RepaymentFragment tab = (RepaymentFragment) route(13);
        AppDriver.waitFor(() -> tab.noDataViewHolder.getRoot().isShown());
        assertTrue(AppDriver.texts(tab.getView()).contains("网络出错,请重试~"));
    }

    @Test
    public void theReminderIsWrittenOnceWithThePermission() throws Exception {
        DeviceCalendarProvider.install();
        // Permissions granted before the loan lets the reminder be written right away.
        shadowOf(AppDriver.app()).grantPermissions(CALENDAR);
        RepaymentFragment tab = withLoan("13700000084");
        AppDriver.waitFor(() -> count("events") == 1);
        try (Cursor c = AppDriver.app().getContentResolver().query(Uri.parse("content://com.android.calendar/events"),
                new String[]{"title", "dtstart"}, null, null, null)) {
            c.moveToFirst();
            assertEquals("信用回收还款提醒", c.getString(0));
            // The event starts more than 6 days ahead, that is 6 × 24 × 3600 × 1000 = 518,400,000
            // ms past now.
            assertTrue(c.getLong(1) > System.currentTimeMillis() + 6L * 24 * 3600 * 1000);
        }
        assertEquals(1, count("reminders"));
        // A repeated grant result must not add a second event or reminder; both counts stay at 1.
        tab.onRequestPermissionsResult(CalendarRemindFun.CALENDAR_PERMISSIONS_CODE, CALENDAR,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, count("events"));
        assertEquals(1, count("reminders"));
    }

    @Test
    public void nothingIsWrittenWithoutThePermission() throws Exception {
        DeviceCalendarProvider.install();
        withLoan("13700000085");
        MainActivity main = (MainActivity) FragmentFactory.getLastFragment().getActivity();
        // The permission request shows the reminder step was reached, yet no event was written and
        // no unique key was saved.
        AppDriver.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        assertEquals(0, count("events"));
        assertTrue(StringUtil.isBlank(SPApi.app().getCalendarRemindUnique()));
    }

    @Test
    public void theVoucherHintShowsOnTheRepaymentTab() throws Exception {
        withLoan("13700000086");
        // A one-element array lets the lambda hand back the dialog it found.
        Dialog[] hint = new Dialog[1];
        AppDriver.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only a dialog that is showing and contains the hint text counts.
                if (d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).contains("您有一张还款代金券")) {
                    hint[0] = d;
                }
            }
            return hint[0] != null;
        });
        // The hint shows the voucher amount 20.
        assertTrue(AppDriver.texts(hint[0].getWindow().getDecorView()).contains("20"));
        // The close button dismisses the hint.
        tap(hint[0].findViewById(R.id.img_cloose));
        assertFalse(hint[0].isShowing());
    }
}
