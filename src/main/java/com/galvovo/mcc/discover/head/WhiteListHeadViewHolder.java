/*
 * Fills the white-list header from one response. It has a banner of linked images, a top block
 * showing the first two list entries side by side, and an activity heading. setData stores the
 * response's entry list, which the left and right blocks read when tapped, and shows or hides each
 * section depending on whether its list has items. Every tap goes through
 * DiscoverItemClick.skipWebView. The top, activity and entry taps pass a link only when
 * URLUtil.isNetworkUrl accepts it, so http or https addresses open and anything else is ignored.
 */
package com.galvovo.mcc.discover.head;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovo.mcc.R;
import com.galvovo.mcc.discover.DiscoverItemClick;
import com.galvovo.mcc.repository.http.entity.discover.DiscoverBannerListBean;
import com.galvovo.mcc.repository.http.entity.discover.DiscoverListBean;
import com.galvovo.mcc.repository.http.entity.discover.DiscoverResponseBean;
import com.galvovo.mcc.repository.image.GlideUrlWrapper;
import com.galvovo.mcc.ui.banner.GlideImageLoader;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.StringUtil;
import com.xybt.common.base.BaseViewHolder;
import com.xybt.common.ui.banner.BannerLayout;

import java.util.ArrayList;
import java.util.List;

public class WhiteListHeadViewHolder extends BaseViewHolder<View, DiscoverResponseBean> {

    private BannerLayout banner;

    private RelativeLayout rl_top_head;
    private RelativeLayout rl_activity_head;

    private TextView tv_activity_title;

    private TextView tv_top_title;

    private TextView tv_top_main_title_left;

    private TextView tv_top_sub_title_left;

    private TextView tv_top_main_title_right;

    private TextView tv_top_sub_title_right;

    private LinearLayout layout_top_head;

    private LinearLayout lay_head_right;

    private LinearLayout lay_head_left;

    private ImageView iv_top_left;

    private ImageView iv_top_right;

    private View activity_line_view;

    private Context context;

    private DiscoverItemClick discoverItemClick;

    /**
     * Entries from the latest setData. Index 0 feeds the left block and index 1 the right block,
     * both when binding and when tapped.
     */
    private List<DiscoverListBean> discoverListBeans;

    public WhiteListHeadViewHolder(Context context, View root, DiscoverItemClick discoverItemClick) {
        super(root);
        this.context = context;
        this.discoverItemClick = discoverItemClick;
    }


    @Override
    protected void initView() {

        super.initView();

        layout_top_head = $(R.id.layout_top_head);

        lay_head_right = $(R.id.lay_head_right);

        lay_head_left = $(R.id.lay_head_left);

        rl_top_head = $(R.id.rl_top_head);
        rl_activity_head = $(R.id.rl_activity_head);

        tv_top_title = $(R.id.tv_top_title);

        tv_top_main_title_left = $(R.id.tv_top_main_title_left);
        tv_top_sub_title_left = $(R.id.tv_top_sub_title_left);

        tv_top_main_title_right = $(R.id.tv_top_main_title_right);
        tv_top_sub_title_right = $(R.id.tv_top_sub_title_right);

        tv_activity_title = $(R.id.tv_activity_title);

        iv_top_left = $(R.id.iv_top_left);
        iv_top_right = $(R.id.iv_top_right);

        banner = $(R.id.banner);
        activity_line_view = $(R.id.activity_line_view);

        // A placeholder banner item is set up before any response arrives.
        updateBanner(getDefultBannerItem());
    }

    @Override
    protected void initLisenter() {
        super.initLisenter();
        // The top and activity listeners read data at tap time, so they use the links from the
        // most recently bound response.
        rl_top_head.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (URLUtil.isNetworkUrl(data.getTop_link())) {
                    discoverItemClick.skipWebView(data.getTop_link());
                }
            }
        });

        rl_activity_head.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (URLUtil.isNetworkUrl(data.getActivity_link())) {
                    discoverItemClick.skipWebView(data.getActivity_link());
                }
            }
        });

        // The size checks keep a tap on an empty slot from indexing past the list: the left block
        // needs at least one entry, the right block at least two.
        lay_head_left.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (discoverListBeans != null && discoverListBeans.size() > 0) {
                    if (URLUtil.isNetworkUrl(discoverListBeans.get(0).getLink())) {
                        discoverItemClick.skipWebView(discoverListBeans.get(0).getLink());
                    }
                }
            }
        });

        lay_head_right.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (discoverListBeans != null && discoverListBeans.size() > 1) {
                    if (URLUtil.isNetworkUrl(discoverListBeans.get(1).getLink())) {
                        discoverItemClick.skipWebView(discoverListBeans.get(1).getLink());
                    }
                }
            }
        });
    }

    @Override
    public void setData(DiscoverResponseBean d) {
        super.setData(d);
        if (d != null) {
            // showView makes every section visible first; the checks below then hide the sections
            // that have nothing to show.
            showView();
            banner.setImageLoader(new GlideImageLoader());
            banner.setDefult_resourceId(R.drawable.discover_banner_defult);

            // An empty banner list leaves the previous banner images and click handler in place.
            updateBanner(d.getBanner_list());

            // Stored so the left and right click listeners act on this response's entries.
            discoverListBeans = d.getList();

            if (discoverListBeans.size() > 0) {
                // A blank top_title leaves the previously set title text unchanged.
                if(!StringUtil.isBlank(d.getTop_title())) {
                    tv_top_title.setText(Html.fromHtml(d.getTop_title()));
                }
                layout_top_head.setVisibility(View.VISIBLE);
                GlideUrlWrapper.get(discoverListBeans.get(0).getIcon(), Glide.with(context)).fitCenter().into(iv_top_left);
                tv_top_main_title_left.setText(discoverListBeans.get(0).getTitle());
                tv_top_sub_title_left.setText(discoverListBeans.get(0).getSlogan());

                // With exactly one entry, only the left block is filled; the right title and
                // subtitle keep whatever text they held before, and only the right image is reset.
                if (discoverListBeans.size() > 1) {
                    GlideUrlWrapper.get(discoverListBeans.get(1).getIcon(), Glide.with(context)).fitCenter().into(iv_top_right);
                    tv_top_main_title_right.setText(discoverListBeans.get(1).getTitle());
                    tv_top_sub_title_right.setText(discoverListBeans.get(1).getSlogan());
                } else {
                    iv_top_right.setImageResource(-1);
                }
            } else {
                layout_top_head.setVisibility(View.GONE);
            }

            // The activity heading is shown only when activity_list has items, and its title is
            // rendered from HTML when it is not blank.
            if (d.getActivity_list().size() > 0) {
                if(!StringUtil.isBlank(d.getActivity_title())){
                    tv_activity_title.setText(Html.fromHtml(d.getActivity_title()));
                }

                rl_activity_head.setVisibility(View.VISIBLE);
            } else {
                rl_activity_head.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the banner's URL list from each item's image in order, so banner position n maps to
     * items.get(n) in the click listener.
     */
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
     * Hides the top block, the banner, the activity heading and activity_line_view; showView makes
     * all four visible again.
     */
    public void hideView() {
        layout_top_head.setVisibility(View.GONE);
        banner.setVisibility(View.GONE);
        rl_activity_head.setVisibility(View.GONE);
        activity_line_view.setVisibility(View.GONE);
    }

    public void showView() {
        layout_top_head.setVisibility(View.VISIBLE);
        banner.setVisibility(View.VISIBLE);
        rl_activity_head.setVisibility(View.VISIBLE);
        activity_line_view.setVisibility(View.VISIBLE);
    }
}
