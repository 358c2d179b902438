/*
 * Robolectric tests that drive the Mine tab of MainActivity and the screens its rows start, each
 * against the StubServer that RecyclingTestBase starts before every test. Most tests go through
 * mine(), which starts the app, signs a fresh phone up and switches to the tab; they then tap rows
 * and either inspect the Intent a tap started (open, target) or follow it into a live activity
 * with AppDriver.follow. Server state is prepared through the app's HttpApi (certify,
 * bindCardAndPayPwd, placeOrder) or directly on server.recycling. A page is made to re-read that
 * state by a resume or a pull-to-refresh, followed by settle() so delayed requests and their
 * replies complete before assertions.
 */
package com.galvovo.mcc.zshs;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.main.FragmentFactory;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ucenter.bank.card.AddBankCardActivity;
import com.galvovo.mcc.ucenter.password.login.UpdatePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.SetTradePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.UpdateTradePwdActivity;
import com.galvovo.mcc.zshs.activity.ZshsCertificationCenterActivity;
import com.galvovo.mcc.zshs.activity.ZshsEquipmentValuationActivity;
import com.galvovo.mcc.zshs.activity.ZshsMyBankCardActivity;
import com.galvovo.mcc.zshs.activity.ZshsSettingActivity;
import com.galvovo.mcc.zshs.activity.ZshsShippingAddressActivity;
import com.galvovo.mcc.zshs.activity.ZshsStoresOfferActivity;
import com.galvovo.mcc.zshs.activity.ZshsTransactionRecordActivity;
import com.galvovo.mcc.zshs.entity.PhoneModelBean;
import com.galvovo.mcc.zshs.fragment.ZshsMineFragment;
import com.galvovo.mcc.zshs.fragment.ZshsRecyclingFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the screens its rows open, from the start against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends RecyclingTestBase {

    /** Start, sign-up, Mine tab with the user's info loaded. */
    private MainActivity mine(String phone) {
        MainActivity main = startMain();
        register(phone);
        // The tab switch schedules the page's delayed refresh, so settle() runs it and waits for
        // the reply before callers read the user's fields.
        tap(main, R.id.rl_tab_mine);
        settle();
        return main;
    }

    private static Intent open(MainActivity main, int row) {
        // Every tap first idles 1100 ms inside tap(), so consecutive rows opened from one test are
        // not swallowed as double clicks.
        tap(main, row);
        return AppDriver.nextStarted();
    }

    private static String target(Intent intent) {
        // Only meaningful for explicit intents; getComponent is null on an implicit Intent, and
        // this line would then throw.
        return intent.getComponent().getClassName();
    }

    @Test
    public void mineTabShowsThePhoneAndItsRowsOpenTheirScreens() {
        MainActivity main = mine("13800000011");
        // The header masks the middle four digits: "13800000011" keeps "138" and "0011" around
        // "****".
        assertEquals("138****0011", text(main, R.id.tv_mine_phone));
        Intent cert = open(main, R.id.rl_mine_personal_data);
        assertEquals(ZshsCertificationCenterActivity.class.getName(), target(cert));
        // The certification center is told where it was opened from; the recycling flow passes
        // "price" instead of "mine".
        assertEquals("mine", cert.getStringExtra("from"));
        assertEquals(ZshsTransactionRecordActivity.class.getName(), target(open(main, R.id.rl_mine_recycling_records)));
        assertEquals(ZshsShippingAddressActivity.class.getName(), target(open(main, R.id.rl_mine_my_address)));
        // Help center is a web page, so the URL extra built from the server's base URL is checked
        // rather than the target class.
        assertEquals(server.baseUrl() + "/page/help", open(main, R.id.rl_mine_help_center).getStringExtra("url"));
        Intent settings = open(main, R.id.rl_mine_setting);
        assertEquals(ZshsSettingActivity.class.getName(), target(settings));
        // Settings receives the user's loaded MoreContentBean; a user just registered has set no
        // trade password, so the status reads 0.
        assertEquals(0, ((MoreContentBean) settings.getSerializableExtra("bean")).getVerify_info().getReal_pay_pwd_status());
        Intent messages = open(main, R.id.rl_zshs_mine_message);
        assertEquals(LoanWebViewActivity.class.getName(), target(messages));
        assertEquals(server.baseUrl() + "/page/message", messages.getStringExtra("url"));
    }

    @Test
    public void aNewProcessKeepsTheLoginAndTheServerSession() {
        MainActivity first = startMain();
        register("13800000018");
        // Finishing the first activity before the simulated restart leaves only the stored login
        // data to carry the session over.
        first.finish();
        // The process starts again: a fresh application state over the same stored data.
        AppDriver.newEventBus();
        ((MyApplication) AppDriver.app()).onCreate();
        // The fragments are cached in static fields; clearing them makes the new MainActivity
        // build tabs of its own instead of reusing ones tied to the finished activity.
        ZshsRecyclingFragment.fragment = null;
        ZshsMineFragment.fragment = null;
        MainActivity main = startMain();
        settle();
        // Runs a further 1100 ms of scheduled work after the pages settle, before the login state
        // is read.
        AppDriver.idleFor(1100);
        // No register call happened after the restart, so a true status here comes only from the
        // restored stored data.
        assertTrue(UserCenter.instance().getLoginStatus());
        tap(main, R.id.rl_tab_mine);
        settle();
        // The masked phone arrives from a request made with the restored session, so the server
        // must still accept it.
        assertEquals("138****0018", text(main, R.id.tv_mine_phone));
    }

    @Test
    public void recordsShowTheEmptyViewThenPagesOfTen() throws Exception {
        String phone = "13800000012";
        MainActivity main = mine(phone);
        tap(main, R.id.rl_mine_recycling_records);
        ZshsTransactionRecordActivity empty = AppDriver.follow(ZshsTransactionRecordActivity.class);
        settle();
        // A user with no orders gets the empty view instead of the list.
        assertTrue(AppDriver.texts(empty.findViewById(R.id.layout_nodata)).contains("您还没有回收记录哦～"));
        // The empty view's button finishes the records screen, starts MainActivity and leaves the
        // Recycling fragment as the last one shown.
        tap(empty, R.id.tv_nodata_confirm);
        assertEquals(MainActivity.class.getName(), target(AppDriver.nextStarted()));
        assertTrue(empty.isFinishing());
        assertTrue(FragmentFactory.getLastFragment() instanceof ZshsRecyclingFragment);

        // Certification plus a bound card and trade password are needed before placeOrder's apply
        // request is accepted.
        AppDriver.certify();
        AppDriver.bindCardAndPayPwd(server, phone, PAY_PWD);
        tap(main, R.id.rl_tab_mine);
        tap(main, R.id.rl_mine_recycling_records);
        ZshsTransactionRecordActivity records = AppDriver.follow(ZshsTransactionRecordActivity.class);
        settle();
        // Eleven orders is one more than the page size, so page one holds 10 rows and page two
        // exactly 1.
        for (int i = 0; i < 11; i++) {
            server.recycling.setOrderStatus(placeOrder(phone), -1);
        }
        // Back on the empty screen, its refresh brings the records in.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(records);
        settle();
        ListView list = records.findViewById(R.id.refresh);
        assertTrue(list.isShown());
        // The adapter count carries two extra wrapper rows, so a count of 12 means 10 records: one
        // full first page.
        assertEquals(10, list.getAdapter().getCount() - 2);
        // Selecting the second-to-last position and re-laying out at the current size puts the
        // list's end in view, so the idle scroll event that follows makes the list ask for the
        // next page.
        list.setSelection(list.getCount() - 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        // 10 rows from page one plus the single order on page two.
        assertEquals(11, list.getAdapter().getCount() - 2);
        // The record row is the text view's parent; its text carries placeOrder's fixed 900
        // amount, and tapping it opens that order's web page.
        tap((View) AppDriver.withText(list, "回收iPhone 7  900元").getParent());
        assertTrue(AppDriver.nextStarted().getStringExtra("url").startsWith(server.baseUrl() + "/page/order?id="));
    }

    @Test
    public void shippingAddressChecksEachFieldSavesAndSavesAPrefilledFormAgain() {
        MainActivity main = mine("13800000013");
        tap(main, R.id.rl_mine_my_address);
        ZshsShippingAddressActivity a = AppDriver.follow(ZshsShippingAddressActivity.class);
        settle();
        // Save validates contact, phone, area and detail in that order, so each tap reports only
        // the first field still empty.
        tap(a, R.id.tv_save);
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_contact_name, "王五");
        tap(a, R.id.tv_save);
        assertEquals("请填写电话号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone_number, "13900000003");
        tap(a, R.id.tv_save);
        assertEquals("请选择寄收地址", ShadowToast.getTextOfLatestToast());

        shadowOf(a).setCurrentFocus(a.findViewById(R.id.et_phone_number));
        tap(a, R.id.ll_choose_address);
        // The area chooser is a PopupWindow; its content view holds the province list and the
        // confirm button.
        View picker = shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
        ListView provinces = picker.findViewById(R.id.lv_province);
        // Picks province position 2 and confirms, leaving the chooser's default city and district
        // under it, which yields the three-part area checked next.
        provinces.performItemClick(null, 2, 2);
        picker.findViewById(R.id.tv_picker_confirm).performClick();
        assertEquals("广东省 广州市 越秀区", text(a, R.id.tv_address_area));
        tap(a, R.id.tv_save);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_detailed_address, "天河路1号");
        tap(a, R.id.tv_save);
        // A successful save finishes the screen, so finishing is awaited before reading the toast.
        AppDriver.waitFor(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        tap(main, R.id.rl_mine_my_address);
        ZshsShippingAddressActivity again = AppDriver.follow(ZshsShippingAddressActivity.class);
        settle();
        // Reopening loads the saved address, so the form comes back prefilled.
        assertEquals("广东省 广州市 越秀区", text(again, R.id.tv_address_area));
        // Clears the earlier success toast so the one asserted below can only come from this
        // second save.
        ShadowToast.reset();
        // An untouched prefilled form passes every check and saves again.
        tap(again, R.id.tv_save);
        AppDriver.waitFor(again::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankCardRowAsksForRealNameThenAddsACardThenOpensIt() throws Exception {
        String phone = "13800000014";
        MainActivity main = mine(phone);
        // Without real-name certification the bank row shows a prompt dialog rather than opening
        // any screen.
        tap(main, R.id.rl_mine_my_bank);
        Dialog tip = AppDriver.latestDialog();
        assertTrue(AppDriver.texts(tip.getWindow().getDecorView()).contains("请您先完成实名认证"));
        tap(AppDriver.withText(tip.getWindow().getDecorView(), "去认证"));
        assertEquals(ZshsCertificationCenterActivity.class.getName(), target(AppDriver.nextStarted()));

        AppDriver.certify();
        ((PullToRefreshBase) main.findViewById(R.id.mine_sv)).setRefreshing();
        settle();
        tap(main, R.id.rl_mine_my_bank);
        AddBankCardActivity add = AppDriver.follow(AddBankCardActivity.class);
        settle();
        tap(add, R.id.layout_choose_bank);
        ((ListView) AppDriver.latestDialog().findViewById(R.id.lv_bank_list)).performItemClick(null, 0, 0);
        assertEquals("中国工商银行", text(add, R.id.tv_bank_name));
        // Card and phone fields take input only through the app's number keyboard, which a touch
        // opens; keys() then taps its digit keys.
        touch(add.findViewById(R.id.et_bankcard_num));
        keys(add.findViewById(R.id.llCustomerKb), "6222021234567890");
        touch(add.findViewById(R.id.et_phone_num));
        keys(add.findViewById(R.id.llCustomerKb), phone);
        tap(add, R.id.tv_send_code);
        // The stub server records the code it sent, and that code is typed back into the form.
        AppDriver.waitFor(() -> server.recycling.code(phone) != null);
        type(add, R.id.et_verifycode, server.recycling.code(phone));
        tap(add, R.id.btn_submit);
        AppDriver.waitFor(add::isFinishing);
        assertEquals("绑定银行卡成功", ShadowToast.getTextOfLatestToast());

        ((PullToRefreshBase) main.findViewById(R.id.mine_sv)).setRefreshing();
        settle();
        assertEquals(server.baseUrl() + "/page/card", open(main, R.id.rl_mine_my_bank).getStringExtra("url"));
    }

    @Test
    public void settingsSetTheTradePasswordOpenTheirScreensAndLogOut() {
        MainActivity main = mine("13800000015");
        tap(main, R.id.rl_mine_setting);
        ZshsSettingActivity settings = AppDriver.follow(ZshsSettingActivity.class);
        // The trade-password row's label depends on whether one has been set; a new user sees the
        // "set" wording.
        assertEquals("设置交易密码", text(settings, R.id.tv_change_trading_password));
        tap(settings, R.id.tv_change_trading_password);
        SetTradePwdActivity set = AppDriver.follow(SetTradePwdActivity.class);
        type(set, R.id.et_input_pwd, PAY_PWD);
        type(set, R.id.et_confirm_pwd, PAY_PWD);
        tap(set, R.id.tv_submit);
        AppDriver.waitFor(set::isFinishing);
        // The open settings screen updates its label once the password is set, without being
        // reopened.
        assertEquals("修改交易密码", text(settings, R.id.tv_change_trading_password));
        tap(settings, R.id.tv_change_trading_password);
        assertEquals(UpdateTradePwdActivity.class.getName(), target(AppDriver.nextStarted()));

        tap(settings, R.id.tv_about_us);
        assertEquals(server.baseUrl() + "/page/about", AppDriver.nextStarted().getStringExtra("url"));
        tap(settings, R.id.tv_change_login_password);
        assertEquals(UpdatePwdActivity.class.getName(), target(AppDriver.nextStarted()));
        // Logout goes through a confirmation dialog; its confirm button clears the login and
        // restarts MainActivity.
        tap(settings, R.id.tv_exit);
        tap(AppDriver.withText(AppDriver.latestDialog().getWindow().getDecorView(), "退出"));
        AppDriver.waitFor(() -> !UserCenter.instance().getLoginStatus());
        assertEquals(MainActivity.class.getName(), target(AppDriver.nextStarted()));
        // The Mine tab's refresh that the logout starts ends without a request.
        settle();
        // After logout the Mine scroll view's first child is left hidden.
        assertEquals(View.GONE, ((ViewGroup) main.findViewById(R.id.mine_sv)).getChildAt(0).getVisibility());
    }

    @Test
    public void screensNoLineOpensWorkWithTheirExtras() throws Exception {
        String phone = "13800000016";
        startMain();
        register(phone);
        AppDriver.certify();
        AppDriver.bindCardAndPayPwd(server, phone, PAY_PWD);
        int order = placeOrder(phone);
        // Status 3 is set directly on the server so the offer screen can act on this order.
        server.recycling.setOrderStatus(order, 3);

        // The order id travels as a String extra even though placeOrder returns an int.
        Intent offer = new Intent(AppDriver.app(), ZshsStoresOfferActivity.class).putExtra("order_id", String.valueOf(order));
        ZshsStoresOfferActivity stores = (ZshsStoresOfferActivity) AppDriver.start(offer);
        tap(stores, R.id.tv_mail);
        AppDriver.waitFor(stores::isFinishing);
        // Choosing mail on the offer screen updates the server's order: schedule_status becomes 4
        // and repo_type 2.
        assertEquals(4, server.recycling.orders(phone).get(0).get("schedule_status"));
        assertEquals(2, server.recycling.orders(phone).get(0).get("repo_type"));

        String url = server.baseUrl() + "/page/card";
        ZshsMyBankCardActivity card = (ZshsMyBankCardActivity) AppDriver.start(
                new Intent(AppDriver.app(), ZshsMyBankCardActivity.class).putExtra("url", url));
        // The card screen loads its data from the given URL, so the test waits until the bound
        // bank's name appears.
        AppDriver.waitFor(() -> text(card, R.id.tv_bankcard_name).equals("中国工商银行"));
        assertEquals("138****0016", text(card, R.id.tv_bankcard_phone));
        tap(card, R.id.tv_bind_card);
        // The bind button reopens the same URL it was given.
        assertEquals(url, AppDriver.nextStarted().getStringExtra("url"));

        PhoneModelBean model = new PhoneModelBean();
        // Id "2" and the name match the iPhone 7 that placeOrder values.
        model.setId("2");
        model.setName("iPhone 7");
        ZshsEquipmentValuationActivity grid = (ZshsEquipmentValuationActivity) AppDriver.start(
                new Intent(AppDriver.app(), ZshsEquipmentValuationActivity.class).putExtra("phone_model", model));
        RecyclerView rules = grid.findViewById(R.id.rv_ev);
        // Waits until the adapter holds its full row count before laying out and reading texts.
        AppDriver.waitFor(() -> rules.getAdapter().getItemCount() == 9 + 35);
        // Rows are bound only after layout, so texts would otherwise miss most of them.
        layout(rules);
        assertTrue(AppDriver.texts(rules).containsAll(Arrays.asList("机型版本", "256G", "功能问题")));
    }

    /** A finger down and up on the view (its touch listener opens the number keyboard). */
    private static void touch(View view) {
        // Down and up share one timestamp and the point (1, 1) with no meta state, giving the
        // view's touch listener a complete press.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
