package com.galvovo.mcc;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovo.mcc.repository.share_preference.SPApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as Android would under Robolectric: launches, follows started activities, runs the main looper. */
public final class AppDriver {
    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the replacement server and saves its config URL as the app's developer server. */
    public static StubServer serverAsDeveloperUrl() {
        StubServer server = new StubServer().start();
        SPApi.app().setConfigDeveloper(server.configUrl());
        return server;
    }

    /**
     * Registers phone (password abc12345) through the app's HttpApi with the code the server issued, and keeps
     * the login as the login screen does. The config must be loaded.
     */
    public static void registerAndLogin(StubServer server, String phone) {
        com.galvovo.mcc.repository.http.param.user.RegisterPhoneRequestBean codeRequest = new com.galvovo.mcc.repository.http.param.user.RegisterPhoneRequestBean();
        codeRequest.setPhone(phone);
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
                        com.galvovo.mcc.ucenter.UserCenter.instance().login(app(), data.getItem());
                    }

                    @Override
                    public void onFailed(com.galvovo.framework.http.bean.HttpError error) {
                        throw new AssertionError(error.getErrMessage());
                    }
                });
            }

            @Override
            public void onFailed(com.galvovo.framework.http.bean.HttpError error) {
                throw new AssertionError(error.getErrMessage());
            }
        });
        waitFor(() -> com.galvovo.mcc.ucenter.UserCenter.instance().getLoginStatus());
    }

    /** Runs the main looper for the given time of the app's clock. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, 10 ms of the app's clock at a time, until the condition holds; replies from the server arrive on it. */
    public static void waitFor(BooleanSupplier condition) {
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
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Starts the activity that the app asked for last, checking its class. */
    public static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = nextStarted();
        assertNotNull("no activity was started", intent);
        assertTrue("started " + intent.getComponent().getClassName(),
                expected.getName().equals(intent.getComponent().getClassName()));
        return expected.cast(start(intent));
    }

    public static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts a person sees in the view tree. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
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
}
