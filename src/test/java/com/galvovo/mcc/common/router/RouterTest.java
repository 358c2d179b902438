/*
 * Drives the app's router from the JS bridge of a LoanWebViewActivity and checks where each JSON
 * message leads. URL types start another web page carrying the given url. Unknown or non-numeric
 * types start nothing. Type 0 finishes the page, and also starts MainActivity when the page was
 * opened with a JumpToHome extra. The main-view types switch the running MainActivity to the
 * matching tab fragment. Started intents are read back from AppDriver.nextStarted(), so each test
 * checks exactly what its messages launched.
 */
package com.galvovo.mcc.common.router;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.common.router.action.ErrorVRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.common.webview.custom.XWebView;
import com.galvovo.mcc.discover.DiscoverFragment;
import com.galvovo.mcc.main.FragmentFactory;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.more.MoreDriver;
import com.galvovo.mcc.more.MoreFragment;
import com.galvovo.mcc.repayment.RepaymentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A page's JSON reaches the router through the web view's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private LoanWebViewActivity page(String extra, String value) {
        // Every page gets the same url extra plus one caller-chosen extra, so a test can vary a
        // single flag such as JumpToHome.
        Intent intent = new Intent(AppDriver.app(), LoanWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:1/page").putExtra(extra, value);
        return (LoanWebViewActivity) AppDriver.start(intent);
    }

    @Test
    public void urlTypesOpenTheirPageInTheWebView() {
        LoanWebViewActivity page = page("title", "t");
        // Type "2104" is routed as a URL type; its url field must come out unchanged as the "url"
        // extra of the started web page.
        new XWebView.JsBridge(page).router("{\"type\":\"2104\",\"url\":\"http://127.0.0.1:1/about\"}");
        Intent web = AppDriver.nextStarted();
        assertEquals(LoanWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/about", web.getStringExtra("url"));
    }

    @Test
    public void unknownOrBadTypesRouteNowhere() {
        LoanWebViewActivity page = page("title", "t");
        // findVRAction falls back to ErrorVRAction for a type with no registered action. The
        // bridge calls below check that neither that fallback nor the unparseable "abc" starts an
        // activity.
        assertTrue(VRActionSelecter.findVRAction(new VRRequest(99999).setActivity(page), 99999) instanceof ErrorVRAction);
        new XWebView.JsBridge(page).router("{\"type\":\"99999\"}");
        new XWebView.JsBridge(page).router("{\"type\":\"abc\"}");
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void backTypeClosesThePageOrGoesHome() {
        LoanWebViewActivity page = page("title", "t");
        new XWebView.JsBridge(page).router("{\"type\":\"0\"}");
        assertTrue(page.isFinishing());
        assertNull(AppDriver.nextStarted());

        // With JumpToHome set to "1", the same back message finishes the page and then starts
        // MainActivity.
        LoanWebViewActivity home = page("JumpToHome", "1");
        new XWebView.JsBridge(home).router("{\"type\":\"0\"}");
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainViewTypesShowTheirTabOnTheRunningMain() {
        StubServer server = AppDriver.serverAsDeveloperUrl();
        try {
            MainActivity main = MoreDriver.startMain();
            // Each row pairs a router type number with the fragment class it should show. openTab
            // routes that type on main, and FragmentFactory.getLastFragment returns the fragment
            // made last.
            Object[][] tabs = {{13, RepaymentFragment.class}, {15, DiscoverFragment.class}, {17, MoreFragment.class}};
            for (Object[] tab : tabs) {
                MoreDriver.openTab(main, (Integer) tab[0]);
                Fragment shown = FragmentFactory.getLastFragment();
                assertTrue(((Class<?>) tab[1]).isInstance(shown));
                assertTrue(shown.isVisible() && shown.getActivity() == main);
            }
        } finally {
            server.stop();
        }
    }
}
