/*
 * Checks sharing started from a LoanWebViewActivity's JS bridge. A type 6 message carries a
 * red-packet offer that either opens a popup at once or, with is_open "2", waits behind an icon on
 * the page. Sharing the opened offer records a ShareAction, and the success popup leads to
 * BenefitActivity, where the packet is listed. A type 18 message carries a share description as a
 * JSON string, builds a share sheet from its platform list, and after a share loads the named
 * callback into the web view. Its SMS_INVITE path goes through InviteChooseFriendsActiviy, with
 * contacts answered by the Contacts provider.
 */
package com.galvovo.mcc.coupon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.EmptyContentProvider;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.common.webview.custom.XWebView;
import com.galvovo.mcc.common.webview.invite.InviteChooseFriendsActiviy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;


import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shares from a page: the red-packet offer (type 6) and the page's share sheet (type 18) with its SMS invite. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private StubServer server;

    /** The phone's contacts, as the contacts provider answers the invite screen. */
    public static class Contacts extends EmptyContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"王五", "+86 138-0000-0303"});
            cursor.addRow(new Object[]{"赵六", "13800000304"});
            return cursor;
        }
    }

    @Before
    public void setUp() {
        server = AppDriver.serverAsDeveloperUrl();
        // SHARED is a static list of completed shares that would otherwise carry entries over
        // between tests.
        ShareAction.SHARED.clear();
        // Installing this package makes the WEIXIN target count as present. No QQ package is
        // installed, which the type 18 test relies on for its install prompt.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(AppDriver.app().getPackageManager()).installPackage(weixin);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoanWebViewActivity page() {
        return (LoanWebViewActivity) AppDriver.start(new Intent(AppDriver.app(), LoanWebViewActivity.class)
                .putExtra("url", server.baseUrl() + "/page/activity"));
    }

    private static PopupWindow popup() {
        return shadowOf(AppDriver.app()).getLatestPopupWindow();
    }

    @Test
    public void sharedOfferBecomesARedPacketInMyDiscounts() {
        Customer.register(server, "13800000301").loginInApp();
        LoanWebViewActivity page = page();
        // The offer item carries the amount, subtitle, link and share fields; is_open "1" opens
        // its popup straight away.
        new XWebView.JsBridge(page).router("{\"type\":\"6\",\"item\":{\"id\":\"101\",\"type\":2,\"is_open\":\"1\","
                + "\"amount\":\"8.88\",\"sub_title\":\"还款时自动抵扣\",\"link_url\":\"" + server.baseUrl() + "/page/activity\","
                + "\"share\":{\"share_title\":\"领红包\",\"share_body\":\"借款送红包\",\"share_logo\":\"" + server.baseUrl()
                + "/img/logo.png\",\"share_url\":\"" + server.baseUrl() + "/page/welfare\"}}}");
        AppDriver.idleFor(100);
        View offer = popup().getContentView();
        assertTrue(popup().isShowing());
        // Tapping the popup image reveals the share platforms. Choosing wechat shares, and the
        // popup content is replaced by a success view holding iv_benefitbtn.
        offer.findViewById(R.id.iv_popup).performClick();
        assertEquals(View.VISIBLE, offer.findViewById(R.id.ll_shareplat).getVisibility());
        offer.findViewById(R.id.ll_share_wechat).performClick();
        AppDriver.waitFor(() -> popup().getContentView().findViewById(R.id.iv_benefitbtn) != null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        ShareAction shared = ShareAction.SHARED.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("领红包", shared.getTitle());
        assertEquals(server.baseUrl() + "/page/welfare", shared.getTargetUrl());
        View success = popup().getContentView();
        assertEquals("¥ 8.88", ((TextView) success.findViewById(R.id.tv_amount)).getText().toString());

        success.findViewById(R.id.iv_benefitbtn).performClick();
        BenefitActivity benefit = AppDriver.follow(BenefitActivity.class);
        benefit.findViewById(R.id.rb_redpackage).performClick();
        AppDriver.waitFor(() -> benefit.getSupportFragmentManager().getFragments().size() == 2);
        Fragment packets = benefit.getSupportFragmentManager().getFragments().get(1);
        ListView list = (ListView) packets.getView().findViewById(R.id.refresh);
        // This count is of the header-wrapped adapter, so it includes the list's extra views; the
        // data row itself is read from the wrapped adapter.
        AppDriver.waitFor(() -> list.getAdapter().getCount() > 2);
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("8.88", ((TextView) row.findViewById(R.id.tv_benefitmoney)).getText().toString());
        // A freshly received packet is listed with the shared amount 8.88 and no expired marker.
        assertEquals(View.GONE, row.findViewById(R.id.iv_benefit_expired).getVisibility());
    }

    @Test
    public void anOfferLeftForLaterWaitsOnItsIcon() {
        LoanWebViewActivity page = page();
        // With is_open "2" the offer appears only as the page's icon. The popup opened from the
        // icon can be closed without losing the icon.
        new XWebView.JsBridge(page).router("{\"type\":\"6\",\"item\":{\"id\":\"101\",\"type\":2,\"is_open\":\"2\"}}");
        assertTrue(page.getRedPackageView().isShown());
        page.getRedPackageView().performClick();
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(popup().isShowing());
        assertTrue(page.getRedPackageView().isShown());
    }

    @Test
    public void aPlatformSharesAndTellsThePage() {
        LoanWebViewActivity page = page();
        // The share field is a JSON string inside the JSON message, hence the double escaping. Its
        // platform list names three entries, giving three cells in the sheet.
        new XWebView.JsBridge(page).router("{\"type\":\"18\",\"share\":\"{\\\"type\\\":0,\\\"platform\\\":\\\"WEIXIN,QQ,SMS_INVITE\\\","
                + "\\\"callback\\\":\\\"onShared\\\",\\\"share_title\\\":\\\"一起来回收\\\",\\\"share_body\\\":\\\"闲置手机换现金\\\","
                + "\\\"share_url\\\":\\\"http://127.0.0.1/page/invite\\\"}\"}");
        GridView sheet = (GridView) AppDriver.latestDialog().findViewById(R.id.gv_share_list);
        assertEquals(3, sheet.getAdapter().getCount());
        sheet.getAdapter().getView(0, null, sheet).performClick();
        AppDriver.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("一起来回收", ShareAction.SHARED.get(0).getTitle());
        // After a successful share, the callback is loaded as a javascript: URL with the platform
        // name and "Android" as its arguments.
        assertEquals("javascript:onShared('WEIXIN','Android')", shadowOf(page.getWebView()).getLastLoadedUrl());

        sheet.getAdapter().getView(1, null, sheet).performClick();
        // With no QQ package installed, the second cell only shows an install toast, and SHARED
        // keeps its single entry.
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShareAction.SHARED.size());

        // A type 2 message whose platform is the lowercase "weixin" records no share.
        new XWebView.JsBridge(page).router("{\"type\":\"18\",\"share\":\"{\\\"type\\\":2,\\\"platform\\\":\\\"weixin\\\"}\"}");
        assertEquals(1, ShareAction.SHARED.size());
    }

    @Test
    public void smsInviteRecordsTheChosenPhonesAndTellsThePage() {
        Customer me = Customer.register(server, "13800000302").loginInApp();
        // Registers Contacts under the contacts authority and grants READ_CONTACTS so the invite
        // screen can read it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        LoanWebViewActivity page = page();
        new XWebView.JsBridge(page).router("{\"type\":\"18\",\"share\":\"{\\\"type\\\":2,\\\"platform\\\":\\\"SMS_INVITE\\\","
                + "\\\"callback\\\":\\\"onInvited\\\"}\"}");
        // The bridge starts the invite screen for a result; the test captures that intent and
        // starts the activity itself.
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;
        InviteChooseFriendsActiviy invite = (InviteChooseFriendsActiviy) AppDriver.start(asked);
        ListView contacts = (ListView) invite.findViewById(R.id.lv_contacts);
        assertEquals(2, contacts.getAdapter().getCount());
        // The first contact's "+86 138-0000-0303" is listed as the bare number 13800000303.
        assertEquals("13800000303", contacts.getAdapter().getItem(0));
        contacts.performItemClick(null, 0, 0);
        // The send button counts the chosen entries, here one after a single item click.
        assertEquals("发送邀请(1)", ((TextView) invite.findViewById(R.id.tv_send)).getText().toString());
        invite.findViewById(R.id.tv_send).performClick();
        AppDriver.waitFor(invite::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());

        // Delivering the invite's result back to the page makes it load the onInvited callback.
        // The server then lists the chosen phone as this user's latest invite.
        shadowOf(page).receiveResult(asked, Activity.RESULT_OK, shadowOf(invite).getResultIntent());
        assertEquals("javascript:onInvited('SMS_INVITE','Android')", shadowOf(page.getWebView()).getLastLoadedUrl());
        assertEquals("13800000303", me.call("creditCreditGetInviteLast").getJSONObject("data").getJSONArray("item")
                .getJSONObject(0).getString("phone"));
    }
}
