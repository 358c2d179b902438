/*
 * Tests the settings screen: the first test reaches it the way a user does, through login, tab 17
 * and the 设置 item, then starts the captured intent and taps each row with MoreDriver.tap to check
 * where it leads. The second test starts SettingActivity directly, with no server and no login, so
 * tearDown has to allow a null server.
 */
package com.galvovo.mcc.more;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.setting.SettingActivity;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ucenter.feedback.collection.CollectionActivity;
import com.galvovo.mcc.ucenter.feedback.product.ProductActivity;
import com.galvovo.mcc.ucenter.password.login.UpdatePwdActivity;
import com.galvovo.mcc.ucenter.password.pay.SetTradePwdActivity;
import com.galvovo.utils.ViewUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings (type 2008 from the More tab's 设置 item): labels, rows and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer server;

    @After
    public void tearDown() {
        // The second test never creates a server.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void rowsLeadWhereTheirTypesSayAndLogoutEndsTheSession() {
        server = AppDriver.serverAsDeveloperUrl();
        MainActivity main = MoreDriver.startLoggedIn(server, "13800000028");
        MoreDriver.openTab(main, 17);
        MoreDriver.waitFor(() -> AppDriver.withText(MoreDriver.root(main), "设置") != null);
        SettingActivity settings = (SettingActivity) AppDriver.start(MoreDriver.tap(MoreDriver.tappable(MoreDriver.root(main), "设置")));

        // The version label is "V" followed by the app's version.
        assertEquals("V" + ViewUtil.getAppVersion(settings), ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        // A user without a trade password sees this label, and that row opens SetTradePwdActivity.
        assertEquals("设置交易密码", ((TextView) settings.findViewById(R.id.tv_trad)).getText().toString());
        // The config loaded during login shows the customer service row;
        // customerServiceRowIsHiddenWhenShowTypeIsZero covers show type 0.
        assertTrue(settings.findViewById(R.id.layout_customer_service).isShown());

        Intent about = MoreDriver.tap(settings.findViewById(R.id.layout_about_my));
        assertEquals(LoanWebViewActivity.class.getName(), about.getComponent().getClassName());
        // The about page's URL comes from the stored config.
        assertEquals(SPApi.config().getUrlAbout(), about.getStringExtra("url"));
        assertEquals(ProductActivity.class.getName(), MoreDriver.tap(settings.findViewById(R.id.layout_feedback)).getComponent().getClassName());
        assertEquals(CollectionActivity.class.getName(), MoreDriver.tap(settings.findViewById(R.id.layout_collection)).getComponent().getClassName());
        Intent qq = MoreDriver.tap(settings.findViewById(R.id.layout_customer_service));
        // The QQ intent carries the service number inside its data.
        assertTrue(qq.getDataString(), qq.getDataString().startsWith("mqqwpa://") && qq.getDataString().contains("800012345"));
        Intent loginPwd = MoreDriver.tap(settings.findViewById(R.id.layout_modification_login_password));
        assertEquals(UpdatePwdActivity.class.getName(), loginPwd.getComponent().getClassName());
        assertEquals("13800000028", loginPwd.getStringExtra("phone"));
        assertEquals(SetTradePwdActivity.class.getName(), MoreDriver.tap(settings.findViewById(R.id.layout_modification_trade_password)).getComponent().getClassName());

        settings.findViewById(R.id.tv_exit).performClick();
        Dialog dialog = AppDriver.latestDialog();
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("是否确定退出?"));
        // Logout happens only after the dialog's 退出 button is pressed.
        AppDriver.withText(dialog.getWindow().getDecorView(), "退出").performClick();
        // The session ends asynchronously, so the test waits for the login status to drop.
        MoreDriver.waitFor(() -> !UserCenter.instance().getLoginStatus());
        // After logout the main screen is started again.
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void customerServiceRowIsHiddenWhenShowTypeIsZero() {
        // Precondition: without startMain or login the stored show type is 0.
        assertEquals(0, SPApi.config().getShowType());
        SettingActivity settings = (SettingActivity) AppDriver.start(new Intent(AppDriver.app(), SettingActivity.class));
        assertFalse(settings.findViewById(R.id.layout_customer_service).isShown());
    }
}
