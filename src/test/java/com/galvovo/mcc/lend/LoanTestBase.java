package com.galvovo.mcc.lend;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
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
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.FileBean;
import com.galvovo.mcc.repository.http.param.cc.bank.AddBankCardRequestBean;
import com.galvovo.mcc.repository.http.param.cc.bank.GetBCardPhoneVerifyRequestBean;
import com.galvovo.mcc.repository.http.param.cc.contact.SaveEmergencyContactRequestBean;
import com.galvovo.mcc.repository.http.param.cc.personal.LendWorkDetailsRequestBean;
import com.galvovo.mcc.repository.http.param.loan.DoConfirmBean;
import com.galvovo.mcc.repository.http.param.user.SetPayPwdRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.zshs.fragment.ZshsRecyclingFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Starts the app against stubs/server, signs a user up through the app's HttpApi and opens the loan tabs. */
public abstract class LoanTestBase {
    protected static final String PAY_PWD = "246810";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Activities and tabs of earlier tests stay registered on the static EventBus; each test gets a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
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
        File png = new File(AppDriver.app().getFilesDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0});
        }
        for (String type : new String[]{"10", "11", "12"}) {
            FileBean file = new FileBean();
            file.setUpLoadKey("attach");
            file.addExtraParms("type", type);
            file.setFileSrc(png.getPath());
            await(cb -> HttpApi.cc().uploadImage(null, file, cb));
        }
        LendWorkDetailsRequestBean person = new LendWorkDetailsRequestBean();
        person.setName("王五");
        person.setId_number("110101199001011234");
        await(cb -> HttpApi.cc().savePersonDetailInfo(null, person, cb));
        SaveEmergencyContactRequestBean contacts = new SaveEmergencyContactRequestBean();
        contacts.setLineal_relation(1);
        contacts.setLineal_name("王父");
        contacts.setLineal_mobile("13900000001");
        contacts.setOther_relation(11);
        contacts.setOther_name("赵六");
        contacts.setOther_mobile("13900000002");
        await(cb -> HttpApi.cc().saveContacts(null, contacts, cb));
        GetBCardPhoneVerifyRequestBean codeBean = new GetBCardPhoneVerifyRequestBean();
        codeBean.setBank_id(1);
        codeBean.setCard_no("6222021234567890");
        codeBean.setPhone(phone);
        await(cb -> HttpApi.cc().getVerifyCode4Card(null, codeBean, cb));
        AddBankCardRequestBean card = new AddBankCardRequestBean();
        card.setBank_id("1");
        card.setCard_no("6222021234567890");
        card.setPhone(phone);
        card.setCode(server.recycling.code(phone));
        await(cb -> HttpApi.cc().addBankCard(null, card, cb));
        SetPayPwdRequestBean pwd = new SetPayPwdRequestBean();
        pwd.setPassword(PAY_PWD);
        await(cb -> HttpApi.user().setPayPwd(null, pwd, cb));
    }

    /** Borrows money yuan for the index's 7 days as the trade-password page posts it. */
    protected void borrow(int money) {
        DoConfirmBean bean = new DoConfirmBean();
        bean.setMoney(String.valueOf(money));
        bean.setPeriod(7);
        bean.setCard_type(1);
        bean.setPay_password(PAY_PWD);
        await(cb -> HttpApi.loan().doConfirmLoan(null, bean, cb));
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
        // The route also restarts MainActivity (CLEAR_TOP); the shown one takes the tab event.
        AppDriver.nextStarted();
        return FragmentFactory.getLastFragment();
    }

    protected interface Call {
        void run(HttpCallback<String> callback);
    }

    /** Runs one request through HttpApi and waits for its success. */
    protected static void await(Call call) {
        String[] result = new String[1];
        call.run(new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {
                result[0] = "ok";
            }

            @Override
            public void onFailed(HttpError error) {
                result[0] = error.getErrMessage();
            }
        });
        AppDriver.waitFor(() -> result[0] != null);
        assertEquals("ok", result[0]);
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

    /** The shown view whose text is text, under view. */
    protected static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
