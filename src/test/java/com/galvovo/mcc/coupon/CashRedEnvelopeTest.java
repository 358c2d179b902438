/*
 * Exercises CashRedEnvelopeActivity against a StubServer made fresh for each test. It covers the
 * withdrawable balance and lifetime total in the header, the info and apply dialogs, and a
 * ViewPager whose two pages list reward records and withdrawal records. open() waits for the
 * header total to be filled, and records() switches the pager and waits for that page's first
 * load, so assertions read settled views. Rewards come from the server side: an invite SMS sent
 * through Customer, followed by the invited phone registering, yields a 5.00 reward.
 * server.withdraw takes money out of the balance.
 */
package com.galvovo.mcc.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.coupon.cash_red_envelope.CashRedEnvelopeActivity;
import com.galvovo.mcc.coupon.cash_red_envelope.withdrawals.apply.WithdrawalsApplyDialog;
import com.galvovo.mcc.coupon.cash_red_envelope.withdrawals.info.WithdrawalsInfoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cash red envelope: its balance, the withdrawal dialogs and the two record tabs. */
@RunWith(RobolectricTestRunner.class)
public class CashRedEnvelopeTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.serverAsDeveloperUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CashRedEnvelopeActivity open() {
        // After the delayed first request, tv_history_money gaining any text marks the summary
        // reply as applied, so callers can read the balance at once.
        CashRedEnvelopeActivity page = (CashRedEnvelopeActivity) AppDriver.start(new Intent(AppDriver.app(), CashRedEnvelopeActivity.class));
        AppDriver.idleFor(600);
        TextView total = (TextView) page.findViewById(R.id.tv_history_money);
        AppDriver.waitFor(() -> total.getText().length() > 0);
        return page;
    }

    /** The record page at position, once its first page has come back. */
    private View records(CashRedEnvelopeActivity page, int position) {
        ((ViewPager) page.findViewById(R.id.vp_content)).setCurrentItem(position, false);
        // The page is made current without smooth scrolling; the idle then lets its fragment start
        // its delayed first load.
        AppDriver.idleFor(600);
        // The callers rely on the fragment list being in pager order here: position 0 holds
        // rewards and 1 holds withdrawals.
        List<Fragment> pages = page.getSupportFragmentManager().getFragments();
        View view = pages.get(position).getView();
        ListAdapter adapter = ((HeaderViewListAdapter) ((ListView) view.findViewById(R.id.refresh)).getAdapter()).getWrappedAdapter();
        // The wait ends on either rows or the visible empty text, so it also serves a page with no
        // records.
        AppDriver.waitFor(() -> adapter.getCount() > 0 || view.findViewById(R.id.coupon_cash_red_package_record_empty_txt).isShown());
        return view;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void newUserCannotApplyAndSeesEmptyRecords() {
        Customer.register(server, "13800000201").loginInApp();
        CashRedEnvelopeActivity page = open();
        assertEquals("0.00", text(page.findViewById(android.R.id.content), R.id.tv_can_popmoney));
        assertEquals("累计赚取奖励:0.00元", ((TextView) page.findViewById(R.id.tv_history_money)).getText().toString());
        // performClick returns false when no click listener is set, so with a 0.00 balance the
        // apply button has none and no apply dialog opens.
        assertFalse(page.findViewById(R.id.tv_apply_tx).performClick());
        assertFalse(AppDriver.latestDialog() instanceof WithdrawalsApplyDialog);

        TextView rewards = (TextView) records(page, 0).findViewById(R.id.coupon_cash_red_package_record_empty_txt);
        assertEquals("暂无奖励记录，点击刷新", rewards.getText().toString());
        TextView withdrawals = (TextView) records(page, 1).findViewById(R.id.coupon_cash_red_package_record_empty_txt);
        assertTrue(withdrawals.isShown());
        assertEquals("暂无提现记录，点击刷新", withdrawals.getText().toString());

        page.findViewById(R.id.tv_toolbar_right).performClick();
        Dialog info = AppDriver.latestDialog();
        assertTrue(info instanceof WithdrawalsInfoDialog && info.isShowing());
        ListView tips = (ListView) info.findViewById(R.id.coupon_red_envelope_info_list);
        // The info dialog lists four tips, and its close view dismisses it.
        assertEquals(4, tips.getAdapter().getCount());
        info.findViewById(R.id.coupon_red_envelope_info_close).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void anInvitedFriendWhoRegistersEarnsAWithdrawableReward() {
        Customer me = Customer.register(server, "13800000202");
        me.call("creditSendInviteSms", "phones", "13800000203");
        Customer.register(server, "13800000203");
        me.loginInApp();
        CashRedEnvelopeActivity page = open();
        // One invitee who registers earns 5.00, all of it shown as withdrawable.
        assertEquals("5.00", text(page.findViewById(android.R.id.content), R.id.tv_can_popmoney));

        View rewards = records(page, 0);
        ListAdapter rows = ((HeaderViewListAdapter) ((ListView) rewards.findViewById(R.id.refresh)).getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, null);
        // The reward title masks the middle of the invited phone: 13800000203 is shown as
        // 138****0203.
        assertEquals("邀请好友138****0203注册", text(row, R.id.coupon_cash_red_package_record_item_title));
        assertEquals("+5.00", text(row, R.id.coupon_cash_red_package_record_item_money));

        TextView balance = (TextView) page.findViewById(R.id.tv_can_popmoney);
        // A drag upward on the list from y 800 to y 500 collapses the header, which shows as a
        // smaller balance text size.
        float size = balance.getTextSize();
        ListView list = (ListView) rewards.findViewById(R.id.refresh);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 800, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 500, 0));
        assertTrue(balance.getTextSize() < size);

        assertTrue(page.findViewById(R.id.tv_apply_tx).performClick());
        Dialog apply = AppDriver.latestDialog();
        assertTrue(apply instanceof WithdrawalsApplyDialog && apply.isShowing());
        // With a balance the apply button has a listener, and its dialog shows four rows; the
        // wechat button dismisses it.
        assertEquals(4, ((ListView) apply.findViewById(R.id.coupon_red_envelope_apply_list)).getAdapter().getCount());
        apply.findViewById(R.id.coupon_goto_wechat).performClick();
        assertFalse(apply.isShowing());
    }

    @Test
    public void aPullDownShowsNewRewardsWithoutTheEmptyTextAndWithdrawalsAreListed() {
        Customer me = Customer.register(server, "13800000204").loginInApp();
        CashRedEnvelopeActivity page = open();
        View rewards = records(page, 0);
        View empty = rewards.findViewById(R.id.coupon_cash_red_package_record_empty_txt);
        assertTrue(empty.isShown());
        me.call("creditSendInviteSms", "phones", "13800000205");
        Customer.register(server, "13800000205");
        ListView list = (ListView) rewards.findViewById(R.id.refresh);
        // A downward drag from y 100 to y 700 and a release trigger pull-to-refresh. That reloads
        // the rewards, and once the new invitee's row arrives the empty text must be hidden.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 700, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 700, 0));
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        AppDriver.waitFor(() -> rows.getCount() == 1);
        assertTrue(list.isShown());
        assertFalse(empty.isShown());

        // Withdrawing 300 takes the 5.00 balance to 2.00 and lists -3.00, so the amount is given
        // in hundredths. A fresh open() reloads the header.
        server.withdraw("13800000204", 300);
        CashRedEnvelopeActivity again = open();
        assertEquals("2.00", text(again.findViewById(android.R.id.content), R.id.tv_can_popmoney));
        ListAdapter withdrawals = ((HeaderViewListAdapter) ((ListView) records(again, 1).findViewById(R.id.refresh)).getAdapter()).getWrappedAdapter();
        assertEquals(1, withdrawals.getCount());
        assertEquals("-3.00", text(withdrawals.getView(0, null, null), R.id.coupon_cash_red_package_record_item_money));
    }
}
