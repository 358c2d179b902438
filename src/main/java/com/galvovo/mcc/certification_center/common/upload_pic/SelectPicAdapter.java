/*
 * Backs a grid of picture cells, where each SelectPicBean's type picks how its cell looks: picked
 * image, add tile, camera tile, or uploaded, uploading or failed upload. getView inflates or
 * reuses a cell, sizes its parts once through setupLayoutParams, and sets visibility and progress
 * through refreshUI on every bind. Taps on a cell or its progress area go to the adapter's select
 * event. The delete icon opens a confirmation dialog that removes that entry. setData and addItem
 * change the same list that getDatas returns.
 */
package com.galvovo.mcc.certification_center.common.upload_pic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.bean.SelectPicBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;
import com.xybt.common.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectPicAdapter extends MyBaseAdapter {
    private Context context;
    /**
     * Starts empty; setData swaps in the caller's own list, so later adds and deletes change that
     * list too.
     */
    private List<SelectPicBean> datas;

    public SelectPicAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * 设置Item的数据列表
     * @param beans
     */
    public void setData(List<SelectPicBean> beans){
        this.datas = beans;
        notifyDataSetChanged();
    }

    /**
     * 获取列表当前数据
     * @return
     */
    public List<SelectPicBean> getDatas(){
        return datas;
    }

    /**
     * Inserts before the current last entry so that entry stays last. Example: [A, B, X] plus C
     * gives [A, B, C, X], and [X] plus C gives [C, X]. An empty list simply appends.
     */
    public void addItem(SelectPicBean bean){
        if(datas.size() == 1){
            datas.add(0, bean);
        }else if(datas.size() > 1){
            datas.add(datas.size() - 1, bean);
        }else{
            datas.add(bean);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public SelectPicBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Six cell types, so every bean type must be 0 to 5 for the list to recycle views by type.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        return datas.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SelectPicBean bean = getItem(position);
        Holder holer;
        if(convertView == null){
            // The cell is a third of the screen width less 20dp on each side. Example: a 1080px
            // screen at 3x density gives 1080 - 60*2 = 960, so each cell is 320px square.
            int width = ViewUtil.getScreenWidth(context) - ConvertUtil.dip2px(context, 20) * 2;
            convertView = LayoutInflater.from(context).inflate(R.layout.cc_upload_pic_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width/3, width/3));
            holer = new Holder();
            holer.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            holer.iv_pic = (KDLCImageView) convertView.findViewById(R.id.iv_pic);
            holer.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holer.tv_complete = (TextView) convertView.findViewById(R.id.tv_complete);
            holer.tv_progress = (TextView) convertView.findViewById(R.id.tv_progress);
            holer.layout_progress = (RelativeLayout) convertView.findViewById(R.id.layout_progress);
            // Sizes are set only when a cell is created; a reused cell keeps them, which works
            // because cells are recycled only within the same type.
            setupLayoutParams(bean, holer, width);
            convertView.setTag(holer);
        }else{
            holer = (Holder) convertView.getTag();
        }
        // Bean, position and listeners are bound again on each call because a reused cell may now
        // show another entry.
        holer.setProgressBean(bean);
        refreshUI(bean, holer);
        if(!StringUtil.isBlank(bean.getUrl())){
            // Runs after refreshUI, so a non-blank URL replaces the 15dp padding of the add and
            // camera tiles with 1px.
            holer.iv_pic.setPadding(1,1,1,1);
            MyApplication.getFrescoImageLoader().loadImage(bean.getUrl(), holer.iv_pic);
        }
        convertView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(getSelectEvent() != null){
                    getSelectEvent().selected(bean, position);
                }
            }
        });
        // Taps on the progress overlay are forwarded the same way, so a tap on the overlay still
        // reaches the select event.
        holer.layout_progress.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(getSelectEvent() != null){
                    getSelectEvent().selected(bean, position);
                }
            }
        });
        holer.iv_delete.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Uses the position captured at this bind; the entry is removed only if the
                // dialog's delete button is pressed.
                deleteSelectPic(position);
            }
        });
        return convertView;
    }

    /**
     * Example with width 960: picture cells get a 320px image and a 960x106 progress area, and add
     * and camera tiles get a 192px icon.
     */
    private void setupLayoutParams(SelectPicBean bean, Holder holer, int width){
        switch (bean.getType()){
            case 0:
            case 3:
            case 4:
            case 5:
                //选中的图片布局参数
                RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(width/3, width/3);
                parms.addRule(RelativeLayout.CENTER_IN_PARENT);
                holer.iv_pic.setLayoutParams(parms);
                RelativeLayout.LayoutParams parmsPro = new RelativeLayout.LayoutParams(width, width/9);
                parmsPro.addRule(RelativeLayout.CENTER_IN_PARENT);
                holer.layout_progress.setLayoutParams(parmsPro);
                break;
            case 1:
            case 2:
                //+号图标和拍照图标布局参数
                RelativeLayout.LayoutParams parmsAdd = new RelativeLayout.LayoutParams(width/5, width/5);
                parmsAdd.addRule(RelativeLayout.CENTER_IN_PARENT);
                holer.iv_pic.setLayoutParams(parmsAdd);
                break;
        }
    }

    /**
     * The delete icon shows only for picked images (0) and failed uploads (5); the upload states
     * show the progress overlay. A finished upload hides the bar after setting it to 100.
     */
    private void refreshUI(SelectPicBean bean, Holder holer){
        switch (bean.getType()){
            case 0:
                //已选图片
                holer.layout_progress.setVisibility(View.INVISIBLE);
                holer.iv_delete.setVisibility(View.VISIBLE);
                break;
            case 1:
                //添加图片
                holer.layout_progress.setVisibility(View.INVISIBLE);
                holer.iv_pic.setImageSrc(R.drawable.icon_add_photo);
                int padd = ConvertUtil.dip2px(context, 15);
                holer.iv_pic.setPadding(padd, padd, padd, padd);
                holer.iv_delete.setVisibility(View.INVISIBLE);
                break;
            case 2:
                //拍照
                holer.layout_progress.setVisibility(View.INVISIBLE);
                holer.iv_pic.setImageSrc(R.drawable.icon_take_photo);
                int padd2 = ConvertUtil.dip2px(context, 15);
                holer.iv_pic.setPadding(padd2, padd2, padd2, padd2);
                holer.iv_delete.setVisibility(View.INVISIBLE);
                break;
            case 3:
                //上传完成
                holer.layout_progress.setVisibility(View.VISIBLE);
                holer.progress.setProgress(100);
                holer.tv_complete.setVisibility(View.VISIBLE);
                holer.tv_progress.setVisibility(View.GONE);
                holer.progress.setVisibility(View.GONE);
                holer.iv_delete.setVisibility(View.INVISIBLE);
                break;
            case 4:
                //上传中
                holer.layout_progress.setVisibility(View.VISIBLE);
                holer.tv_complete.setVisibility(View.GONE);
                holer.tv_progress.setVisibility(View.VISIBLE);
                holer.progress.setVisibility(View.VISIBLE);
                holer.progress.setProgress(bean.getProgress());
                holer.tv_progress.setText("上传中");
                holer.iv_delete.setVisibility(View.INVISIBLE);
                break;
            case 5:
                //上传失败
                holer.layout_progress.setVisibility(View.VISIBLE);
                holer.tv_complete.setVisibility(View.GONE);
                holer.tv_progress.setVisibility(View.VISIBLE);
                holer.progress.setVisibility(View.VISIBLE);
                holer.progress.setProgress(bean.getProgress());
                holer.tv_progress.setText("上传失败");
                holer.iv_delete.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void deleteSelectPic(final int pos){
        new AlertDialog(context).builder().setMsg("是否要删除？")
                .setPositiveBold()
                .setPositiveColor(R.color.global_red_color)
                .setPositiveButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by position, then refreshes the grid so later cells shift down
                        // one index.
                        datas.remove(pos);
                        notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Holds the cell's child views so a reused cell skips the findViewById lookups, and keeps the
     * bean last bound to it.
     */
    private class Holder{
        RelativeLayout layout_progress;
        KDLCImageView iv_pic;
        ImageView iv_delete;
        TextView tv_complete;
        TextView tv_progress;
        ProgressBar progress;
        private SelectPicBean item;

        private void setProgressBean(SelectPicBean bean){
            this.item = bean;
        }
    }
}
