/*
 * Taps items of the v1 certification list and checks where each one leads, for a user who has or
 * has not saved the personal details. openCenter logs in with the test's phone number and opens
 * the list. When asked, it also fills and saves the details with CcDriver.realName and pulls until
 * the 个人信息 row reads 已认证. Most started screens are checked only through the next started Intent.
 * Screens are run only where the flow needs their result (returnFrom) or their content (follow).
 */
package com.galvovo.mcc.certification_center;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.accumulationfund.AFSubmitActivity;
import com.galvovo.mcc.certification_center.common.CCAuthSuccessActivity;
import com.galvovo.mcc.certification_center.emergency_contact.AuthEmergencyContactActivity;
import com.galvovo.mcc.certification_center.person_info.PersonalDetailActivity;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.ucenter.bank.card.BindBankCardActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Taps on the certification items (router types 1001-1020) from the v1 list, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class CertificationItemsTest {
    /**
     * A new server per test, set up in setUp and stopped in tearDown, so state saved by one test
     * does not reach the next.
     */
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
     * With realNamed false the details stay unsaved, which is what the tip test needs. With true
     * the method returns only once the list shows the row certified, so later taps act on a
     * certified user.
     */
    private CertificationCenterActivity openCenter(String phone, boolean realNamed) {
        MainActivity main = CcDriver.startLoggedIn(server, phone);
        CertificationCenterActivity center = CcDriver.openCenter(main, CertificationCenterActivity.class);
        if (realNamed) {
            CcDriver.tap(CcDriver.item(center, "个人信息"));
            CcDriver.realName(CcDriver.withFocus(AppDriver.follow(PersonalDetailActivity.class)));
            // Pulls repeatedly instead of reading after one reload, since the saved status can
            // arrive a load later than the form's toast.
            waitForStatus(center, "个人信息", "已认证");
        }
        return center;
    }

    /** Pulls the list down until the item shows the status. */
    private static void waitForStatus(CertificationCenterActivity center, String title, String status) {
        PullToRefreshScrollView list = (PullToRefreshScrollView) center.findViewById(R.id.ptr_loan_sv);
        // The outer wait pulls on each pass, the inner one waits for that refresh to end, and the
        // pass succeeds once the row's tv_status equals the wanted status, for example 支付宝
        // reaching 已认证 after collection.
        AppDriver.waitFor(() -> {
            list.setRefreshing();
            AppDriver.waitFor(() -> list.getChildAt(0).getVisibility() == View.GONE);
            return status.equals(((TextView) CcDriver.item(center, title).findViewById(R.id.tv_status)).getText().toString());
        });
    }

    /**
     * Takes the next started Intent. It needs an explicit intent to be there: with nothing
     * started, or with an implicit intent, the chain throws a NullPointerException.
     */
    private static String startedClass() {
        return AppDriver.nextStarted().getComponent().getClassName();
    }

    /**
     * Before the details are saved, the bank card and the operator each answer with the tip
     * dialog. The emergency contacts item is not gated and opens its screen directly.
     */
    @Test
    public void anUnverifiedUserGetsTheTipInsteadOfTheScreen() {
        CertificationCenterActivity center = openCenter("13800138021", false);
        CcDriver.tap(CcDriver.item(center, "收款银行卡"));
        CcDriver.tapInDialog(CcDriver.dialogWith("亲，请先填写个人信息哦~"), "确定");
        CcDriver.tap(CcDriver.item(center, "手机运营商"));
        CcDriver.tapInDialog(CcDriver.dialogWith("亲，请先填写个人信息哦~"), "确定");
        // Both tips were dismissed with 确定, and neither tap started a screen.
        assertNull(AppDriver.nextStarted());

        CcDriver.tap(CcDriver.item(center, "紧急联系人"));
        assertEquals(AuthEmergencyContactActivity.class.getName(), startedClass());
    }

    /**
     * Once certified, the bank card opens BindBankCardActivity directly, and the operator opens
     * the web view with a url extra built on the stub's base URL.
     */
    @Test
    public void aVerifiedUserReachesTheScreensAndPagesOfTheItems() {
        CertificationCenterActivity center = openCenter("13800138022", true);
        CcDriver.tap(CcDriver.item(center, "收款银行卡"));
        assertEquals(BindBankCardActivity.class.getName(), startedClass());
        CcDriver.tap(CcDriver.item(center, "手机运营商"));
        Intent page = AppDriver.nextStarted();
        assertEquals(LoanWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/page/cc_operator", page.getStringExtra("url"));
    }

    /**
     * The 支付宝 tap starts a screen for a result. returnFrom runs it and passes its result back,
     * after which the app shows 采集成功. A pull then shows 已认证, and a second tap opens the success
     * screen instead of collecting again.
     */
    @Test
    public void alipayIsCollectedThroughMoxieAndThenShowsAsCertified() {
        CertificationCenterActivity center = openCenter("13800138023", true);
        CcDriver.tap(CcDriver.item(center, "支付宝"));
        CcDriver.returnFrom(center);
        CcDriver.waitForToast("采集成功");
        waitForStatus(center, "支付宝", "已认证");

        CcDriver.tap(CcDriver.item(center, "支付宝"));
        CCAuthSuccessActivity success = AppDriver.follow(CCAuthSuccessActivity.class);
        assertTrue(AppDriver.texts(CcDriver.root(success)).contains("您的支付宝信息已认证"));
    }

    /**
     * The 公积金 item asks for a login way. The ID login form lists the saved name and the masked ID
     * number, and keeps submit disabled until a password is typed.
     */
    @Test
    public void theHousingFundFormShowsAnInlineErrorAndCertifiesOnAGoodSubmit() {
        CertificationCenterActivity center = openCenter("13800138024", true);
        CcDriver.tap(CcDriver.item(center, "公积金"));
        CcDriver.tapInDialog(CcDriver.dialogWith("身份证号登录"), "身份证号登录");
        AFSubmitActivity form = AppDriver.follow(AFSubmitActivity.class);
        View lines = form.findViewById(R.id.lay_sub_info);
        assertTrue(AppDriver.texts(lines).contains("张三"));
        // The masked form keeps the first four and last four of the 18 digits typed by realName,
        // with ten stars between: 1101 + ********** + 1234.
        assertTrue(AppDriver.texts(lines).contains("1101**********1234"));
        View submit = form.findViewById(R.id.tv_submit);
        assertFalse(submit.isEnabled());

        // The password field is looked up by its tag "password" inside lay_sub_info.
        EditText password = (EditText) lines.findViewWithTag("password");
        password.setText("123");
        CcDriver.tap(submit);
        TextView error = (TextView) form.findViewById(R.id.tv_error_msg);
        AppDriver.waitFor(error::isShown);
        // The stub rejects "123", and the form shows the error inline in tv_error_msg instead of
        // leaving the screen.
        assertEquals("账号或查询密码错误", error.getText().toString());

        password.setText("123456");
        CcDriver.tap(submit);
        CcDriver.waitForToast("公积金认证成功");
        // With "123456" the submit succeeds, the form finishes itself, and the list's row reaches
        // 已认证 after pulls.
        assertTrue(form.isFinishing());
        waitForStatus(center, "公积金", "已认证");
    }
}
