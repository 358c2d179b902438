/*
 * Runs the app from its launcher against a StubServer: the URL picker, config loading, the splash
 * countdown and ad, the guide pages, home popups, the update prompt, Mine-tab login routing, the
 * keyboard, the back key, analytics and sms deep links. startToSplash is the shared path: the
 * picker shows the server's config URL, its custom button finishes it and starts SplashActivity,
 * and the test waits until configUtil reports the config complete. startMain and openSmsLink then
 * set the first-in state to -1 and idle 5 s, so the splash hands over to MainActivity instead of
 * the guide. Some tests build MainActivity directly with Robolectric and skip the picker and
 * splash.
 */
package com.galvovo.mcc.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.main.guide.GuideActivity;
import com.galvovo.mcc.main.guide.SelectURLActivity;
import com.galvovo.mcc.main.guide.SplashActivity;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.init.LoginActivity;
import com.galvovo.mcc.ucenter.init.RegisterPhoneActivity;
import com.galvovo.mcc.ui.keyboard.KeyboardLinearLayout;
import com.galvovo.mcc.util.ConfigUtil;
import com.umeng.analytics.MobclickAgent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the main screen, run from the launcher against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = AppDriver.serverAsDeveloperUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launcher, picker with the saved URL, custom button, config, splash countdown. */
    private SplashActivity startToSplash() {
        Activity picker = AppDriver.launch();
        // The picker's edit field is already filled with the stub server's config URL.
        assertEquals(server.configUrl(), ((EditText) picker.findViewById(R.id.dev_edit)).getText().toString());
        AppDriver.click(picker, R.id.layout_dev_btn);
        assertTrue(picker.isFinishing());
        SplashActivity splash = AppDriver.follow(SplashActivity.class);
        AppDriver.waitFor(() -> MyApplication.configUtil.isComplteConfig());
        return splash;
    }

    @Test
    public void firstStartGoesThroughPickerSplashAndGuideToMain() {
        SplashActivity splash = startToSplash();
        // Service URLs from the loaded config are built on the stub's base URL.
        assertEquals(server.baseUrl() + "/api/popAllBox", MyApplication.getConfig().getServiceUrl("popAllBox"));
        AppDriver.idleFor(2000);
        TextView pass = (TextView) splash.findViewById(R.id.tv_passAd);
        // After 2 s the skip label shows 3, after one more second it shows 2, and the last 2 s end
        // the countdown.
        assertEquals("跳过3", pass.getText().toString());
        AppDriver.idleFor(1000);
        assertEquals("跳过2", pass.getText().toString());
        AppDriver.idleFor(2000);

        GuideActivity guide = AppDriver.follow(GuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Jumping straight to page index 3, without animation, hides the guide layout there.
        pager.setCurrentItem(3, false);
        AppDriver.idleFor(100);
        assertEquals(View.GONE, guide.findViewById(R.id.guidelayout).getVisibility());
        // The page child that has a click listener is the one that enters the app. Clicking it
        // clears the first-in flag and starts MainActivity.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertFalse(SPApi.app().isFirstIn());
        MainActivity main = AppDriver.follow(MainActivity.class);
        assertTrue(main.findViewById(R.id.ll_bottom_navigation).isShown());
        assertNotNull(main.findViewById(R.id.container));
    }

    @Test
    public void otherPickerButtonGoesOnToSplashWithoutConfig() {
        Activity picker = AppDriver.launch();
        AppDriver.click(picker, R.id.layout_release);
        // The release button sets the fixed release config address. The config never completes
        // against the stub, yet after 5 s the splash still starts a next activity.
        assertEquals("https://www.lender.example/credit/web/credit-app/config", ConfigUtil.CUR_SERVICE_CONFIG_URL);
        AppDriver.follow(SplashActivity.class);
        AppDriver.idleFor(5000);
        assertFalse(MyApplication.configUtil.isComplteConfig());
        assertNotNull(AppDriver.nextStarted());
    }

    @Test
    public void splashAdShowsOnALaterStartAndOpensItsLink() {
        // A first-in state of -1 makes the splash take the later-start path, which downloads the
        // ad image and shows it.
        SPApi.app().setFirstInState(-1);
        SplashActivity splash = startToSplash();
        File ad = new File(MyApplication.app.imgPath + "splash.9.png");
        // The ad image file has to be on disk before the ad view can be shown.
        AppDriver.waitFor(ad::exists);
        AppDriver.idleFor(2000);
        assertTrue(splash.findViewById(R.id.rl_splashAd).isShown());
        splash.findViewById(R.id.splash_img).performClick();
        Intent web = AppDriver.nextStarted();
        assertEquals(LoanWebViewActivity.class.getName(), web.getComponent().getClassName());
        // Tapping the ad opens the stored notice action URL, which points to the stub server.
        assertEquals(SPApi.app().getNoticeActionUrl(), web.getStringExtra("url"));
        assertTrue(web.getStringExtra("url").startsWith(server.baseUrl()));
    }

    @Test
    public void splashSkipGoesToMain() {
        SPApi.app().setFirstInState(-1);
        SplashActivity splash = startToSplash();
        AppDriver.waitFor(() -> new File(MyApplication.app.imgPath + "splash.9.png").exists());
        AppDriver.idleFor(2000);
        splash.findViewById(R.id.tv_passAd).performClick();
        AppDriver.follow(MainActivity.class);
    }

    private MainActivity startMain() {
        startToSplash();
        // The first-in state is set after config has loaded, so MainActivity follows the splash.
        SPApi.app().setFirstInState(-1);
        AppDriver.idleFor(5000);
        return AppDriver.follow(MainActivity.class);
    }

    @Test
    public void homePopupsShowOneAfterAnotherAndAreKept() {
        MainActivity main = startMain();
        // The home popups appear one at a time. After each close, the 1.1 s idle lets the next
        // dialog show, and the three must be different dialogs.
        AppDriver.waitFor(() -> AppDriver.latestDialog() != null && AppDriver.latestDialog().isShowing());
        Dialog first = AppDriver.latestDialog();
        AppDriver.waitFor(() -> ((ImageView) first.findViewById(R.id.iv_activity)).getDrawable() != null);
        first.findViewById(R.id.img_cloose).performClick();
        AppDriver.idleFor(1100);
        Dialog second = AppDriver.latestDialog();
        assertTrue(second != first && second.isShowing());
        second.findViewById(R.id.img_close).performClick();
        AppDriver.idleFor(1100);
        Dialog third = AppDriver.latestDialog();
        assertTrue(third != second && third.isShowing());
        assertNotNull(third.findViewById(R.id.conten_tv));
        String kept = SPApi.app().getHomePopInfos();
        // The stored popup info holds all three popup types, types 1, 2 and 3.
        assertTrue(kept, kept.contains("\"type\":1") && kept.contains("\"type\":2") && kept.contains("\"type\":3"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void updatePromptShowsWhenMainResumes() {
        // A newer version with hasUpgrade 1 on the stub server makes MainActivity show the update
        // prompt.
        server.newVersion = "99.0.0";
        server.hasUpgrade = 1;
        startMain();
        AppDriver.idleFor(100);
        boolean shown = false;
        // The prompt need not be the latest dialog, so every dialog that has been shown is scanned
        // for its text.
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            shown |= d.isShowing() && AppDriver.texts(d.getWindow().getDecorView()).contains("发现新版本");
        }
        assertTrue(shown);
        assertEquals("", SPApi.config().getUpdateBean());
    }

    @Test
    public void mineTabNeedsLoginAndOpensLoginOrRegistration() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.click(main, R.id.rl_tab_mine);
        // With no user name stored, the Mine tab leads to registration.
        assertEquals(RegisterPhoneActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        SPApi.user().setLoginUserName("13800138000");
        // The 1.1 s idle gives the click guard the same gap that LoanTestBase.tap advances before
        // a tap.
        AppDriver.idleFor(1100);
        AppDriver.click(main, R.id.rl_tab_mine);
        Intent login = AppDriver.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800138000", login.getStringExtra("phone"));
        // The masked tag keeps the first 3 and last 4 of the 11 digits: 13800138000 becomes
        // 138****8000.
        assertEquals("138****8000", login.getStringExtra("tag"));
    }

    @Test
    public void keyboardHidesTheBottomBarAndBackAsksTwice() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyboardLinearLayout layout = (KeyboardLinearLayout) main.findViewById(R.id.keyboardLayout);
        AppDriver.idleFor(100);
        int w = layout.getWidth();
        int h = layout.getHeight();
        assertTrue(h > 0);
        // Shrinking the layout to a third of its height, then running one main-looper task, counts
        // as the keyboard showing, so the bottom bar is hidden.
        layout.layout(0, 0, w, h / 3);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom_navigation).getVisibility());
        // Restoring the full height shows the bottom bar again.
        layout.layout(0, 0, w, h);
        AppDriver.idleFor(10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bottom_navigation).getVisibility());

        // A single back press only shows the press-again toast and leaves the activity open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void mainTabTapIsCountedForAnalytics() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // EVENTS is cleared first, so the check sees only the events recorded by this tap.
        MobclickAgent.EVENTS.clear();
        AppDriver.click(main, R.id.rl_tab_main);
        assertTrue(MobclickAgent.EVENTS.toString(), MobclickAgent.EVENTS.toString().contains("底部借款按钮"));
    }

    @Test
    public void smsJumpIsRoutedOnceByMain() {
        // An sms payload of type 2004 carrying a URL opens that URL in the web page.
        MainActivity main = openSmsLink("{\"type\":\"2004\",\"url\":\"" + server.baseUrl() + "/page/help\"}");
        Intent web = AppDriver.nextStarted();
        assertEquals(LoanWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/page/help", web.getStringExtra("url"));
        // Resuming MainActivity again must not open the same page a second time, so the jump is
        // routed only once.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Intent again = AppDriver.nextStarted();
        assertTrue(again == null || !LoanWebViewActivity.class.getName().equals(again.getComponent().getClassName()));
    }

    @Test
    public void aMalformedSmsJumpStaysOnMainAndRoutesNothing() {
        // JSON that cannot be parsed leaves MainActivity open and starts no further activity.
        MainActivity main = openSmsLink("{type:2009,url:");
        assertFalse(main.isFinishing());
        assertNull(AppDriver.nextStarted());
    }

    /** Opens a galvovomcc:// link carrying json as sms_data, through the picker and splash, and returns MainActivity. */
    private MainActivity openSmsLink(String json) {
        Intent sms = new Intent(Intent.ACTION_VIEW, Uri.parse("galvovomcc://open?sms_data=" + Uri.encode(json)))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo link = AppDriver.app().getPackageManager().resolveActivity(sms, 0);
        // The galvovomcc link must resolve to the picker activity, which is then started
        // explicitly with the sms intent.
        assertEquals(SelectURLActivity.class.getName(), link.activityInfo.name);
        Activity picker = AppDriver.start(sms.setClassName(AppDriver.app(), link.activityInfo.name));
        // From the picker the link follows the same path as startMain: custom button, splash,
        // config, first-in state -1, then a 5 s idle.
        AppDriver.click(picker, R.id.layout_dev_btn);
        AppDriver.follow(SplashActivity.class);
        AppDriver.waitFor(() -> MyApplication.configUtil.isComplteConfig());
        SPApi.app().setFirstInState(-1);
        AppDriver.idleFor(5000);
        return AppDriver.follow(MainActivity.class);
    }
}
