/*
 * Builds the certification center's list of auth rows inside a RelativeLayout and wires taps to
 * CertificationFunFactory.clickItem. dealAuthItemView is the entry point: it stores the response,
 * parses the group-title JSON into title views, then calls sortHigher. sortHigher sorts the detail
 * items by type and inflates one row per item; base rows (type 1) go straight into the layout,
 * while type 2 and 3 rows and their titles are collected in mHigherList for showHigher to append.
 * Every view is stacked below the current last child through addSubContentView, which hands out
 * increasing ids. Rows carry their LiftQuotaDetailBean as their tag, and the click listeners read
 * it back.
 */
package com.galvovo.mcc.certification_center.fun;

import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.CertificationCenterActivity;
import com.galvovo.mcc.certification_center.accumulationfund.GJJTipViewHolder;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaDetailBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaResponseBean;
import com.galvovo.mcc.repository.http.param.cc.main.LiftQuotaRequestBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationFunViewHolder {

    private RelativeLayout mLl_quota_context;
    private CertificationCenterActivity activity;
    /**
     * Pre-incremented before each use, so the first view added gets id 1001. It is never reset, so
     * ids keep growing across repeated builds.
     */
    private int itemViewId  = 1000;
    private LiftQuotaResponseBean mBean;
    /**
     * Group title views, each tagged with its JSON key. They are looked up by key ("1", "2", "3")
     * when the first row of a type is placed.
     */
    private List<View> mTitleList;
    private List<View> mBaseList;
    /**
     * Type 2 and 3 rows, their titles, and possibly activity.payCardView, in insertion order.
     * These are held back from the layout until showHigher.
     */
    private List<View> mHigherList;
    private List<LiftQuotaDetailBean> mDetailList;
    private boolean isShowHigh;
    /**
     * Static, so the value is shared by every instance for the life of the process.
     */
    private static boolean isQuotaShow = true;//判断当前额度显示信息 默认显示
    private static final String AUTH_TITLE_INDEX_ONE = "1";
    private static final String AUTH_TITLE_INDEX_TWO = "2";
    private static final String AUTH_TITLE_INDEX_THREE = "3";

    private GJJTipViewHolder gjjTipViewHolder;

    /**
     * The row whose tag is the accumulated-fund tag, used to anchor the fund hint. It stays null
     * if no such row exists.
     */
    private View popParentView = null;

    public CertificationFunViewHolder(CertificationCenterActivity activity, RelativeLayout root) {
        this.activity = activity;
        this.mLl_quota_context = root;
        this.gjjTipViewHolder = new GJJTipViewHolder(activity);
    }


    public RelativeLayout getRootView(){
        return mLl_quota_context;
    }

    public List<LiftQuotaDetailBean> getDetailList(){
        return mDetailList;
    }

    /**
     * Captured in dealAuthItemView and forwarded unchanged by every click listener.
     */
    private int real_verify_status;
    private int work_info_status;

    /**
     * The type values are compared with LiftQuotaDetailBean.getType(). ButtonType is given to the
     * trailing item that initData appends.
     */
    private enum AuthType{
        BaseType(1),
        HigherType(2),
        HighestType(3),
        ButtonType(4);

        private int type;

        AuthType(int type){
            this.type=type;
        }
    }

    /**
     * The order matters: jsonParse must fill mTitleList before sortHigher searches it for titles.
     * The root layout is never cleared here, so a second call appends a second set of views.
     */
    public void dealAuthItemView(LiftQuotaResponseBean bean) {
        mBean = bean;
        real_verify_status = mBean.getItem().getReal_verify_status();
        work_info_status=mBean.getItem().getWork_info_status();
        mTitleList=new ArrayList<>();
        mDetailList=new ArrayList<>();
        // On a parse failure, mTitleList keeps the titles read so far. Rows are still built, only
        // without the missing group titles.
        try {
            jsonParse();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sortHigher();
        // The acknowledge button fires a request with an empty LiftQuotaRequestBean. Both its
        // success and failure callbacks ignore the result.
        if (!StringUtil.isBlank(mBean.getItem().getMessage_box())) {
            new AlertDialog(activity).builder()
                    .setCancelable(false)
                    .setMsg(mBean.getItem().getMessage_box()).setPositiveBold()
                    .setPositiveButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiftQuotaRequestBean requestBean = new LiftQuotaRequestBean();
                            HttpApi.info().getAppActiveShowTop(activity, requestBean, new HttpCallback<String>() {
                                @Override
                                public void onSuccess(int code, String message, String data) {

                                }

                                @Override
                                public void onFailed(HttpError error) {

                                }
                            });
                        }
                    }).show();
        }
        // With no base rows, nothing from mHigherList is shown either; nor when nothing was collected.
        if (mBaseList.size() > 0 && !mHigherList.isEmpty()) {
            // In the default state, the whole collected list is appended. Otherwise only its last
            // element is added.
            if (isQuotaShow) {
                showHigher();
            } else {
                addSubContentView(mHigherList.get(mHigherList.size() - 1));
            }
        }
    }

    /**
     * list_name is a JSON object whose keys map to objects holding a "title". Each key becomes a
     * 40dp title view tagged with that key, in JSONObject key-iteration order.
     */
    private void jsonParse() throws JSONException {
        JSONObject json_list_name = new JSONObject(mBean.getItem().getList_name());
        Iterator<String> sIterator = json_list_name.keys();
        while (sIterator.hasNext()) {
            String key = sIterator.next();
            String strAuthTitle= json_list_name.optJSONObject(key).optString("title");
            View baseView = LayoutInflater.from(activity).inflate(R.layout.layout_liftquota_text, mLl_quota_context, false);
            TextView tv_quota_base_authtitle=(TextView) baseView.findViewById(R.id.tv_quota_base_authtitle);
            tv_quota_base_authtitle.setText(Html.fromHtml(strAuthTitle));
            baseView.setOnClickListener(null);
            baseView.setTag(key);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertUtil.dip2px(activity, 40));
            baseView.setLayoutParams(lp);
            mTitleList.add(baseView);
        }
    }

    private void sortHigher() {
        mDetailList = initData(mBean);
        View bottom_line = null;
        mBaseList=new ArrayList<>();
        mHigherList=new ArrayList<>();
        int lastType=0;
        boolean isBase=false,isHigherBase=false,isHighestBase=false;

        // The sort is ascending by type. Collections.sort is stable, so items of the same type
        // keep their server order. For example, types [2,1,4,1] become [1,1,2,4], which puts the
        // appended button item last.
        Collections.sort(mDetailList, new Comparator<LiftQuotaDetailBean>() {
            @Override
            public int compare(LiftQuotaDetailBean o1, LiftQuotaDetailBean o2) {
                return o1.getType()>o2.getType()?1:(o1.getType()==o2.getType())?0:-1;
            }
        });

        for (LiftQuotaDetailBean item : mDetailList) {
            // 类型变化时隐藏上一组最后一项的底部分割线
            if (bottom_line != null && item.getType() !=  lastType) {
                bottom_line.setVisibility(View.GONE);
            }
            lastType = item.getType();
            // Only types 1 to 3 get an inflated row. Any other type, including the button item,
            // takes the else branch and gets no row of its own.
            if (item.getType()==AuthType.BaseType.type || item.getType()==AuthType.HigherType.type ||item.getType()==AuthType.HighestType.type){
                View view = LayoutInflater.from(activity).inflate(R.layout.layout_liftquota_item, mLl_quota_context, false);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertUtil.dip2px(activity, 60));
                view.setLayoutParams(lp);
                Holder holder=new Holder();
                holder.iv_pic=(KDLCImageView) view.findViewById(R.id.iv_pic);
                holder.tv_title=(TextView) view.findViewById(R.id.tv_title);
                holder.tv_status=(TextView) view.findViewById(R.id.tv_status);
                holder.tv_info=(TextView) view.findViewById(R.id.tv_info);
                holder.v_bottom_line=view.findViewById(R.id.v_bottom_line);
                bottom_line=holder.v_bottom_line;
                // Logo choice: if the status is 0 and logo2 is non-blank, logo2 is used; otherwise
                // logo is used when non-blank. If both are blank, no image is loaded.
                if (item.getStatus() == 0 && !StringUtil.isBlank(item.getLogo2())) {
                    MyApplication.getFrescoImageLoader().loadImage(item.getLogo2(), holder.iv_pic);
                } else if (!StringUtil.isBlank(item.getLogo())) {
                    MyApplication.getFrescoImageLoader().loadImage(item.getLogo(), holder.iv_pic);
                }
                holder.tv_title.setText(Html.fromHtml(item.getTitle()));
                holder.tv_info.setText(Html.fromHtml(item.getSubtitle()));
                holder.tv_status.setText(Html.fromHtml(item.getOperator()));
                view.setTag(item);
                // If several rows carry the fund tag, the last one wins.
                if(item.getTag() == CertificationFunFactory.TAG_QUOTA_ACCUMULCATION_FUND){
                    popParentView = view;
                }

                if(item.getType()==AuthType.BaseType.type){
                    // The "1" title is placed once, before the first base row. If there is no "1"
                    // key, isBase stays false and the search repeats for each later base row.
                    if(!isBase){
                        for(View title : mTitleList){
                            if(title.getTag().equals(AUTH_TITLE_INDEX_ONE)){
                                addSubContentView(title);
                                isBase=true;
                                break;
                            }
                        }
                    }
                    mBaseList.add(view);
                    addSubContentView(view);
                }else if(item.getType()==AuthType.HigherType.type){
                    // The "2" title is only queued in mHigherList, not added to the layout, so it
                    // appears together with the higher rows.
                    if(!isHigherBase){
                        for(View title : mTitleList){
                            if(title.getTag().equals(AUTH_TITLE_INDEX_TWO)){
                                mLl_quota_context.getChildAt(mLl_quota_context.getChildCount() - 1);
                                mHigherList.add(title);
                                isHigherBase=true;
                                break;
                            }
                        }
                    }
                    mHigherList.add(view);
                }else if(item.getType()==AuthType.HighestType.type){
                    if(!isHighestBase){
                        for(View title : mTitleList){
                            if(title.getTag().equals(AUTH_TITLE_INDEX_THREE)){
                                mHigherList.add(title);
                                isHighestBase=true;
                                break;
                            }
                        }
                    }
                    mHigherList.add(view);
                }
            }else{
                // The pay-card view is queued only when the activity's card type is 2 and its
                // button type is non-zero. This is checked for each item of another type.
                if(activity.getCardType()==2 && activity.getShowButtonType()!=0){
                    mHigherList.add(activity.payCardView);
                }
            }
        }
        // The last row placed has its divider hidden as well, since no type change follows it.
        if (bottom_line != null) {
            bottom_line.setVisibility(View.GONE);
        }

        // Listeners are attached only after both lists are complete. Title views are tagged with a
        // String, so they fail the instanceof check and taps on them do nothing.
        setOnItemClickListener();

        showGjjHint();
    }

    /**
     * Relies on the view already having RelativeLayout.LayoutParams, which the cast requires. For
     * example, if the last child has id 1003, the new view gets id 1004 and the rule BELOW 1003.
     */
    private void addSubContentView(View view){
        view.setId(++itemViewId);
        if (mLl_quota_context.getChildCount() == 0) {
            mLl_quota_context.addView(view);
        } else {
            int childCount = mLl_quota_context.getChildCount( ) - 1;
            int lastid = mLl_quota_context.getChildAt(childCount).getId();
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutparams.addRule(RelativeLayout.BELOW, lastid);
            view.setLayoutParams(layoutparams);
            mLl_quota_context.addView(view);
        }
    }

    /**
     * A 1dp divider, stacked like any other row.
     */
    private void addDivider(){
        View view = LayoutInflater.from(activity).inflate(R.layout.view_divider, mLl_quota_context, false);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ConvertUtil.dip2px(activity, 1));
        view.setLayoutParams(lp);
        addSubContentView(view);
    }

    /**
     * Posted to the root's queue, so it runs after the current build finishes. popParentView may
     * still be null at that point.
     */
    public void showGjjHint() {
        mLl_quota_context.post(new Runnable() {
            @Override
            public void run() {
                gjjTipViewHolder.add2ContentLayoutIfNeed(mLl_quota_context, popParentView);
            }
        });
    }

    /**
     * Copies the server list so that sorting does not reorder the response. It then appends one
     * ButtonType item, filled with the agreement's title and link when an agreement is present.
     */
    private List<LiftQuotaDetailBean> initData(LiftQuotaResponseBean bean) {
        List<LiftQuotaDetailBean> newList = new ArrayList<>();
        for (LiftQuotaDetailBean item : bean.getItem().getList()) {
            newList.add(item);
        }
        LiftQuotaDetailBean itemBtn = new LiftQuotaDetailBean();
        itemBtn.setType(AuthType.ButtonType.type);
        if(bean.getItem().getAgreement()!=null){
            itemBtn.setTitle(bean.getItem().getAgreement().getTitle());
            itemBtn.setUrl(bean.getItem().getAgreement().getLink());
        }
        newList.add(itemBtn);
        return newList;
    }

    class Holder{
        KDLCImageView iv_pic;
        TextView tv_status;
        TextView tv_info;
        TextView tv_title;
        View v_bottom_line;
    }

    /**
     * The last queued view is removed first, in case it was already added on its own. Then a
     * divider is placed and each queued view is appended in order. A view tagged "button" is
     * placed and ends the loop without the trailing divider.
     */
    private void showHigher() {
        mLl_quota_context.removeView(mHigherList.get(mHigherList.size() - 1));
        addDivider();
        for(View convertview : mHigherList){
            if("button".equals(convertview.getTag())){
                addSubContentView(convertview);
                return;
            }else{
                addSubContentView(convertview);
                isShowHigh = true;
                // With card type 2, the activity's button is refreshed after each non-button view
                // is appended.
                if(activity.getCardType()==2){
                    activity.dealButton(activity.getCardType());
                }
            }
        }
        addDivider();
    }

    /**
     * Removes every queued view, then re-adds only the last one. This mirrors the collapsed branch
     * in dealAuthItemView.
     */
    private void hideHigher() {
        for(View convertview : mHigherList){
            mLl_quota_context.removeView(convertview);
            isShowHigh = false;
            Animation shake = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.auth_shake_y);
            shake.setRepeatCount(Animation.INFINITE);
        }
        addSubContentView(mHigherList.get(mHigherList.size()-1));
    }

    /**
     * Covers the base rows and the queued views; title views added directly to the layout are not
     * included. Taps go through NoDoubleClickListener, and only views tagged with a
     * LiftQuotaDetailBean reach clickItem.
     */
    private void setOnItemClickListener() {
        List<View> list=new ArrayList<>();
        list.addAll(mBaseList);
        list.addAll(mHigherList);
        Log.e("当前的值：",list.size()+"");
        for (View convertView : list) {
            convertView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if(view.getTag() instanceof LiftQuotaDetailBean){
                        LiftQuotaDetailBean item = (LiftQuotaDetailBean) view.getTag();
                        CertificationFunFactory.clickItem(real_verify_status,work_info_status,item,activity);

                    }
                }
            });
        }
    }
}
