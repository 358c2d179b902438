/*
 * Searches points of interest in a fixed city for a keyword and shows the pages of results in a
 * list, returning the one the user taps to the host activity. poiSearch sends an asynchronous
 * query, and its callback either replaces the list (page 0) or appends to it, then turns pull-up
 * loading on or off. Pull-up calls poiSearch again with the next page and the stored keyword. The
 * page number, keyword and page count are shared between the search callback and the pull
 * listener.
 */
package com.galvovo.mcc.certification_center.common.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.github.ybq.android.spinkit.SpinKitView;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseFragment;
import com.galvovo.sdk.component.ui.pulltorefresh.PullToRefreshListView;
import com.galvovo.sdk.component.ui.pulltorefresh.interfaces.OnPullToRefreshEvent;
import com.galvovo.utils.StringUtil;
import com.xybt.common.base.MyBaseAdapter;

public class GDSearchFragment extends MyBaseFragment {
    /**
     * One shared instance handed out by getInstance; it stays until onDestroyView clears it.
     */
    private static GDSearchFragment fragment;
    private SpinKitView loadView;
    private PullToRefreshListView refreshListView;
    private PoiSearchAdapter adapter;
    /**
     * Page last requested; page 0 is the first page and clears the list instead of appending.
     */
    private int page = 0;
    /**
     * Overwritten by the page count of each successful result and used to decide whether another
     * page can be loaded.
     */
    private int pageCount = 20;
    private int pageSize = 15;
    private String cityCode = "";
    private String keyword = "";

    /**
     * The city code is set only when the instance is created, so a later call with another code
     * still gets the old city until the view is destroyed.
     */
    public static GDSearchFragment getInstance(String cityCode) {
        if(fragment == null){
            fragment = new GDSearchFragment();
            fragment.cityCode = cityCode;
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cc_gd_search_fragment, null);
        initView(v);
        return v;
    }

    private void initView(View v){
        loadView = (SpinKitView) v.findViewById(R.id.load_view);
        refreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_poi_list);
        adapter = new PoiSearchAdapter(getActivity());
        // Both gestures start off; pull-up is turned on only after a result reports more pages.
        refreshListView.setPullLoadEnable(false);
        refreshListView.setPullRefreshEnable(false);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnPullToRefreshListener(new OnPullToRefreshEvent() {
            @Override
            public void onPullUpLoad() {
                // Moves to the next page; poiSearch reuses the last non-blank keyword.
                page ++;
                poiSearch(page, keyword);
            }

            @Override
            public void onPullDownRefresh() {
            }
        });
        // A tap sends the chosen PoiItem back under the "result" extra with RESULT_OK and closes
        // the activity.
        adapter.setOnItemSelectEvent(new MyBaseAdapter.OnItemSelectEvent() {
            @Override
            public void selected(Object bean, int pos) {
                Intent intent = new Intent();
                intent.putExtra("result", (PoiItem)bean);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    public void poiSearch(final int pageNum, String key){
        // The page is stored before the blank check, so a blank key still resets the page but
        // starts no search.
        page = pageNum;
        if(StringUtil.isBlank(key)){
            return;
        }
        keyword = key;
        loadView.setVisibility(View.VISIBLE);
        // The second argument limits results to three category names joined by "|".
        PoiSearch.Query query = new PoiSearch.Query(key, "商务住宅|餐饮服务|生活服务", cityCode);
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        PoiSearch poiSearch = new PoiSearch(getActivity(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // Loading feedback ends before the code check, so a failed search still hides the
                // spinner.
                refreshListView.onFinishRefresh();
                loadView.setVisibility(View.GONE);
                // Any code but 1000 is a failed search, which brings no result.
                if(rCode != 1000){
                    return;
                }
                pageCount = poiResult.getPageCount();
                if(poiResult.getPois().size() > 0){
                    refreshListView.setVisibility(View.VISIBLE);
                }else{
                    refreshListView.setVisibility(View.GONE);
                }
                if(pageNum == 0){
                    adapter.setList(poiResult.getPois());
                    refreshListView.setSelection(0);
                }else{
                    adapter.addList(poiResult.getPois());
                }
                // Example: with pageCount 3, pages 0 and 1 keep pull-up on, and page 2 turns it
                // off.
                if(pageNum < pageCount - 1){
                    refreshListView.setPullLoadEnable(true);
                }else{
                    refreshListView.setPullLoadEnable(false);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            }
        });
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the instance lets the next getInstance build a fresh fragment with a new city
        // code.
        fragment = null;
    }
}
