/*
 * Hosts two components in bare Robolectric activities, without logging in or starting a
 * StubServer: the place search fragment and the picture grid adapter. The search test adds the
 * fragment to a container and searches page 0. It then searches page 1 with no network and clicks
 * a result row, which must finish the host with that place as its result. The grid test binds two
 * pictures, deletes the first through its confirmation dialog and checks which one is left.
 */
package com.galvovo.mcc.certification_center;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.galvovo.mcc.AppDriver;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.bean.SelectPicBean;
import com.galvovo.mcc.certification_center.common.map.GDSearchFragment;
import com.galvovo.mcc.certification_center.common.upload_pic.SelectPicAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts no line of the app opens, used as their code says: the place search and the picture grid. */
@RunWith(RobolectricTestRunner.class)
public class UnopenedPartsTest {

    @Test
    public void aSearchedPlaceIsHandedBackToTheHost() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is added to R.id.container, so the host's content must be a view carrying
        // that id.
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.container);
        host.setContentView(container);
        GDSearchFragment fragment = GDSearchFragment.getInstance("021");
        // commitNow creates the fragment's view at once, so poiSearch and the lookup of
        // lv_poi_list below find it.
        host.getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
        fragment.poiSearch(0, "人民广场");
        ListView list = (ListView) host.findViewById(R.id.lv_poi_list);
        // Waits until the adapter holds more than two rows, meaning page 0 has answered.
        AppDriver.waitFor(() -> list.getAdapter().getCount() > 2);
        // populateItems lays out the ListView's rows, so getChildAt returns real views; the index
        // skips the header views.
        shadowOf(list).populateItems();
        View first = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(AppDriver.texts(first).get(0).contains("人民广场"));
        // Without a network the next page fails, and the loading stops.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fragment.poiSearch(1, "人民广场");
        AppDriver.idleFor(10);
        assertFalse(host.findViewById(R.id.load_view).isShown());
        first.performClick();
        // Clicking a row sets RESULT_OK on the host, with the PoiItem under "result"; its title
        // matches the first text of the row.
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        PoiItem picked = shadowOf(host).getResultIntent().getParcelableExtra("result");
        assertEquals(AppDriver.texts(first).get(0), picked.getTitle());
    }

    /**
     * The grid holds beans of type 0 and type 1. Deleting the picture at position 0, confirmed
     * with 删除, leaves one item, and that item has type 1, so the tapped picture is the one
     * removed.
     */
    @Test
    public void aPictureIsDeletedAfterAsking() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SelectPicAdapter adapter = new SelectPicAdapter(host);
        List<SelectPicBean> beans = new ArrayList<>();
        for (int type : new int[]{0, 1}) {
            SelectPicBean bean = new SelectPicBean();
            bean.setType(type);
            beans.add(bean);
        }
        adapter.setData(beans);
        // A null convertView makes the adapter inflate a fresh row for position 0, in a throwaway
        // parent.
        View picture = adapter.getView(0, null, new FrameLayout(host));
        picture.findViewById(R.id.iv_delete).performClick();
        CcDriver.tapInDialog(CcDriver.dialogWith("是否要删除？"), "删除");
        assertEquals(1, adapter.getCount());
        assertEquals(1, adapter.getItem(0).getType());
    }
}
