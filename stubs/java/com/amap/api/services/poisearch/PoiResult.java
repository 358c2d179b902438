// Stand-in for AMap search (com.amap.api.services.poisearch.PoiResult), which no registry serves:
// one page of a POI search.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiResult {

    private final int pageCount;
    private final ArrayList<PoiItem> pois;

    PoiResult(int pageCount, ArrayList<PoiItem> pois) {
        this.pageCount = pageCount;
        this.pois = pois;
    }

    public int getPageCount() {
        return pageCount;
    }

    public ArrayList<PoiItem> getPois() {
        return pois;
    }
}
