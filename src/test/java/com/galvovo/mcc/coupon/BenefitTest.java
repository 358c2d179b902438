/*
 * Checks the My Discounts screen, BenefitActivity, against a StubServer started before and stopped
 * after each test. The first test shows that the "fragment" extra picks the first tab. It also
 * shows that each tab fragment is created once and then shown or hidden rather than replaced, and
 * that a recreated activity holds a single fragment. The second test registers a user and borrows
 * through Customer, then uses the only voucher from its list row and dialog. It then checks the
 * row's used state in the app, and the loan debt and a refused second deduction directly on the
 * server. loadedList is package-visible so other tests can wait for a tab's first load the same
 * way.
 */
package com.galvovo.mcc.coupon;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.coupon.cash_voucher.CashVoucherFragment;
import com.galvovo.mcc.coupon.red_package.RedPackageFragment;
import com.galvovo.mcc.repository.http.entity.coupon.CashVoucherBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** My discounts: the voucher and red-packet tabs, and a voucher used on a loan. */
@RunWith(RobolectricTestRunner.class)
public class BenefitTest {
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
     * The "fragment" extra is the initial tab index; the assertions below show 0 opening the
     * voucher tab and 1 the red-packet tab.
     */
    private BenefitActivity open(int fragment) {
        return (BenefitActivity) AppDriver.start(new Intent(AppDriver.app(), BenefitActivity.class).putExtra("fragment", fragment));
    }

    private static void tab(BenefitActivity benefit, int id) {
        // The click goes through the radio button's own listener; the short idle lets the fragment
        // transaction run before the caller inspects the fragment manager.
        benefit.findViewById(id).performClick();
        AppDriver.idleFor(10);
    }

    /** The shown fragment's list after its delayed first load has come back. */
    static ListAdapter loadedList(Fragment fragment) {
        // The first request is delayed, so the looper is advanced before the list is read. waitFor
        // then blocks until the empty layout is visible or rows exist, because an empty reply
        // leaves the count at zero either way.
        AppDriver.idleFor(600);
        ListView list = (ListView) fragment.getView().findViewById(R.id.refresh);
        View noData = fragment.getView().findViewById(R.id.layout_nodata);
        // The ListView wraps its adapter in a HeaderViewListAdapter, so the wrapped adapter is
        // unpacked to count only data rows.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        AppDriver.waitFor(() -> noData.isShown() || adapter.getCount() > 0);
        return adapter;
    }

    @Test
    public void newUserSeesEmptyTabsEachMadeOnce() {
        Customer.register(server, "13800000101").loginInApp();
        BenefitActivity benefit = open(0);
        List<Fragment> made = benefit.getSupportFragmentManager().getFragments();
        // Only the starting tab exists at first; the red-packet fragment is made on its first
        // selection.
        assertEquals(1, made.size());
        Fragment vouchers = made.get(0);
        assertTrue(vouchers instanceof CashVoucherFragment);
        assertEquals(0, loadedList(vouchers).getCount());
        assertEquals("暂无数据~", ((TextView) vouchers.getView().findViewById(R.id.tv_nodata)).getText().toString());

        tab(benefit, R.id.rb_redpackage);
        Fragment packets = benefit.getSupportFragmentManager().getFragments().get(1);
        assertTrue(packets instanceof RedPackageFragment);
        assertEquals(0, loadedList(packets).getCount());
        assertTrue(packets.getView().findViewById(R.id.layout_nodata).isShown());

        tab(benefit, R.id.rb_voucher);
        // Switching back adds no fragment: the count stays at 2, and the same voucher instance is
        // shown while the red-packet one is hidden.
        assertEquals(2, benefit.getSupportFragmentManager().getFragments().size());
        assertSame(vouchers, benefit.getSupportFragmentManager().getFragments().get(0));
        assertTrue(vouchers.isVisible() && packets.isHidden());

        List<Fragment> fromExtra = open(1).getSupportFragmentManager().getFragments();
        assertEquals(1, fromExtra.size());
        assertTrue(fromExtra.get(0) instanceof RedPackageFragment);

        // An activity built, set up and recreated must still hold one fragment, so restoring its
        // state does not add a second copy.
        BenefitActivity turned = Robolectric.buildActivity(BenefitActivity.class).setup().recreate().get();
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aVoucherLowersTheLoanOnceAndThenShowsUsed() {
        Customer me = Customer.register(server, "13800000102").borrow().loginInApp();
        BenefitActivity benefit = open(0);
        Fragment vouchers = benefit.getSupportFragmentManager().getFragments().get(0);
        ListAdapter adapter = loadedList(vouchers);
        // After borrow() the new user has exactly one voucher, listed with the value 20.
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, null);
        assertEquals("20", ((TextView) row.findViewById(R.id.tv_vouchermoney)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_use).performClick());

        // The wait passes over any ProgressDialog and settles on the voucher dialog that follows
        // it.
        AppDriver.waitFor(() -> AppDriver.latestDialog() != null && !(AppDriver.latestDialog() instanceof ProgressDialog));
        Dialog voucherDialog = AppDriver.latestDialog();
        View dialog = voucherDialog.getWindow().getDecorView();
        ListView loans = (ListView) dialog.findViewById(R.id.lv_repay_list);
        View loan = loans.getAdapter().getView(0, null, loans);
        // The 500 borrowed in Customer.borrow shows in the dialog's loan row as ¥500.00.
        assertEquals("¥500.00", ((TextView) loan.findViewById(R.id.tv_voucher_select_amount)).getText().toString());
        assertTrue(dialog.findViewById(R.id.tv_use_voucher).performClick());
        AppDriver.waitFor(() -> "使用成功，已抵扣20.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(voucherDialog.isShowing());

        // After the deduction the list reloads with the same delay. The row is rebuilt once its
        // bean reports is_use "2", and in that state the use button is gone and the used stamp is
        // visible.
        AppDriver.idleFor(600);
        AppDriver.waitFor(() -> "2".equals(((CashVoucherBean) adapter.getItem(0)).getIs_use()));
        row = adapter.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.tv_use).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_voucher_used).getVisibility());

        // Server-side check: 500 less the 20 voucher gives a debt of 480.00. The same coupon is
        // then sent again with send rather than call, so the refusal message can be read instead
        // of failing the test, and the debt must stay at 480.00.
        JSONObject debt = me.call("creditLoanGetMyLoan").getJSONObject("data").getJSONObject("item").getJSONArray("list").getJSONObject(0);
        assertEquals("480.00", debt.getString("debt"));
        String coupon = me.call("creditMyCouponList").getJSONObject("data").getJSONArray("item").getJSONObject(0).getString("coupon_id");
        assertEquals("该代金券已使用", me.send("creditCouponDeductible", "coupon_id", coupon, "order_id", "5001").getString("message"));
        assertEquals("480.00", me.call("creditLoanGetMyLoan").getJSONObject("data").getJSONObject("item")
                .getJSONArray("list").getJSONObject(0).getString("debt"));
    }
}
