/*
 * Robolectric tests of the Recycling tab and the path it starts: model picker, questionnaire,
 * estimated price, certification center, order confirmation and trade-password entry, ending in a
 * placed order. Each test starts the app with startMain, registers its own phone and reaches the
 * deeper screens through questionnaire and priceScreen, the second of which builds on the first.
 * Assertions read view texts, the next started Intent, the latest toast and what the stub server
 * recorded as estimates and orders. Asynchronous replies are awaited with AppDriver.waitFor, and
 * taps pass through tap(), which waits out the double-click guard first.
 */
package com.galvovo.mcc.zshs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.main.FragmentFactory;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.ucenter.init.RegisterPhoneActivity;
import com.galvovo.mcc.ucenter.bank.password.BankInputPwdActivity;
import com.galvovo.mcc.zshs.activity.EquipmentValuationActivity;
import com.galvovo.mcc.zshs.activity.ZshsCertificationCenterActivity;
import com.galvovo.mcc.zshs.activity.ZshsEstimatePriceActivity;
import com.galvovo.mcc.zshs.activity.ZshsOrderConfirmationActivity;
import com.galvovo.mcc.zshs.activity.ZshsPopularModelsActivity;
import com.galvovo.mcc.zshs.activity.ZshsTransactionRecordActivity;
import com.galvovo.mcc.zshs.entity.PhoneModelBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Recycling tab and the valuation-to-order flow, from the start against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class RecyclingFlowTest extends RecyclingTestBase {

    @Test
    public void tabShowsBannerNoticesAndOfferAndItsButtonFollowsAmountButton() {
        MainActivity main = startMain();
        // The tab shows the offer's top price and the device's own model from Build.MODEL.
        assertEquals("¥4820", text(main, R.id.tv_max_price));
        assertEquals(Build.MODEL, text(main, R.id.tv_my_phone_model));
        View wheel = main.findViewById(R.id.wheel_view);
        assertEquals("[闲置手机一键估价，最快当天到账]", AppDriver.texts(wheel).toString());
        // After 5 s of idle time the notice wheel has moved on to the next notice.
        AppDriver.idleFor(5000);
        assertEquals("[回购期内可原价回购手机]", AppDriver.texts(wheel).toString());

        // The banner's first child is its ViewPager; tapping the first page opens the banner's web
        // page.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        tap(pager.getChildAt(0));
        Intent web = AppDriver.nextStarted();
        assertEquals(LoanWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/page/activity", web.getStringExtra("url"));

        // The tab's view is built again on the same fragment, as a re-attach does.
        Fragment tab = FragmentFactory.getLastFragment();
        // Detach then attach rebuilds the tab's view on the same fragment, and the button below
        // must still work on the rebuilt view.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        tap(main, R.id.tv_valuation_btn);
        // Before login the valuation button sends the user to the register screen.
        assertEquals(RegisterPhoneActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        register("13800000001");
        tap(main, R.id.tv_valuation_btn);
        // Once registered, the same button opens the model picker.
        AppDriver.follow(ZshsPopularModelsActivity.class);
    }

    @Test
    public void pickerListsBrandsShowsTheOtherBrandTipAndOpensTheQuestionnaire() {
        MainActivity main = startMain();
        register("13800000002");
        tap(main, R.id.tv_valuation_btn);
        ZshsPopularModelsActivity picker = AppDriver.follow(ZshsPopularModelsActivity.class);
        // Brands load asynchronously; seven rows means the brand list is in.
        AppDriver.waitFor(() -> ((RecyclerView) picker.findViewById(R.id.rv_left)).getAdapter().getItemCount() == 7);
        RecyclerView brands = picker.findViewById(R.id.rv_left);
        RecyclerView models = picker.findViewById(R.id.rv_right);
        assertEquals(12, models.getAdapter().getItemCount());
        tapRow(brands, 2);
        // Brand row 2 narrows the model list from 12 to 3.
        assertEquals(3, models.getAdapter().getItemCount());
        // Row 6, the last of the seven brands, shows a tip dialog instead of loading models.
        tapRow(brands, 6);
        Dialog tip = AppDriver.latestDialog();
        assertTrue(tip.isShowing());
        assertTrue(AppDriver.texts(tip.getWindow().getDecorView()).contains("暂不支持其他品牌机型估价，敬请期待"));
        tap(tip.findViewById(R.id.iv_close_dialog));
        // Closing the tip leaves the earlier 12-model list in place.
        assertEquals(12, models.getAdapter().getItemCount());
        tapRow(models, 1);
        EquipmentValuationActivity valuation = AppDriver.follow(EquipmentValuationActivity.class);
        // Model row 1 is passed on as the serializable phone_model extra.
        assertEquals("iPhone 7", ((PhoneModelBean) valuation.getIntent().getSerializableExtra("phone_model")).getName());
        // Started with no model extra, the questionnaire still loads its six functional-problem
        // options.
        EquipmentValuationActivity noModel = (EquipmentValuationActivity) AppDriver.start(new Intent(AppDriver.app(), EquipmentValuationActivity.class));
        AppDriver.waitFor(() -> rv(noModel, R.id.rv_functional_problems).getAdapter().getItemCount() == 6);
    }

    @Test
    public void questionnairePreselectsDefaultsChecksChoicesAndRefusesADamagedPhoneWithoutARequest() {
        MainActivity main = startMain();
        register("13800000003");
        EquipmentValuationActivity q = questionnaire(main);
        // Defaults come preselected: row 1 of the model question and row 2 of maintenance.
        assertTrue(selected(rv(q, R.id.rv_model), 1) && selected(rv(q, R.id.rv_maintenance), 2));
        // The agreement starts checked, so this click unchecks it and the estimate is refused with
        // a toast.
        q.findViewById(R.id.ck_agreement).performClick();
        tap(q, R.id.tv_free_estimate);
        assertEquals("请阅读并同意‘承诺书’", ShadowToast.getTextOfLatestToast());
        tap(q, R.id.tv_commitment);
        assertEquals(server.baseUrl() + "/page/commitment", AppDriver.nextStarted().getStringExtra("url"));

        // Re-checks the agreement before the shell test.
        q.findViewById(R.id.ck_agreement).performClick();
        // Shell row 3 is a damage level the screen refuses outright.
        tapRow(rv(q, R.id.rv_shell), 3);
        tap(q, R.id.tv_free_estimate);
        Dialog refusal = AppDriver.latestDialog();
        assertTrue(refusal.isShowing());
        assertEquals("您的机身外壳破损严重\n请重新估价", ((TextView) refusal.findViewById(R.id.tv_tips_content)).getText().toString());
        // The settle gives any request time to arrive; no estimate and no started screen show the
        // refusal is made on the device.
        settle();
        assertNull(server.recycling.estimate("13800000003"));
        assertNull(AppDriver.nextStarted());

        tap(refusal.findViewById(R.id.tv_dialog_confirm));
        // A passable shell row and model row 2 together value the phone at 1008, both on screen
        // and in the server's record.
        tapRow(rv(q, R.id.rv_shell), 1);
        tapRow(rv(q, R.id.rv_model), 2);
        tap(q, R.id.tv_free_estimate);
        ZshsEstimatePriceActivity price = AppDriver.awaitStarted(ZshsEstimatePriceActivity.class);
        AppDriver.waitFor(() -> text(price, R.id.tv_phone_valuation).equals("1008"));
        assertEquals(Long.valueOf(1008), server.recycling.estimate("13800000003"));
    }

    @Test
    public void estimatedPriceShowsTheChoicesGoesBackAndAppliesPerAmountButton() {
        MainActivity main = startMain();
        register("13800000004");
        ZshsEstimatePriceActivity price = priceScreen(main);
        assertEquals("iPhone 7,回收价", text(price, R.id.tv_phone_describe));
        // One row per chosen answer, eight in all, including the storage size.
        assertEquals(8, rv(price, R.id.rv_situation).getAdapter().getItemCount());
        assertTrue(AppDriver.texts(price.findViewById(R.id.rv_situation)).contains("128G"));
        // The price screen's own delayed loads must finish before its apply button behaves as
        // tested.
        settle();
        tap(price, R.id.tv_immediately);
        Intent cert = AppDriver.nextStarted();
        assertEquals(ZshsCertificationCenterActivity.class.getName(), cert.getComponent().getClassName());
        // An uncertified user is sent to the certification center marked as coming from the price
        // screen.
        assertEquals("price", cert.getStringExtra("from"));
        tap(price, R.id.rl_to_choose);
        // The re-choose row finishes the price screen, returning to the questionnaire.
        assertTrue(price.isFinishing());
    }

    @Test
    public void certificationListFooterWaitsForTheBaseItemsThenGoesOn() throws Exception {
        String phone = "13800000005";
        MainActivity main = startMain();
        register(phone);
        ZshsEstimatePriceActivity price = priceScreen(main);
        settle();
        tap(price, R.id.tv_immediately);
        ZshsCertificationCenterActivity cert = AppDriver.follow(ZshsCertificationCenterActivity.class);
        RecyclerView list = rv(cert, R.id.recycler_view_zcca);
        // More than three rows means the certification items have loaded; layout then binds them
        // so their texts can be read.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() > 3);
        layout(list);
        assertTrue(AppDriver.texts(list).contains("紧急联系人"));
        TextView footer = cert.findViewById(R.id.tv_button);
        assertEquals("下一步", footer.getText().toString());
        // The footer stays disabled until the base items are certified.
        assertFalse(footer.isEnabled());

        AppDriver.certify();
        AppDriver.bindCardAndPayPwd(server, phone, PAY_PWD);
        // A resume makes the screen reload certification status after the API calls changed it on
        // the server.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cert);
        AppDriver.waitFor(footer::isEnabled);
        tap(footer);
        // Tapping the enabled footer finishes this screen and opens order confirmation with the
        // 900 valuation.
        AppDriver.waitFor(cert::isFinishing);
        ZshsOrderConfirmationActivity confirm = AppDriver.follow(ZshsOrderConfirmationActivity.class);
        assertEquals("900元", text(confirm, R.id.tv_recycle_amount));

        tap(main, R.id.rl_tab_mine);
        tap(main, R.id.rl_mine_personal_data);
        ZshsCertificationCenterActivity fromMine = AppDriver.follow(ZshsCertificationCenterActivity.class);
        AppDriver.waitFor(() -> rv(fromMine, R.id.recycler_view_zcca).getAdapter().getItemCount() > 3);
        layout(rv(fromMine, R.id.recycler_view_zcca));
        TextView free = fromMine.findViewById(R.id.tv_button);
        AppDriver.waitFor(free::isEnabled);
        // Opened from Mine, the same footer reads differently and leads to the model picker
        // instead of the order.
        assertEquals("免费估价", free.getText().toString());
        tap(free);
        AppDriver.follow(ZshsPopularModelsActivity.class);
    }

    @Test
    public void orderIsConfirmedWithTheTradePasswordAndShowsOnTheTabAndInTheRecords() throws Exception {
        String phone = "13800000006";
        MainActivity main = startMain();
        register(phone);
        AppDriver.certify();
        AppDriver.bindCardAndPayPwd(server, phone, PAY_PWD);
        ZshsEstimatePriceActivity price = priceScreen(main);
        settle();
        tap(price, R.id.tv_immediately);
        // Already certified with a card and trade password, the apply button goes straight to
        // order confirmation.
        ZshsOrderConfirmationActivity confirm = AppDriver.awaitStarted(ZshsOrderConfirmationActivity.class);
        assertEquals("iPhone 7", text(confirm, R.id.tv_device_name));
        assertEquals("7天", text(confirm, R.id.tv_recycle_days));
        assertEquals("855元", text(confirm, R.id.tv_true_money));

        tap(confirm, R.id.tv_confirm);
        BankInputPwdActivity pwd = AppDriver.follow(BankInputPwdActivity.class);
        // A wrong password finishes the entry screen with an error toast and creates no order.
        keys(pwd.findViewById(R.id.llCustomerKb), "000000");
        AppDriver.waitFor(pwd::isFinishing);
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(server.recycling.orders(phone).isEmpty());

        tap(confirm, R.id.tv_confirm);
        ActivityController<BankInputPwdActivity> second =
                Robolectric.buildActivity(BankInputPwdActivity.class, AppDriver.nextStarted()).setup();
        keys(second.get().findViewById(R.id.llCustomerKb), PAY_PWD);
        AppDriver.waitFor(second.get()::isFinishing);
        Object orderId = server.recycling.orders(phone).get(0).get("order_id");
        // A correct password places the order and opens that order's web page by id.
        assertEquals(server.baseUrl() + "/page/order?id=" + orderId, AppDriver.nextStarted().getStringExtra("url"));
        second.pause().stop();
        assertTrue(confirm.isFinishing());
        // Applying again while this order is open gets Recycling's refusal, not a loan.
        tap(price, R.id.tv_immediately);
        // The refusal arrives asynchronously as a toast, so the test polls for it.
        AppDriver.waitFor(() -> "您有回收订单正在处理中".equals(ShadowToast.getTextOfLatestToast()));

        settle();
        // With an order open, the tab shows its progress block and status text.
        assertTrue(main.findViewById(R.id.ll_order_details).isShown());
        assertEquals("等待审核", text(main, R.id.tv_zshs_home_progress2));
        tap(main, R.id.tv_valuation_btn);
        // While the order awaits review the valuation button opens the order page.
        assertEquals(server.baseUrl() + "/page/order?id=" + orderId, AppDriver.nextStarted().getStringExtra("url"));
        // Moving the order to status 3 on the server and refreshing changes the button's label and
        // target to the repurchase page.
        server.recycling.setOrderStatus((Integer) orderId, 3);
        ((PullToRefreshBase) main.findViewById(R.id.ptr_recycling_sv)).setRefreshing();
        settle();
        assertEquals("选择回收方式", text(main, R.id.tv_valuation_btn));
        tap(main, R.id.tv_valuation_btn);
        assertEquals(server.baseUrl() + "/page/repo?id=" + orderId, AppDriver.nextStarted().getStringExtra("url"));

        tap(main, R.id.rl_tab_mine);
        tap(main, R.id.rl_mine_recycling_records);
        ZshsTransactionRecordActivity records = AppDriver.follow(ZshsTransactionRecordActivity.class);
        settle();
        assertTrue(AppDriver.texts(records.findViewById(R.id.refresh)).contains("回收iPhone 7  900元"));
    }

    /** Tab button, picker, iPhone 7: the questionnaire with its options loaded. */
    private EquipmentValuationActivity questionnaire(MainActivity main) {
        tap(main, R.id.tv_valuation_btn);
        ZshsPopularModelsActivity picker = AppDriver.follow(ZshsPopularModelsActivity.class);
        // Waits for the model list before tapping row 1, the iPhone 7.
        AppDriver.waitFor(() -> rv(picker, R.id.rv_right).getAdapter().getItemCount() > 0);
        tapRow(rv(picker, R.id.rv_right), 1);
        EquipmentValuationActivity q = AppDriver.follow(EquipmentValuationActivity.class);
        // Six functional-problem options means the questionnaire's options have loaded.
        AppDriver.waitFor(() -> rv(q, R.id.rv_functional_problems).getAdapter().getItemCount() == 6);
        return q;
    }

    /** The questionnaire with its defaults and the agreement: the price screen of iPhone 7 (900). */
    private ZshsEstimatePriceActivity priceScreen(MainActivity main) {
        EquipmentValuationActivity q = questionnaire(main);
        // With the defaults and the agreement still checked, the estimate succeeds without any
        // changes.
        tap(q, R.id.tv_free_estimate);
        ZshsEstimatePriceActivity price = AppDriver.awaitStarted(ZshsEstimatePriceActivity.class);
        // 900 is the valuation of the default answers for this model.
        AppDriver.waitFor(() -> text(price, R.id.tv_phone_valuation).equals("900"));
        return price;
    }

    private static RecyclerView rv(Activity activity, int id) {
        // Generic findViewById lets the returned view be typed as RecyclerView without a cast.
        return activity.findViewById(id);
    }

    private static boolean selected(RecyclerView list, int position) {
        // A view holder exists only for a laid-out row; without layout
        // findViewHolderForAdapterPosition returns null and this line throws.
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_choose).isSelected();
    }
}
