package com.galvovo.mcc.common.router;

import android.content.Intent;

import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.common.router.action.ErrorVRAction;
import com.galvovo.mcc.common.router.action.webview.MainViewVRAction;
import com.galvovo.mcc.common.router.helper.VRActionSelecter;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.common.webview.custom.XWebView;
import com.galvovo.mcc.events.ChangeTabMainEvent;
import com.galvovo.mcc.main.FragmentFactory;
import com.galvovo.mcc.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A page's JSON reaches the router through the web view's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    private final List<Object> events = new ArrayList<>();

    public void onEvent(ChangeTabMainEvent event) {
        events.add(event.getTab());
    }

    private LoanWebViewActivity page(String extra, String value) {
        Intent intent = new Intent(AppDriver.app(), LoanWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:1/page").putExtra(extra, value);
        return (LoanWebViewActivity) AppDriver.start(intent);
    }

    @Test
    public void urlTypesOpenTheirPageInTheWebView() {
        LoanWebViewActivity page = page("title", "t");
        new XWebView.JsBridge(page).router("{\"type\":\"2104\",\"url\":\"http://127.0.0.1:1/about\"}");
        Intent web = AppDriver.nextStarted();
        assertEquals(LoanWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/about", web.getStringExtra("url"));
    }

    @Test
    public void unknownOrBadTypesRouteNowhere() {
        LoanWebViewActivity page = page("title", "t");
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

        LoanWebViewActivity home = page("JumpToHome", "1");
        new XWebView.JsBridge(home).router("{\"type\":\"0\"}");
        assertTrue(home.isFinishing());
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void mainViewTypesAskMainForTheirTab() {
        EventBus.getDefault().register(this);
        try {
            LoanWebViewActivity page = page("title", "t");
            new XWebView.JsBridge(page).router("{\"type\":\"17\"}");
            assertTrue(VRActionSelecter.findVRAction(new VRRequest(13).setActivity(page), 13) instanceof MainViewVRAction);
            assertEquals(FragmentFactory.FragmentStatus.Account, events.get(0));
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
