/*
 * Binds DiscoverActivityListBean entries to rows that show an image, an HTML-rendered content line
 * and an HTML-rendered date. Tapping a row passes the entry's link to the DiscoverItemClick
 * callback. getView inflates discover_activity_list_item only when no recycled view is given,
 * keeps a private holder in the view's tag, and rebinds that holder to the entry at the requested
 * position on each call.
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
import com.galvovo.mcc.repository.http.entity.discover.DiscoverActivityListBean;
import com.galvovo.mcc.repository.image.GlideUrlWrapper;
import com.xybt.common.base.BaseViewHolder;
import com.xybt.common.base.MyBaseAdapter;

import java.util.List;

public class DiscoverWhiteListAdapter extends MyBaseAdapter {
    private LayoutInflater mInflater = null;

    /**
     * Kept as passed in. getCount and getItem read it directly, so changes to this list show up
     * the next time rows are requested.
     */
    private List<DiscoverActivityListBean> datas;
    private Context context;
    private DiscoverItemClick discoverItemClick;

    public DiscoverWhiteListAdapter(List<DiscoverActivityListBean> datas, Context context,DiscoverItemClick discoverItemClick) {
        this.datas = datas;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.discoverItemClick=discoverItemClick;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DiscoverActivityListBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change if entries move.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscoverWhiteListHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.discover_activity_list_item,
                    parent, false);
            // The holder wraps the lay_avtivity layout found inside the inflated row. Its root
            // becomes the returned row, with the holder stored as that row's tag for reuse.
            holder = new DiscoverWhiteListHolder((LinearLayout) convertView.findViewById(R.id.lay_avtivity));
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            // This cast depends on every recycled view having been tagged by the branch above.
            holder = (DiscoverWhiteListHolder) convertView.getTag();
        }
        holder.setData(getItem(position));
        return convertView;
    }

    private class DiscoverWhiteListHolder extends BaseViewHolder<LinearLayout, DiscoverActivityListBean> {

        private ImageView iv_icon;
        private TextView tv_title;
        private TextView tv_time;

        private DiscoverWhiteListHolder(LinearLayout frameLayout) {
            super(frameLayout);
        }

        @Override
        protected void initView() {
            super.initView();
            iv_icon = $(R.id.iv_icon);
            tv_title = $(R.id.tv_title);
            tv_time = $(R.id.tv_time);
        }
        @Override
        protected void initLisenter() {
            super.initLisenter();
            // data is read when the tap happens, so the link is the one from the entry most
            // recently bound to this row.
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
        public void setData(DiscoverActivityListBean data) {
            super.setData(data);
            if (data != null) {
                // Both content and date go through Html.fromHtml, so tags inside them are rendered
                // as formatting.
                tv_title.setText(Html.fromHtml(data.getContent()));
                tv_time.setText(Html.fromHtml(data.getDate()));
                // The image is loaded through GlideUrlWrapper with a Glide request manager for the
                // context and scaled with fitCenter. A reused row starts a fresh load for its new
                // entry.
                GlideUrlWrapper.get(data.getImage(), Glide.with(context)).fitCenter().into(iv_icon);

            }
        }
    }
}
