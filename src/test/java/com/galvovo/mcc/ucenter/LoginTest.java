/*
 * Drives the login and password screens end to end under Robolectric against a StubServer that the
 * app uses as its developer URL. setUp enters through the launch screen's developer button, waits
 * for the service config to load and idles five seconds before following to MainActivity, so every
 * test starts logged out on the main screen. Helpers type into fields directly or through a page's
 * on-screen keypad, wait for toasts, dialogs and progress dialogs, and tap views by their text.
 * Tests then assert on toasts, started intents, UserCenter's login status and what the server
 * recorded, such as the codes it issued per phone and purpose.
 */
package com.galvovo.mcc.ucenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.EmptyContentProvider;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.emergency_contact.AuthEmergencyContactActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.main.guide.SplashActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.user.MoreBean;
import com.galvovo.mcc.repository.http.entity.user.UserInfoBean;
import com.galvovo.mcc.repository.http.param.user.MoreRequesBean;
import com.galvovo.mcc.repository.http.param.user.SetPayPwdRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.init.LoginActivity;
import com.galvovo.mcc.ucenter.init.RegisterPhoneActivity;
import com.galvovo.mcc.ucenter.password.login.ForgetPwdActivity;
import com.galvovo.mcc.ucenter.password.login.RegisterPasswordActivity;
import com.galvovo.mcc.ucenter.password.login.UpdatePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.ForgetPayPwdActivity;
import com.galvovo.mcc.ucenter.password.pay.ResetNewTradePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.ResetTradePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.SetTradePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.UpdateTradePwdActivity;
import com.galvovo.mcc.zshs.activity.ZshsSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login issue: phone entry, registration, login, emergency contacts, login and trade passwords, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /** seed.json's user: real-name verified, no emergency contacts yet, password abc12345. */
    private static final String SEEDED = "13700000001";
    /**
     * Not in the seed data, so entering it on the phone page leads to registration.
     */
    private static final String PHONE = "13800138000";
    /**
     * A new server for each test; tests set its switches (signCheck, codeCheck, codeTtlMillis) and
     * read issued codes and recorded reports from it.
     */
    private StubServer server;
    /**
     * The main screen reached in setUp; enterPhone starts from its Mine tab.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Set up before the app is launched, so the launch and the config load already reach this
        // server.
        server = AppDriver.serverAsDeveloperUrl();
        SPApi.app().setFirstInState(-1);
        AppDriver.click(AppDriver.launch(), R.id.layout_dev_btn);
        AppDriver.follow(SplashActivity.class);
        // The config has to be complete before the main screen is followed, since later requests
        // resolve their URLs from it.
        AppDriver.waitFor(() -> MyApplication.configUtil.isComplteConfig());
        // Idles 5 s so the splash has moved on to MainActivity before it is followed.
        AppDriver.idleFor(5000);
        main = AppDriver.follow(MainActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Mine tab while logged out -> phone entry; the number typed on its keypad; 下一步. */
    private <T extends Activity> T enterPhone(String phone, Class<T> next) {
        // Assumes the user is logged out, so the Mine tab opens phone entry; the page after 下一步
        // depends on the server's answer and is awaited rather than followed.
        AppDriver.click(main, R.id.rl_tab_mine);
        RegisterPhoneActivity entry = AppDriver.follow(RegisterPhoneActivity.class);
        keys(entry, R.id.et_phone_number, phone);
        AppDriver.click(entry, R.id.tv_next);
        return AppDriver.awaitStarted(next);
    }


    /**
     * Starts the page directly instead of navigating to it; the cast fails at once if another
     * activity was started.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return cls.cast(AppDriver.start(new Intent(AppDriver.app(), cls)));
    }

    /** Touches the field, which shows the page's number keypad, and taps the keys. */
    private static void keys(Activity page, int field, String digits) {
        // The touch comes first because the keys are looked up inside llCustomerKb, which the
        // touch shows; each character is then one key tap, so keys appends to the field and an
        // empty string only touches it.
        page.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (char c : digits.toCharArray()) {
            tap(page.findViewById(R.id.llCustomerKb), String.valueOf(c));
        }
    }

    /**
     * Sets the text directly, without the keypad; this replaces the field's content, and "" clears
     * it.
     */
    private static void type(Activity page, int field, String text) {
        ((EditText) page.findViewById(field)).setText(text);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** A click after the 1 s that NoDoubleClickListener ignores repeats in. */
    private static void clickAgain(Activity page, int id) {
        // Idling 1 s first keeps the listener from dropping the click as a repeat of the last one.
        AppDriver.idleFor(1000);
        AppDriver.click(page, id);
    }

    /** Taps the shown view with this text: a keypad key, a sheet item, a dialog button. */
    private static void tap(View root, String text) {
        View view = AppDriver.withText(root, text);
        assertNotNull(text, view);
        view.performClick();
        // Runs what the click posted on the main looper before the next step looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialog(String text) {
        // Waits for the newest dialog to be showing and to contain the text, so an older dialog
        // does not match.
        AppDriver.waitFor(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing()
                && AppDriver.texts(AppDriver.latestDialog().getWindow().getDecorView()).contains(text));
        return AppDriver.latestDialog().getWindow().getDecorView();
    }

    private static void waitForToast(String text) {
        // Matches only the latest toast's exact text, so a repeat of the same text is only seen
        // after ShadowToast.reset.
        AppDriver.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitLoaded() {
        // Done only when no ProgressDialog is still showing, meaning the page has finished
        // loading.
        AppDriver.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The error code the server answers a call that needs the session with (0 when served). */
    private static int sessionCallCode() {
        // A list lets the anonymous callback record its result; the caller polls until the first
        // entry is there.
        List<Integer> codes = new ArrayList<>();
        HttpApi.user().getUserInfo(null, new MoreRequesBean(), new HttpCallback<MoreBean>() {
            @Override
            public void onSuccess(int code, String message, MoreBean data) {
                // Success is recorded as 0 so the caller can compare it with error codes such as
                // -2.
                codes.add(0);
            }

            @Override
            public void onFailed(HttpError error) {
                codes.add(error.getErrCode());
            }
        });
        AppDriver.waitFor(() -> !codes.isEmpty());
        return codes.get(0);
    }

    @Test
    public void phoneEntryChecksTheNumberAndSendsNewOnesToRegistrationKnownOnesToLogin() {
        AppDriver.click(main, R.id.rl_tab_mine);
        RegisterPhoneActivity entry = AppDriver.follow(RegisterPhoneActivity.class);
        // With an empty field the check runs on click and only shows a toast.
        AppDriver.click(entry, R.id.tv_next);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits: the button is disabled, but a click still gives the format toast.
        keys(entry, R.id.et_phone_number, "1380013800");
        assertFalse(entry.findViewById(R.id.tv_next).isEnabled());
        AppDriver.click(entry, R.id.tv_next);
        assertEquals("手机号码输入不正确", ShadowToast.getTextOfLatestToast());
        // Appending "0" makes the eleven-digit PHONE, which enables the button.
        keys(entry, R.id.et_phone_number, "0");
        assertTrue(entry.findViewById(R.id.tv_next).isEnabled());

        // The server answers this phone's first request -3 and its MD5 sign check 100: the page gets there only
        // by submitting again after the code check and then signing.
        server.signCheck = true;
        server.codeCheck = true;
        AppDriver.click(entry, R.id.tv_next);
        RegisterPasswordActivity register = AppDriver.awaitStarted(RegisterPasswordActivity.class);
        assertEquals(PHONE, register.getIntent().getStringExtra("phone"));
        // The server has issued a register code for PHONE once the registration page opens.
        assertNotNull(server.code(PHONE, "register"));

        // Reuses the same entry page; type replaces the number without going through the keypad.
        type(entry, R.id.et_phone_number, SEEDED);
        AppDriver.click(entry, R.id.tv_next);
        LoginActivity login = AppDriver.awaitStarted(LoginActivity.class);
        // The login page masks the number, keeping the first three and last four digits:
        // 13700000001 shows as 137****0001.
        assertEquals("137****0001", text(login, R.id.tv_user_name));
        assertEquals("该手机号已注册，请输入登录密码", ((EditText) login.findViewById(R.id.et_password)).getHint().toString());

        // This third number leads to LoginActivity with a link extra built from the server base
        // URL and the phone; after 1 s a popup shows, and its confirm starts a page with that link
        // as url.
        type(entry, R.id.et_phone_number, "13700000002");
        AppDriver.click(entry, R.id.tv_next);
        LoginActivity future = AppDriver.awaitStarted(LoginActivity.class);
        String link = server.baseUrl() + "/page/future_loan?from=register&phone=13700000002";
        assertEquals(link, future.getIntent().getStringExtra("link"));
        AppDriver.idleFor(1000);
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.rl_confirm).performClick();
        assertEquals(link, AppDriver.nextStarted().getStringExtra("url"));
    }

    /** Robolectric has no SMS provider: an inbox that tells its observers of each new message. */
    public static class SmsInbox extends EmptyContentProvider {
        /**
         * Messages in insertion order; query returns them newest first.
         */
        private final List<String> bodies = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only a body column is offered; the uri, projection, selection and order arguments
            // are ignored.
            MatrixCursor cursor = new MatrixCursor(new String[]{"body"});
            for (int i = bodies.size() - 1; i >= 0; i--) {
                cursor.addRow(new Object[]{bodies.get(i)});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            bodies.add(values.getAsString("body"));
            // The change notice is what the test relies on for the page to read the new message
            // and fill its code field.
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }
    }

    @Test
    public void registrationTakesOnlyAFreshCodeAndLogsTheNewUserIn() {
        Robolectric.setupContentProvider(SmsInbox.class, "sms");
        RegisterPasswordActivity page = enterPhone(PHONE, RegisterPasswordActivity.class);
        // The resend countdown starts at 60 seconds as soon as the page opens.
        assertEquals("60秒", text(page, R.id.tv_verification));
        AppDriver.click(page, R.id.tv_loan_agreement);
        assertEquals(server.baseUrl() + "/page/register_protocol", AppDriver.nextStarted().getStringExtra("url"));

        type(page, R.id.et_password, "abc12345");
        String code = server.code(PHONE, "register");
        // Adds one and wraps at 1000000 while keeping six digits, so the code is always wrong but
        // well formed: 999999 becomes 000000.
        type(page, R.id.et_verification, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        AppDriver.click(page, R.id.tv_submit);
        AppDriver.waitFor(() -> text(page, R.id.tv_msg).equals("验证码错误"));

        // A TTL of -1 makes the next issued code already expired; idling 61 s lets the 60 s
        // countdown end so resend is offered.
        server.codeTtlMillis = -1;
        AppDriver.idleFor(61000);
        assertEquals("重新发送", text(page, R.id.tv_verification));
        AppDriver.click(page, R.id.tv_verification);
        waitForToast("验证码已发送");
        type(page, R.id.et_verification, server.code(PHONE, "register"));
        AppDriver.click(page, R.id.tv_submit);
        AppDriver.waitFor(() -> text(page, R.id.tv_msg).equals("验证码已过期，请重新获取"));

        // Restores a 60 s TTL so the next code is still valid when submitted.
        server.codeTtlMillis = 60000;
        AppDriver.idleFor(61000);
        // The latest toast already reads 验证码已发送 from the last resend, so it is cleared before
        // waiting for the new one.
        ShadowToast.reset();
        AppDriver.click(page, R.id.tv_verification);
        waitForToast("验证码已发送");
        ContentValues sms = new ContentValues();
        sms.put("body", "【信用回收】验证码" + server.code(PHONE, "register") + "，5分钟内有效");
        AppDriver.app().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
        // Runs the change notice on the main looper so the page fills in the code before it is
        // read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server.code(PHONE, "register"), text(page, R.id.et_verification));
        AppDriver.click(page, R.id.tv_submit);
        AppDriver.awaitStarted(MainActivity.class);
        assertTrue(UserCenter.instance().getLoginStatus());
        assertEquals(PHONE, SPApi.user().getLoginUserName());
    }

    @Test
    public void loginRefusesAWrongPasswordAndTakesASpecialUserToEmergencyContacts() {
        LoginActivity login = enterPhone(SEEDED, LoginActivity.class);
        // Five characters is under the 6 to 16 range, so the page refuses it without a server
        // call.
        type(login, R.id.et_password, "abc12");
        AppDriver.click(login, R.id.tv_login);
        assertEquals("密码必须为6~16字符", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "abc123456");
        // A seven-character-longer-than-seeded password is well formed but wrong, so the server's
        // answer is awaited and the user stays logged out.
        clickAgain(login, R.id.tv_login);
        waitForToast("登录密码错误");
        assertFalse(UserCenter.instance().getLoginStatus());

        type(login, R.id.et_password, "abc12345");
        clickAgain(login, R.id.tv_login);
        // The seeded user has no emergency contacts, so login shows this dialog, and its button
        // leads to the contacts page.
        tap(dialog("填写最后一步紧急联系人资料就能完成借款"), "立即补充资料");
        assertTrue(UserCenter.instance().getLoginStatus());
        // Logging in also makes the app send a report, recorded on the server with type "1".
        AppDriver.waitFor(() -> !server.bairongReports.isEmpty());
        assertEquals("1", server.bairongReports.get(0).get("type"));
        // The login page finishes after the dialog's button, and MainActivity then
        // AuthEmergencyContactActivity are started.
        assertTrue(login.isFinishing());
        AppDriver.follow(MainActivity.class);
        AuthEmergencyContactActivity contacts = AppDriver.follow(AuthEmergencyContactActivity.class);
        waitLoaded();
        AppDriver.click(contacts, R.id.tv_lineal_relation);
        assertNotNull(AppDriver.withText(AppDriver.latestDialog().getWindow().getDecorView(), "兄弟姐妹"));
    }

    @Test
    public void emergencyContactsAreSavedAndShownAgain() {
        AppDriver.registerAndLogin(server, PHONE);
        AuthEmergencyContactActivity page = open(AuthEmergencyContactActivity.class);
        waitLoaded();
        // With an empty form, saving stops at the first check, the lineal relation, before any
        // server call.
        AppDriver.click(page, R.id.tv_save);
        assertEquals("请选择直系亲属关系", ShadowToast.getTextOfLatestToast());
        AppDriver.click(page, R.id.tv_lineal_relation);
        tap(AppDriver.latestDialog().getWindow().getDecorView(), "母亲");
        type(page, R.id.et_lineal_name, "李梅");
        type(page, R.id.et_lineal_mobile, "13900000002");
        AppDriver.click(page, R.id.tv_other_relation);
        tap(AppDriver.latestDialog().getWindow().getDecorView(), "同事");
        type(page, R.id.et_other_name, "王强");
        type(page, R.id.et_other_mobile, "13900000003");
        // The second save is after other clicks, so it waits 1 s to avoid being dropped as a
        // repeat.
        clickAgain(page, R.id.tv_save);
        waitForToast("保存成功");
        assertTrue(page.isFinishing());

        // A new page loads the saved contacts from the server, showing what was stored.
        AuthEmergencyContactActivity again = open(AuthEmergencyContactActivity.class);
        waitLoaded();
        assertEquals("母亲", text(again, R.id.tv_lineal_relation));
        assertEquals("同事", text(again, R.id.tv_other_relation));
        assertEquals("13900000003", text(again, R.id.et_other_mobile));
    }

    @Test
    public void forgotLoginPasswordResetsItAndTheNextLoginTakesOnlyTheNewOne() {
        LoginActivity login = enterPhone(SEEDED, LoginActivity.class);
        AppDriver.click(login, R.id.tv_forget_pwd);
        ForgetPwdActivity forget = AppDriver.awaitStarted(ForgetPwdActivity.class);
        assertEquals("137****0001", text(forget, R.id.et_phone_num));
        // The find_pwd code is read without tapping send, so the server has already issued it by
        // the time the page is open.
        type(forget, R.id.et_verification, server.code(SEEDED, "find_pwd"));
        type(forget, R.id.et_new_pwd, "newpass99");
        AppDriver.click(forget, R.id.tv_submit);
        // The forget page finishing returns to the login page, which is still on screen for the
        // next attempts.
        AppDriver.waitFor(forget::isFinishing);

        type(login, R.id.et_password, "abc12345");
        AppDriver.click(login, R.id.tv_login);
        waitForToast("登录密码错误");
        type(login, R.id.et_password, "newpass99");
        clickAgain(login, R.id.tv_login);
        AppDriver.waitFor(() -> UserCenter.instance().getLoginStatus());
    }

    @Test
    public void anExpiredSessionClearsTheLoginAndOpensLogin() {
        // A user stored only on the device, with no server session, so the first request needing
        // the session is refused.
        UserInfoBean stored = new UserInfoBean();
        stored.setUid(10001);
        stored.setUsername(SEEDED);
        UserCenter.instance().login(AppDriver.app(), stored);
        open(AuthEmergencyContactActivity.class);
        // Idles 100 ms per check, since the logout does not come with the first failed request.
        AppDriver.waitFor(() -> {
            AppDriver.idleFor(100);
            return !UserCenter.instance().getLoginStatus();
        });
        // The login page is opened with the stored user's phone as its extra.
        Intent login = AppDriver.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(SEEDED, login.getStringExtra("phone"));
    }

    @Test
    public void logoutEndsTheSessionOnBothSides() {
        AppDriver.registerAndLogin(server, PHONE);
        // 0 before logout shows the session works; -2 after shows the server ended it too, not
        // just the app.
        assertEquals(0, sessionCallCode());
        ZshsSettingActivity settings = open(ZshsSettingActivity.class);
        AppDriver.click(settings, R.id.tv_exit);
        tap(dialog("是否确定退出?"), "退出");
        AppDriver.waitFor(() -> !UserCenter.instance().getLoginStatus());
        assertEquals(-2, sessionCallCode());
    }

    @Test
    public void changeLoginPasswordNeedsTheOldOne() {
        AppDriver.registerAndLogin(server, PHONE);
        // The page is given the logged-in phone as an extra.
        UpdatePwdActivity page = (UpdatePwdActivity) AppDriver.start(new Intent(AppDriver.app(), UpdatePwdActivity.class)
                .putExtra("phone", SPApi.user().getLoginUserName()));
        type(page, R.id.et_old_pwd, "abc99999");
        type(page, R.id.et_new_pwd, "newpass99");
        AppDriver.click(page, R.id.tv_submit);
        waitForToast("原登录密码错误");
        type(page, R.id.et_old_pwd, "abc12345");
        clickAgain(page, R.id.tv_submit);
        waitForToast("登录密码修改成功");
        assertTrue(page.isFinishing());
    }

    @Test
    public void setTradePasswordTakesOnlySixDigitsTwiceTheSame() {
        AppDriver.registerAndLogin(server, PHONE);
        SetTradePwdActivity page = open(SetTradePwdActivity.class);
        // Five digits in both fields fail the first length check.
        keys(page, R.id.et_input_pwd, "12345");
        keys(page, R.id.et_confirm_pwd, "12345");
        AppDriver.click(page, R.id.tv_submit);
        assertEquals("密码长度错误", ShadowToast.getTextOfLatestToast());
        // Appending 6 makes the first 123456 while the confirm is still 12345, so the confirm
        // length check fails.
        keys(page, R.id.et_input_pwd, "6");
        clickAgain(page, R.id.tv_submit);
        assertEquals("确认密码长度错误", ShadowToast.getTextOfLatestToast());
        // Appending 7 makes the confirm 123457, six digits but different from 123456.
        keys(page, R.id.et_confirm_pwd, "7");
        clickAgain(page, R.id.tv_submit);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // An empty keys call only touches the confirm field so the keypad's 删除 removes the 7; then
        // 6 makes it 123456.
        keys(page, R.id.et_confirm_pwd, "");
        tap(page.findViewById(R.id.llCustomerKb), "删除");
        keys(page, R.id.et_confirm_pwd, "6");
        clickAgain(page, R.id.tv_submit);
        waitForToast("交易密码设置成功");
        assertTrue(page.isFinishing());
    }

    @Test
    public void changeTradePasswordChecksTheOldOneAndItsSmsRouteResetsIt() {
        AppDriver.registerAndLogin(server, PHONE);
        // Sets a trade password through the API directly so the change page has an old one to
        // check.
        SetPayPwdRequestBean set = new SetPayPwdRequestBean();
        set.setPassword("123456");
        List<String> done = new ArrayList<>();
        HttpApi.user().setPayPwd(null, set, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {
                done.add(message);
            }

            @Override
            public void onFailed(HttpError error) {
                throw new AssertionError(error.getErrMessage());
            }
        });
        AppDriver.waitFor(() -> !done.isEmpty());

        UpdateTradePwdActivity page = open(UpdateTradePwdActivity.class);
        keys(page, R.id.et_old_pwd, "654321");
        AppDriver.click(page, R.id.tv_next);
        waitForToast("交易密码错误");
        // keys appends, so the wrong old password is cleared with type before the right one is
        // keyed in.
        type(page, R.id.et_old_pwd, "");
        keys(page, R.id.et_old_pwd, "123456");
        clickAgain(page, R.id.tv_next);
        AppDriver.waitFor(() -> page.findViewById(R.id.ll_new_pwd).isShown());
        keys(page, R.id.et_input_pwd, "654321");
        keys(page, R.id.et_confirm_pwd, "654321");
        AppDriver.click(page, R.id.tv_submit);
        waitForToast("交易密码修改成功");
        assertTrue(page.isFinishing());

        UpdateTradePwdActivity again = open(UpdateTradePwdActivity.class);
        AppDriver.click(again, R.id.tv_forget_pwd);
        // The forget link starts its page for a result; the test takes that intent and starts it
        // itself.
        Intent asked = shadowOf(again).getNextStartedActivityForResult().intent;
        ResetNewTradePwdActivity reset = (ResetNewTradePwdActivity) AppDriver.start(asked);
        assertEquals("138****8000", text(reset, R.id.tv_phone));
        AppDriver.click(reset, R.id.tv_verification);
        AppDriver.waitFor(() -> server.code(PHONE, "change_pay_pwd") != null);
        type(reset, R.id.et_verification, server.code(PHONE, "change_pay_pwd"));
        type(reset, R.id.et_input_pwd, "112233");
        type(reset, R.id.et_confirm_pwd, "112233");
        AppDriver.click(reset, R.id.tv_submit);
        tap(dialog("交易密码修改成功"), "确定");
        // Confirming the dialog sets RESULT_OK on the reset page.
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        // Handing RESULT_OK back to the change page makes it finish.
        shadowOf(again).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(again.isFinishing());
    }

    @Test
    public void forgotTradePasswordVerifiesAnSmsCodeThenSetsANewOne() {
        AppDriver.registerAndLogin(server, PHONE);
        ForgetPayPwdActivity page = open(ForgetPayPwdActivity.class);
        AppDriver.click(page, R.id.tv_verification);
        // Tapping send has the server issue a find_pay_pwd code; the page is asynchronous, so the
        // code is awaited.
        AppDriver.waitFor(() -> server.code(PHONE, "find_pay_pwd") != null);
        String code = server.code(PHONE, "find_pay_pwd");
        // The same wrap as in registration gives a well-formed wrong code: 999999 becomes 000000.
        type(page, R.id.et_verification, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        AppDriver.click(page, R.id.tv_next);
        waitForToast("验证码错误");
        type(page, R.id.et_verification, code);
        clickAgain(page, R.id.tv_next);
        // The start's own screens are on Robolectric's list of results too; wait for the newest to be this one.
        AppDriver.waitFor(() -> ResetTradePwdActivity.class.getName()
                .equals(shadowOf(page).peekNextStartedActivityForResult().intent.getComponent().getClassName()));
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        // The verified code is passed to the reset page as the verifyCode extra.
        assertEquals(code, asked.getStringExtra("verifyCode"));
        ResetTradePwdActivity reset = (ResetTradePwdActivity) AppDriver.start(asked);
        // Robolectric's activity keeps its own current focus apart from the window's (the first field).
        shadowOf(reset).setCurrentFocus(reset.getWindow().getCurrentFocus());
        keys(reset, R.id.et_input_pwd, "778899");
        keys(reset, R.id.et_confirm_pwd, "778899");
        AppDriver.click(reset, R.id.tv_submit);
        tap(dialog("交易密码修改成功"), "确定");
        // The reset page's result code is passed back to the first page, which then finishes.
        shadowOf(page).receiveResult(asked, shadowOf(reset).getResultCode(), null);
        assertTrue(page.isFinishing());
    }
}
