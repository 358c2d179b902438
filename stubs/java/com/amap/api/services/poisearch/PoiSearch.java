// Stand-in for AMap search (com.amap.api.services.poisearch.PoiSearch), which no registry serves.
// AMap's place data is not to be had, so a search finds PLACES_PER_TYPE places of each type of the
// query (types separated by '|'), named and addressed after the keyword, and hands
// the requested page (numbered from 0) to the listener on the main looper with code 1000
// (success), as the SDK does. Without a connected network it hands over no result and code 1804
// (unknown host), as the SDK does.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    private static final int PLACES_PER_TYPE = 10;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        String[] types = query.ctgr == null || query.ctgr.isEmpty() ? new String[]{""} : query.ctgr.split("\\|");
        String city = query.city == null ? "" : query.city;
        int total = types.length * PLACES_PER_TYPE;
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (int i = query.pageNum * query.pageSize; i < total && pois.size() < query.pageSize; i++) {
            String type = types[i / PLACES_PER_TYPE];
            int n = i % PLACES_PER_TYPE + 1;
            pois.add(new PoiItem(city + "-" + i, new LatLonPoint(39.9 + i * 0.001, 116.4 + i * 0.001),
                    query.query + type + n, query.query + "路" + (i + 1) + "号"));
        }
        final PoiResult result = new PoiResult((total + query.pageSize - 1) / query.pageSize, pois);
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(online ? result : null, online ? 1000 : 1804);
                }
            }
        });
    }
}
