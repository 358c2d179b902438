/*
 * Tests the loan tab (router type 4) and the loan flow, using LoanTestBase to start the app, sign
 * users up and route between tabs. lendTab reaches the tab through route(4) and waits for the
 * button label, because every later check reads it. A loan goes through confirm, which taps the
 * apply button and returns LendConfirmLoanActivity, and then password, which taps confirm, types
 * the digits on BankInputPwdActivity's own keyboard and waits for that page to finish. Each test
 * signs up a different phone number. After a loan the tests check its effect: the loan page opens,
 * the button is disabled, the More tab's usable amount drops, or the repayment list stays empty.
 */
package com.galvovo.mcc.lend;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.SeekBar;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.CertificationCenterActivity;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.lend.confirm.LendConfirmLoanActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.MoreFragment;
import com.galvovo.mcc.repayment.RepaymentFragment;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.bank.password.BankInputPwdActivity;
import com.galvovo.mcc.ucenter.init.RegisterPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The loan tab, customer service and the loan confirmation with the trade password, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LendTest extends LoanTestBase {

    private View lendTab() {
        LendFragment lend = (LendFragment) route(4);
        View root = lend.getView();
        // The label of tv_rent_btn is filled only once the tab's data has arrived, so an empty
        // label means the tab is not ready.
        AppDriver.waitFor(() -> text(root, R.id.tv_rent_btn).length() > 0);
        return root;
    }

    @Test
    public void visitorSeesTheAmountsAndTheButtonGoesToLogin() {
        startMain();
        View tab = lendTab();
        assertEquals("3000", text(tab, R.id.tv_money));
        assertEquals("500", text(tab, R.id.tv_min_money));
        assertEquals("3000", text(tab, R.id.tv_max_money));
        assertEquals("借款期限: (7天)", text(tab, R.id.tv_loan_day));
        ((SeekBar) tab.findViewById(R.id.hsb_selected_money)).setProgress(140);
        assertEquals("1000", text(tab, R.id.tv_money));
        assertEquals("登录发现额度惊喜", text(tab, R.id.tv_rent_btn));
        // A visitor has no account, so the button leads to RegisterPhoneActivity.
        tap(tab.findViewById(R.id.tv_rent_btn));
        assertEquals(RegisterPhoneActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void customerServiceOffersTheConfiguredRows() {
        startMain();
        View tab = lendTab();
        tap(tab.findViewById(R.id.tv_toolbar_right));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // All three configured rows of the customer-service dialog must be visible.
        for (int id : new int[]{R.id.ll_qq, R.id.ll_call, R.id.ll_help}) {
            assertTrue(dialog.findViewById(id).isShown());
        }
        tap(dialog.findViewById(R.id.ll_help));
        Intent web = AppDriver.nextStarted();
        assertEquals(LoanWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The help row opens the help URL from the stored config and dismisses the dialog.
        assertEquals(SPApi.config().getUrlHelp(), web.getStringExtra("url"));
        assertFalse(dialog.isShowing());

        // The first dialog has been dismissed, so it is opened again before the call row is
        // tapped, which starts a dial intent.
        tap(tab.findViewById(R.id.tv_toolbar_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_call));
        assertEquals(Intent.ACTION_DIAL, AppDriver.nextStarted().getAction());
    }

    @Test
    public void uncertifiedUserIsSentToCertification() throws Exception {
        startMain();
        // signUp with false only registers and logs in, without certification, so the apply button
        // sends the user to certification.
        signUp("13700000061", false);
        View tab = lendTab();
        assertEquals("极速申请", text(tab, R.id.tv_rent_btn));
        tap(tab.findViewById(R.id.tv_rent_btn));
        assertEquals(CertificationCenterActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aConfirmedLoanIsCreatedAndUsesTheLine() throws Exception {
        MainActivity main = startMain();
        signUp("13700000062", true);
        View tab = lendTab();
        assertEquals("极速申请", text(tab, R.id.tv_rent_btn));
        LendConfirmLoanActivity page = confirm(tab);
        View shown = page.getWindow().getDecorView();
        assertEquals("3000元", text(shown, R.id.tv_loan_money));
        assertEquals("7天", text(shown, R.id.tv_loan_period));
        // The amount paid out is the loan less the fee: 3000 - 63 = 2937.
        assertEquals("63元", text(shown, R.id.tv_counter_fee));
        assertEquals("2937元", text(shown, R.id.tv_true_money));
        // The card shown is the one bound in signUp, recognised by its last four digits.
        assertTrue(text(shown, R.id.tv_bank_card).endsWith("7890"));

        BankInputPwdActivity pwd = password(page, PAY_PWD);
        Intent web = AppDriver.nextStarted();
        assertEquals(LoanWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The correct trade password creates the loan, and the app opens that loan's page with its
        // id in the query.
        assertTrue(web.getStringExtra("url").startsWith(server.baseUrl() + "/page/loan?id="));
        assertTrue(pwd.isFinishing());

        // Leaving for the main tab and routing back to type 4 reloads the loan tab, which then
        // shows the line as used up, with the button disabled.
        tap(main.findViewById(R.id.rl_tab_main));
        route(4);
        AppDriver.waitFor(() -> "今日额度已抢完".equals(text(tab, R.id.tv_rent_btn)));
        assertFalse(tab.findViewById(R.id.tv_rent_btn).isEnabled());
    }

    @Test
    public void theMoreTabsTotalIsTheLineAndItsUsableAmountTheLineLessTheLoans() throws Exception {
        startMain();
        signUp("13700000064", true);
        // A new borrower's total and usable amounts both equal the line of 3000.
        assertMoreTabShows("3000", "3000");
        borrow(500);
        route(13);
        // After borrow(500) the usable amount is 3000 - 500 = 2500, while the total stays 3000.
        assertMoreTabShows("3000", "2500");
    }

    /** Opens a fresh More tab from another tab and waits for its total and usable amounts. */
    private void assertMoreTabShows(String total, String usable) {
        // Clearing the static instance makes route(17) produce a fragment that loads its amounts
        // in this call.
        MoreFragment.fragment = null;
        Fragment more = route(17);
        // The fragment's view can be null while it is being created, so the wait checks for null
        // before comparing both texts.
        AppDriver.waitFor(() -> more.getView() != null && total.equals(text(more.getView(), R.id.tv_all_quata))
                && usable.equals(text(more.getView(), R.id.tv_remaining_borrow)));
    }

    @Test
    public void aRefusedTradePasswordCreatesNoLoan() throws Exception {
        startMain();
        signUp("13700000063", true);
        LendConfirmLoanActivity page = confirm(lendTab());
        // A trade password that differs from PAY_PWD is refused: the password page finishes with
        // an error toast and the confirmation page stays open.
        BankInputPwdActivity pwd = password(page, "000000");
        assertTrue(pwd.isFinishing());
        assertEquals("交易密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        RepaymentFragment repayment = (RepaymentFragment) route(13);
        // The repayment tab's no-data view shows that the refused confirmation created no loan.
        AppDriver.waitFor(() -> repayment.noDataViewHolder.getRoot().isShown());
        assertTrue(AppDriver.texts(repayment.getView()).contains("您还没有还款记录哦~"));
    }

    /** Taps 极速申请 and returns the confirmation the app starts with the server's preview. */
    private LendConfirmLoanActivity confirm(View tab) {
        tap(tab.findViewById(R.id.tv_rent_btn));
        return AppDriver.awaitStarted(LendConfirmLoanActivity.class);
    }

    /** Confirms the loan and types pwd on the trade-password page's keyboard, then waits for its reply. */
    private BankInputPwdActivity password(LendConfirmLoanActivity page, String pwd) {
        tap(page.findViewById(R.id.tv_confirm));
        BankInputPwdActivity input = AppDriver.follow(BankInputPwdActivity.class);
        // The password page must have been opened for a loan, which the TAG_OPERATE extra states.
        assertEquals(BankInputPwdActivity.TAG_OPERATE_LEND, input.getIntent().getStringExtra(BankInputPwdActivity.TAG_OPERATE));
        View keyboard = input.findViewById(R.id.llCustomerKb);
        for (char c : pwd.toCharArray()) {
            // Each digit is pressed by finding the key with that text. performClick returns true
            // only if a click listener ran.
            assertTrue(AppDriver.withText(keyboard, String.valueOf(c)).performClick());
        }
        AppDriver.waitFor(input::isFinishing);
        // The idle after finishing lets the reply's toast and the next activity start be processed
        // before the caller checks them.
        AppDriver.idleFor(100);
        return input;
    }
}
