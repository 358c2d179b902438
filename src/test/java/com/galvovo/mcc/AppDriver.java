/*
 * Test helper that drives the app under Robolectric the way Android would. It launches activities,
 * follows the intents the app starts, and advances the main looper so posted work and server
 * replies run. Controllers of singleTask activities are kept so that repeat starts reuse them.
 * Higher-level helpers send requests through the app's HttpApi to a StubServer and block by
 * polling with waitFor. They expect serverAsDeveloperUrl to have pointed the app at that server
 * first.
 */
package com.galvovo.mcc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.FileBean;
import com.galvovo.mcc.repository.http.param.cc.bank.AddBankCardRequestBean;
import com.galvovo.mcc.repository.http.param.cc.bank.GetBCardPhoneVerifyRequestBean;
import com.galvovo.mcc.repository.http.param.cc.contact.SaveEmergencyContactRequestBean;
import com.galvovo.mcc.repository.http.param.cc.personal.LendWorkDetailsRequestBean;
import com.galvovo.mcc.repository.http.param.user.SetPayPwdRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as Android would under Robolectric: launches, follows started activities, runs the main looper. */
public final class AppDriver {
    /**
     * Keyed by activity class name. Entries are only ever added, and because the map is static it
     * outlives a test's Application. start() therefore checks the stored activity's application
     * and finishing state instead of trusting the entry.
     */
    private static final Map<String, ActivityController<? extends Activity>> SINGLE_TASK = new HashMap<>();

    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the replacement server and saves its config URL as the app's developer server. */
    public static StubServer serverAsDeveloperUrl() {
        StubServer server = new StubServer().start();
        SPApi.app().setConfigDeveloper(server.configUrl());
        // Returned so the caller can stop the server when done, as StartApp does.
        return server;
    }

