/*
 * Binds a list of DiscoverListBean entries to adapter rows. Each row shows an icon, a title, two
 * HTML-rendered subtitle lines and a wrap-around set of tag labels. Tapping a row hands that
 * entry's link to the DiscoverItemClick callback. getView inflates the row layout only when no
 * recycled view is given, wraps its header LinearLayout in a private holder stored as the view's
 * tag, and rebinds that holder to the entry at the requested position on every call. The list is
 * kept by reference, so its contents when the list view asks for rows decide what is shown.
 */
package com.galvovo.mcc.discover.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovo.mcc.R;
import com.galvovo.mcc.discover.DiscoverItemClick;
import com.galvovo.mcc.repository.http.entity.discover.DiscoverListBean;
import com.galvovo.mcc.repository.image.GlideUrlWrapper;
import com.galvovo.mcc.ui.FlowLayout;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;
import com.xybt.common.base.BaseViewHolder;
import com.xybt.common.base.MyBaseAdapter;

import java.util.List;

public class DiscoverBlackListAdapter extends MyBaseAdapter {
    /**
     * Created once from the constructor's context and reused for every new row.
     */
    private LayoutInflater mInflater = null;

    private List<DiscoverListBean> beans;
    private Context context;
    private DiscoverItemClick discoverItemClick;

    public DiscoverBlackListAdapter(List<DiscoverListBean> beans, Context context,DiscoverItemClick discoverItemClick) {
        this.beans = beans;
        this.context = context;
        this.discoverItemClick=discoverItemClick;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public DiscoverListBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying an
        // entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscoverBlackListHolder holder = null;

        // Only a null convertView gets a new holder. A recycled view carries its holder in its
        // tag, so the cast in the else branch relies on every row having passed through this
        // branch first.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.discover_black_list_item,
                    parent, false);
            holder = new DiscoverBlackListHolder((LinearLayout) convertView.findViewById(R.id.rl_list_header));
            // The row handed back is whatever getRoot returns, and the tag goes on that same view,
            // so the getTag lookup on recycling finds this holder.
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (DiscoverBlackListHolder) convertView.getTag();
        }
        // Rebinding runs on both paths, so a reused row always shows the entry for the current
        // position.
        holder.setData(getItem(position));
        return convertView;
    }

    private class DiscoverBlackListHolder extends BaseViewHolder<LinearLayout, DiscoverListBean> {

        private ImageView iv_icon;
        private TextView tv_title;
        private TextView tv_subtitle1;
        private TextView tv_subtitle2;
        private FlowLayout tags_flowlay;

        private DiscoverBlackListHolder(LinearLayout frameLayout) {
            super(frameLayout);
        }

        @Override
        protected void initView() {
            super.initView();
            iv_icon = $(R.id.iv_icon);
            tv_title = $(R.id.tv_title);
            tv_subtitle1 = $(R.id.tv_subtitle1);
            tv_subtitle2 = $(R.id.tv_subtitle2);
            tags_flowlay = $(R.id.tags_flowlay);
        }
        @Override
        protected void initLisenter() {
            super.initLisenter();
            // The listener reads the holder's data at tap time, so the one listener set per holder
            // follows whichever entry was bound last. A null entry makes the tap do nothing.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(data!=null){
                        discoverItemClick.skipWebView(data.getLink());
                    }
                }
            });
        }

        @Override
        public void setData(DiscoverListBean data) {
            super.setData(data);
            if (data != null) {
                tv_title.setText(data.getTitle());
                // The rate and limit strings are parsed as HTML, so markup in them is rendered as
                // styled text rather than shown literally.
                tv_subtitle1.setText(Html.fromHtml(data.getDay_rate()));
                tv_subtitle2.setText(Html.fromHtml(data.getCredit_limit()));

                GlideUrlWrapper.get(data.getIcon(), Glide.with(context)).fitCenter().into(iv_icon);

                // Labels from the previous binding are removed first; without this, a recycled row
                // would stack new tags onto old ones.
                tags_flowlay.removeAllViews();
                if (data.getTag() != null && !data.getTag().isEmpty()) {
                    for (String tag : data.getTag()) {

                        // Blank tags are skipped, so a tag list of "fast", " ", "new" yields two
                        // labels.
                        if(!StringUtil.isBlank(tag)) {
                            TextView tv_tag = (TextView) LayoutInflater.from(context).inflate(R.layout.discover_black_tag_textview, null);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Each label gets 10dp of right margin and 5dp of bottom margin,
                            // converted to pixels for the screen density, so labels stay spaced
                            // apart as the FlowLayout wraps them.
                            params.setMargins(0, 0, ConvertUtil.dip2px(context, 10f),ConvertUtil.dip2px(context, 5));
                            tv_tag.setLayoutParams(params);
                            tv_tag.setText(tag);
                            tags_flowlay.addView(tv_tag);
                        }
                    }
                }
            }
        }
    }
}
