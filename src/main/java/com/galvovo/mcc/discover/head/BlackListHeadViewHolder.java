/*
 * Fills the header above the discover list from one response. It has a banner of image URLs, where
 * tapping an image opens that banner's link, and a row of radio buttons built from a JSON object
 * that maps category keys to titles. setData rebuilds the buttons and a map from each key to the
 * entries whose cate_id matches. initClick then wires the buttons and reports the selected
 * category's entries through DiscoverItemClick.clickItem. lastKey survives across setData calls,
 * so a category chosen before a refresh stays selected if it still exists; otherwise the first
 * button is chosen.
 */
package com.galvovo.mcc.discover.head;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galvovo.mcc.R;
import com.galvovo.mcc.discover.DiscoverItemClick;
import com.galvovo.mcc.repository.http.entity.discover.DiscoverBannerListBean;
import com.galvovo.mcc.repository.http.entity.discover.DiscoverListBean;
import com.galvovo.mcc.repository.http.entity.discover.DiscoverResponseBean;
import com.galvovo.mcc.ui.banner.GlideImageLoader;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.xybt.common.base.BaseViewHolder;
import com.xybt.common.ui.banner.BannerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BlackListHeadViewHolder extends BaseViewHolder<View, DiscoverResponseBean> {

    private BannerLayout banner;
    private RadioGroup rad_group;
    /**
     * Id counter for generated radio buttons. It keeps counting up across refreshes, so each new
     * button gets an id not used before by this holder.
     */
    private int radioId = 1001;
    private RadioButton lastRadio = null;
    /**
     * "-1" means no category has been chosen yet; initClick replaces it with the first button's
     * key.
     */
    private String lastKey = "-1";

    private Context context;
    private DiscoverItemClick discoverItemClick;
    /**
     * Maps each category key to the entries in that category. It is filled in setData and read by
     * the button listeners, so it must be rebuilt before initClick runs.
     */
    private Map<String, List<DiscoverListBean>> map;
    private List<RadioButton> listRadios;

    public BlackListHeadViewHolder(Context context, View root, DiscoverItemClick discoverItemClick) {
        super(root);
        this.context = context;
        this.discoverItemClick = discoverItemClick;
        map = new HashMap<>();
        listRadios = new ArrayList<>();
    }

    @Override
    protected void initView() {
        super.initView();
        rad_group = $(R.id.rad_group);
        banner = $(R.id.banner);

        // A placeholder banner item is set up before any response arrives.
        updateBanner(getDefultBannerItem());
    }

    @Override
    protected void initLisenter() {
        super.initLisenter();
    }

    @Override
    public void setData(DiscoverResponseBean d) {
        super.setData(d);
        if (d != null) {
            showView();

            banner.setImageLoader(new GlideImageLoader());
            banner.setDefult_resourceId(R.drawable.discover_banner_defult);

            // updateBanner leaves the banner untouched for an empty list, so the visibility check
            // below is what hides a stale banner.
            updateBanner(d.getBanner_list());

            if (d.getBanner_list().size() > 0) {
                banner.setVisibility(View.VISIBLE);
            } else {
                banner.setVisibility(View.GONE);
            }

            // Buttons, their list and the map are cleared before rebuilding, so a refresh with
            // fewer categories drops the old ones.
            rad_group.removeAllViews();
            listRadios.clear();
            map.clear();
            try {
                // The tag string is read as a JSON object whose keys become button tags and whose
                // values become button titles. For example, {"3":"Loans"} gives one button titled
                // Loans with tag "3".
                JSONObject tags = new JSONObject(d.getTag());
                Iterator<String> keys = tags.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String title = tags.getString(key);
                    RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.discover_radiobutton, null);
                    radioButton.setId(radioId++);
                    radioButton.setText(title);
                    // Width WRAP_CONTENT with weight 1.0 shares the group's spare width among the
                    // buttons.
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1.0f);
                    radioButton.setLayoutParams(params);
                    rad_group.addView(radioButton);
                    radioButton.setTag(key);
                    listRadios.add(radioButton);
                    // Remembers the button for the previously chosen category so initClick can
                    // check it again.
                    if (lastKey.equals(key)) {
                        lastRadio = radioButton;
                    }
                    // Every key starts with an empty list, so a category with no entries still
                    // maps to a non-null list.
                    map.put(key, new ArrayList<DiscoverListBean>());
                }
            } catch (Exception e) {

            }

            // Entries whose cate_id is not a key in the tag object are left out. For example, with
            // keys "1" and "2", an entry with cate_id "5" appears under neither.
            for (DiscoverListBean item : d.getList()) {
                if (map.containsKey(item.getCate_id())) {
                    map.get(item.getCate_id()).add(item);
                }
            }

            initClick();
        }
    }

    public void initClick() {
        for (final RadioButton radio : listRadios) {
            radio.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Sends the tapped button's entries, then records its key so the next refresh
                    // selects it again.
                    discoverItemClick.clickItem(map.get(radio.getTag()));
                    lastKey = v.getTag().toString();
                }
            });
        }

        if (listRadios.size() > 0) {
            // Falls back to the first button when nothing was chosen yet or the chosen key is
            // missing from the new tags. For example, lastKey "4" with new keys "1" and "2"
            // selects "1".
            if (lastKey.equals("-1") || !map.containsKey(lastKey)) {
                lastRadio = listRadios.get(0);
                lastKey = lastRadio.getTag().toString();
            }
            // Checking the button and calling clickItem here makes the list show the selected
            // category at once, without waiting for a tap.
            rad_group.check(lastRadio.getId());
            discoverItemClick.clickItem(map.get(lastKey));
        } else {
            lastRadio = null;
            // With no categories, the callback receives null instead of a list.
            discoverItemClick.clickItem(null);
        }
    }

    private void updateBanner(final List<DiscoverBannerListBean> items) {
        if (items != null && items.size() > 0) {
            banner.setImageLoader(new GlideImageLoader());
            List<String> urls = new ArrayList<>(items.size());
            for (DiscoverBannerListBean item : items) {
                urls.add(item.getImage());
            }
            banner.setViewUrls(urls);
            banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (items != null && items.size() > 0) {
                        // The listener captures items, so position indexes the same list whose
                        // image URLs were given to setViewUrls.
                        discoverItemClick.skipWebView(items.get(position).getLink());
                    }
                }
            });

        }
    }

    public ArrayList<DiscoverBannerListBean> getDefultBannerItem() {
        ArrayList<DiscoverBannerListBean> list = new ArrayList<>();
        DiscoverBannerListBean itemBean = new DiscoverBannerListBean();
        itemBean.setImage("");
        itemBean.setLink("");
        list.add(itemBean);
        return list;
    }

    /**
     * hideView and showView toggle only the banner and the radio group. setData calls showView, so
     * new data undoes an earlier hideView.
     */
    public void hideView() {
        banner.setVisibility(View.GONE);
        rad_group.setVisibility(View.GONE);
    }

    public void showView() {
        banner.setVisibility(View.VISIBLE);
        rad_group.setVisibility(View.VISIBLE);
    }
}
