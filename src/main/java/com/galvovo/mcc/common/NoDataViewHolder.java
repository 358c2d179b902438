/*
 * Drives the layout_nodata placeholder. setInfo, or its presets for no network and no records,
 * fills the image and text and then shows the placeholder. A tap on the image hides the
 * placeholder before calling onEmotionClick, so the callback can reload and call setInfo again if
 * the retry fails too. A tap on the confirm button only reports onConfirmClick and hides nothing;
 * showConfimBtn controls whether that button is visible.
 */
package com.galvovo.mcc.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovo.mcc.R;

/**
 * 无数据、无网络占位（布局 layout_no_data，id 为 layout_nodata）：设置内容时显示，
 * 点击图片时隐藏并回调onEmotionClick（重试），确认按钮默认隐藏
 */
public class NoDataViewHolder {

    private final View root;
    private final ImageView iv_nodata;
    private final TextView tv_nodata;
    private final TextView tv_nodata_confirm;
    /**
     * Null until setCallback. Until then, an image tap only hides the placeholder and a confirm
     * tap does nothing.
     */
    private Callback callback;

    /**
     * Searches the whole window, so layout_nodata has to be inside the activity's content.
     */
    public NoDataViewHolder(Activity activity) {
        this(activity.getWindow().getDecorView());
    }

    /**
     * @param parent 包含layout_nodata的视图
     */
    public NoDataViewHolder(View parent) {
        root = parent.findViewById(R.id.layout_nodata);
        iv_nodata = (ImageView) root.findViewById(R.id.iv_nodata);
        tv_nodata = (TextView) root.findViewById(R.id.tv_nodata);
        tv_nodata_confirm = (TextView) root.findViewById(R.id.tv_nodata_confirm);
        iv_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onEmotionClick();
                }
            }
        });
        tv_nodata_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirmClick();
                }
            }
        });
    }

    public View getRoot() {
        return root;
    }

    public TextView getConfirmBtn() {
        return tv_nodata_confirm;
    }

    public void setVisibility(int visibility) {
        root.setVisibility(visibility);
    }

    public void showConfimBtn(boolean show) {
        tv_nodata_confirm.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Visibility is changed last, after the image and text are in place, so the placeholder never
     * appears with old content.
     */
    public void setInfo(int imageRes, String info) {
        iv_nodata.setImageResource(imageRes);
        tv_nodata.setText(info);
        root.setVisibility(View.VISIBLE);
    }

    public void setNoConnet() {
        setInfo(R.drawable.icon_noconnect, "网络出错,请重试~");
    }

    public void setNoRecord() {
        setInfo(R.drawable.icon_norecord, "暂无数据~");
    }

    public interface Callback {
        void onEmotionClick();

        void onConfirmClick();
    }
}
