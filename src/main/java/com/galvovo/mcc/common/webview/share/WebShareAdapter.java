/*
 * Supplies grid cells for the share dialog: each SHARE_MEDIA in the list becomes a cell whose
 * label and icon are chosen by getPlatform. Cells are recycled through a ViewHolder kept in the
 * view's tag. A click on a cell passes the bound platform and its index to the selectEvent
 * listener inherited from MyBaseAdapter, then redraws the grid.
 */
package com.galvovo.mcc.common.webview.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xybt.common.base.BaseViewHolder;
import com.xybt.common.base.MyBaseAdapter;

import java.util.List;

public class WebShareAdapter extends MyBaseAdapter {


    private Context context;
    /**
     * The list is held by reference, so a caller's changes show after the next
     * notifyDataSetChanged; getCount needs it to be non-null.
     */
    private List<SHARE_MEDIA> datas;

    public WebShareAdapter(Context context, List<SHARE_MEDIA> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Replaces the list and has the grid rebind every visible cell.
     */
    public void setDatas(List<SHARE_MEDIA> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setDatas.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a missing convertView inflates a new cell; a recycled view reuses the holder stored
        // in its tag.
        if (convertView == null){
            holder = new ViewHolder(parent);
            convertView = holder.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, so a recycled cell takes the label and icon of its new
        // position.
        holder.setData(datas.get(position));
        return convertView;
    }


    /**
     * Maps a platform to its label and drawable; QQ and any platform not listed fall to the
     * default QQ entry, so an unmapped value still renders as QQ.
     */
    private static PlatformEntity getPlatform(SHARE_MEDIA platform) {
        PlatformEntity entity;
        switch (platform) {
            case SINA:
                entity = new PlatformEntity("新浪微博", R.drawable.umeng_socialize_sina_on);
                break;
            case WEIXIN:
                entity = new PlatformEntity("微信", R.drawable.umeng_socialize_wechat);
                break;
            case WEIXIN_CIRCLE:
                entity = new PlatformEntity("微信朋友圈", R.drawable.umeng_socialize_wxcircle);
                break;
            case QZONE:
                entity = new PlatformEntity("QQ空间", R.drawable.umeng_socialize_qzone_on);
                break;
            case SMS:
                entity = new PlatformEntity("短信", R.drawable.umeng_socialize_sms);
                break;
            default:
                entity = new PlatformEntity("QQ", R.drawable.umeng_socialize_qq_on);
        }
        return entity;
    }

    /**
     * Pairs the display text with its drawable resource id; a fresh one is built on each bind.
     */
    private final static class PlatformEntity {
        private String text;
        private int imgResId;
        private PlatformEntity(String text, int imgResId) {
            this.text = text;
            this.imgResId = imgResId;

        }
        private String getText() {
            return text;
        }
        private int getImgResId() {
            return imgResId;
        }
    }

    private class ViewHolder extends BaseViewHolder<View, SHARE_MEDIA> {

        TextView tv_webshare;
        ImageView iv_webshare;

        private ViewHolder(ViewGroup parent) {
            // Inflated against the parent with attachToRoot false, so the grid's layout params
            // apply while the grid adds the view itself.
            super(LayoutInflater.from(context).inflate(R.layout.webshare_dialog_item, parent, false));
        }

        @Override
        protected void initView() {
            super.initView();
            tv_webshare = $(R.id.tv_webshare);
            iv_webshare = $(R.id.iv_webshare);
        }

        @Override
        protected void initLisenter() {
            super.initLisenter();
            getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // data is the platform last bound to this holder; indexOf returns its first
                    // match, so with duplicate entries the earliest index is reported, and -1 if
                    // the list was replaced without it.
                    if (selectEvent != null) selectEvent.selected(data, datas.indexOf(data));
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void setData(SHARE_MEDIA data) {
            super.setData(data);
            // A null entry leaves the previous label and icon on a recycled cell.
            if (data != null) {
                PlatformEntity platform = getPlatform(data);
                tv_webshare.setText(platform.getText());
                iv_webshare.setImageResource(platform.getImgResId());
            }
        }
    }
}