    /**
     * Registers phone (password abc12345) through the app's HttpApi with the code the server issued, and keeps
     * the login as the login screen does. The config must be loaded.
     */
    public static void registerAndLogin(StubServer server, String phone) {
        com.galvovo.mcc.repository.http.param.user.RegisterPhoneRequestBean codeRequest = new com.galvovo.mcc.repository.http.param.user.RegisterPhoneRequestBean();
        codeRequest.setPhone(phone);
        // The two requests are chained. Registration is sent only from the code request's success
        // callback, and reads back from the server the code it issued for this phone.
        com.galvovo.mcc.repository.http.HttpApi.user().getVerifyCode4Register(null, codeRequest, new com.galvovo.mcc.repository.http.HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {
                com.galvovo.mcc.repository.http.param.user.RegisterRequestBean register = new com.galvovo.mcc.repository.http.param.user.RegisterRequestBean();
                register.setPhone(phone);
                register.setPassword("abc12345");
                register.setCode(server.code(phone, "register"));
                com.galvovo.mcc.repository.http.HttpApi.user().register(null, register, new com.galvovo.mcc.repository.http.HttpCallback<com.galvovo.mcc.repository.http.entity.user.UserInfoItemBean>() {
                    @Override
                    public void onSuccess(int code, String message, com.galvovo.mcc.repository.http.entity.user.UserInfoItemBean data) {
                        // Stores the login the same way the login screen does. The waitFor below
                        // watches for exactly this.
                        com.galvovo.mcc.ucenter.UserCenter.instance().login(app(), data.getItem());
                    }

                    @Override
                    public void onFailed(com.galvovo.framework.http.bean.HttpError error) {
                        // Either failure raises an AssertionError carrying the server's message.
                        throw new AssertionError(error.getErrMessage());
                    }
                });
            }

            @Override
            public void onFailed(com.galvovo.framework.http.bean.HttpError error) {
                throw new AssertionError(error.getErrMessage());
            }
        });
        // Returns only once UserCenter reports a login. If that never happens, waitFor fails after
        // its time limit.
        waitFor(() -> com.galvovo.mcc.ucenter.UserCenter.instance().getLoginStatus());
    }

    /** Runs the main looper for the given time of the app's clock. */
    public static void idleFor(long millis) {
        // Advances Robolectric's virtual clock and runs every task due in that window, with no
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, 10 ms of the app's clock at a time, until the condition holds; replies from the server arrive on it. */
    public static void waitFor(BooleanSupplier condition) {
        // The 15 s limit is wall-clock time, not the app's clock. Each pass advances the app 10 ms
        // and then sleeps 20 ms of real time so replies from other threads can be posted. Fewer
        // than 750 passes fit, so the app's clock moves less than 7.5 s before the AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    public static Activity launch() {
        // Resolves the launcher activity from the manifest. The action and category are set
        // explicitly so the activity receives a launcher-style intent.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return start(intent);
    }

    /** Starts the activity; one whose manifest launch mode is singleTask gets the intent in its running instance, as Android does. */
    public static Activity start(Intent intent) {
        try {
            // Only explicit intents work: a null component throws NullPointerException here.
            String name = intent.getComponent().getClassName();
            ActivityController<? extends Activity> running = SINGLE_TASK.get(name);
            // Reuse requires the same Application and an activity that is not finishing. The
            // running instance then goes through pause, onNewIntent and resume, like Android
            // delivering to a singleTask activity.
            if (running != null && running.get().getApplication() == app() && !running.get().isFinishing()) {
                return running.pause().newIntent(intent).resume().get();
            }
            // setup() takes a new activity through create, start, post-create, resume and visible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            // The launch mode comes from the activity's manifest entry. Only singleTask activities
            // are remembered for reuse.
            if (app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                SINGLE_TASK.put(name, controller);
            }
            return controller.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Intent nextStarted() {
        // Removes and returns the most recently started intent recorded by the shadow application,
        // or null. Each call consumes one intent.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the activity that the app asked for last, checking its class. */
    public static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull("no activity was started", intent);
        // Class names are compared exactly, so a subclass or a different activity fails, with the
        // started class in the message.
        assertTrue("started " + intent.getComponent().getClassName(),
                expected.getName().equals(intent.getComponent().getClassName()));
        return expected.cast(start(intent));
    }

    /** Waits for the server reply that starts an activity of this class (the newest started), then starts it. */
    public static <T extends Activity> T awaitStarted(Class<T> expected) {
        waitFor(() -> {
            // peek leaves the intent queued so follow can consume it. An intent without a
            // component keeps the condition false, and the wait goes on.
            Intent next = shadowOf(app()).peekNextStartedActivity();
            return next != null && next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName());
        });
        return follow(expected);
    }

    public static void click(Activity activity, int id) {
        // Fails when the view has no click listener, because performClick then returns false. An
        // id missing from the activity throws NullPointerException. Draining the looper afterwards
        // completes the click's posted work.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        // The most recently created dialog as tracked by Robolectric, or null. StartApp polls it
        // to wait for the popup.
        return ShadowDialog.getLatestDialog();
    }

    /** The texts a person sees in the view tree. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // isShown() is false when this view or any ancestor is not VISIBLE, or when it is not
        // attached. Hidden subtrees are skipped entirely. Texts come in depth-first order, each
        // view before its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The shown TextView whose text is text, under view, or null. */
    public static TextView withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // Matches the whole text exactly and case-sensitively. The first match in depth-first
        // order wins, and hidden subtrees are skipped as in collect.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activities of a test stay alive: a fresh EventBus keeps them from answering later events. */
    public static void newEventBus() {
        try {
            // Clearing the static defaultInstance field makes EventBus.getDefault() create a new
            // bus on its next call. Subscribers registered on the old bus stay there and receive
            // nothing posted to the new one.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public interface Call {
        void run(HttpCallback<String> callback);
    }

    /** Runs one request through HttpApi and waits for its success (the reply's data as text). */
    public static void await(Call call) {
        // A one-element array lets the anonymous callback record the outcome. null means no reply
        // yet, "ok" means success whatever the data, and anything else is the failure message.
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
        // On failure, assertEquals shows the server's message as the actual value.
        assertEquals("ok", result[0]);
    }

    /** Real name (three pictures, name and ID number) and emergency contacts, as the certification screens send them. */
    public static void certify() throws IOException {
        // One small file in the app's files directory is written fresh on each call and used for
        // every picture.
        File png = new File(AppDriver.app().getFilesDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0});
        }
        // One upload per picture type, each confirmed before the next is sent.
        for (String type : new String[]{"10", "11", "12"}) {
            FileBean file = new FileBean();
            file.setUpLoadKey("attach");
            file.addExtraParms("type", type);
            file.setFileSrc(png.getPath());
            await(cb -> HttpApi.cc().uploadImage(null, file, cb));
        }
        LendWorkDetailsRequestBean person = new LendWorkDetailsRequestBean();
        person.setName("张三");
        person.setId_number("110101199001011234");
        // The personal details go before the contacts, and each request is awaited in turn.
        await(cb -> HttpApi.cc().savePersonDetailInfo(null, person, cb));
        SaveEmergencyContactRequestBean contacts = new SaveEmergencyContactRequestBean();
        contacts.setLineal_relation(1);
        contacts.setLineal_name("张父");
        contacts.setLineal_mobile("13900000001");
        contacts.setOther_relation(11);
        contacts.setOther_name("李四");
        contacts.setOther_mobile("13900000002");
        await(cb -> HttpApi.cc().saveContacts(null, contacts, cb));
    }

    /** A debit card (code from the server) and the trade password, as the bank-card and password screens send them. */
    public static void bindCardAndPayPwd(StubServer server, String phone, String payPwd) {
        GetBCardPhoneVerifyRequestBean codeBean = new GetBCardPhoneVerifyRequestBean();
        codeBean.setBank_id(1);
        codeBean.setCard_no("6222021234567890");
        codeBean.setPhone(phone);
        // The card code is requested first. addBankCard then sends the code the server's recycling
        // part holds for that phone.
        await(cb -> HttpApi.cc().getVerifyCode4Card(null, codeBean, cb));
        AddBankCardRequestBean card = new AddBankCardRequestBean();
        card.setBank_id("1");
        card.setCard_no("6222021234567890");
        card.setPhone(phone);
        card.setCode(server.recycling.code(phone));
        await(cb -> HttpApi.cc().addBankCard(null, card, cb));
        SetPayPwdRequestBean pwd = new SetPayPwdRequestBean();
        pwd.setPassword(payPwd);
        // The trade password is set last, once the card is bound.
        await(cb -> HttpApi.user().setPayPwd(null, pwd, cb));
    }
}
