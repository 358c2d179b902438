package com.galvovo.mcc.lend;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.common.webview.custom.XWebView;
import com.galvovo.mcc.main.FragmentFactory;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.main.guide.SplashActivity;
import com.galvovo.mcc.repayment.RepaymentFragment;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.param.loan.DoConfirmBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.zshs.fragment.ZshsRecyclingFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Starts the app against stubs/server, signs a user up through the app's HttpApi and opens the loan tabs. */
public abstract class LoanTestBase {
    protected static final String PAY_PWD = "246810";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Activities and tabs of earlier tests stay registered on the static EventBus; each test gets a new bus.
        AppDriver.newEventBus();
        ZshsRecyclingFragment.fragment = null;
        LendFragment.fragment = null;
        RepaymentFragment.sFragment = null;
        server = AppDriver.serverAsDeveloperUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Launcher, picker (custom URL), config, splash, MainActivity. */
    protected MainActivity startMain() {
        Activity picker = AppDriver.launch();
        AppDriver.click(picker, R.id.layout_dev_btn);
        AppDriver.follow(SplashActivity.class);
        AppDriver.waitFor(() -> MyApplication.configUtil.isComplteConfig());
        SPApi.app().setFirstInState(-1);
        AppDriver.idleFor(5000);
        return AppDriver.follow(MainActivity.class);
    }

    /**
     * Registers and logs phone in; a borrower is then certified (pictures, real name, contacts), binds a debit
     * card and sets the trade password, as those screens send them.
     */
    protected void signUp(String phone, boolean borrower) throws IOException {
        AppDriver.registerAndLogin(server, phone);
        if (!borrower) {
            return;
        }
        AppDriver.certify();
        AppDriver.bindCardAndPayPwd(server, phone, PAY_PWD);
    }

    /** Borrows money yuan for the index's 7 days as the trade-password page posts it. */
    protected void borrow(int money) {
        DoConfirmBean bean = new DoConfirmBean();
        bean.setMoney(String.valueOf(money));
        bean.setPeriod(7);
        bean.setCard_type(1);
        bean.setPay_password(PAY_PWD);
        AppDriver.await(cb -> HttpApi.loan().doConfirmLoan(null, bean, cb));
    }

    /** Routes type as a page's script does through the JS bridge. */
    protected void jump(int type) {
        LoanWebViewActivity page = (LoanWebViewActivity) AppDriver.start(new Intent(AppDriver.app(), LoanWebViewActivity.class)
                .putExtra("url", server.baseUrl() + "/page/help"));
        new XWebView.JsBridge(page).router("{\"type\":\"" + type + "\"}");
        AppDriver.idleFor(700);
    }

    /** Opens a tab from a page (type 4 loan, 13 repayment) and returns the tab shown. */
    protected Fragment route(int type) {
        jump(type);
        // The route also asks for MainActivity, which is singleTask: the running one takes the tab event.
        AppDriver.nextStarted();
        return FragmentFactory.getLastFragment();
    }

    /** Taps a view once NoDoubleClickListener takes taps again. */
    protected static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        assertTrue(view.performClick());
        AppDriver.idleFor(10);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
