/*
 * Backs a list of AMap POI search results, each row showing a place title and its snippet. setList
 * replaces all rows and addList appends; both refresh the view. Tapping a row passes that PoiItem
 * and its position to the select listener held by MyBaseAdapter, if one is set.
 */
package com.galvovo.mcc.certification_center.common.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.galvovo.mcc.R;
import com.xybt.common.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索结果：地点名和地址，点选一项以该PoiItem回调OnItemSelectEvent
 */
public class PoiSearchAdapter extends MyBaseAdapter {

    private final Context context;
    /**
     * Items are copied into this list, so later changes to the caller's list do not affect the
     * adapter.
     */
    private final List<PoiItem> list = new ArrayList<>();

    public PoiSearchAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<PoiItem> pois) {
        list.clear();
        list.addAll(pois);
        notifyDataSetChanged();
    }

    public void addList(List<PoiItem> pois) {
        list.addAll(pois);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows arrive as convertView, so both texts and the click listener are set again
        // on each bind, never just once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cc_poi_search_item, parent, false);
        }
        final PoiItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_poi_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_poi_snippet)).setText(item.getSnippet());
        // A new listener each bind captures this row's item and position, replacing whatever a
        // recycled view held.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSelectEvent() != null) {
                    getSelectEvent().selected(item, position);
                }
            }
        });
        return convertView;
    }
}
