/*
 * Builds the certification center's grid of authentication items inside a caller-supplied
 * RelativeLayout and wires up their clicks. dealAuthItemView is the entry point. It adds a
 * vertical LinearLayout to the root, caches the phone item's URL and builds section-title views
 * from a JSON string. sortHigher then sorts the item beans by type, lays them out three per row
 * under their titles, appends a bottom tips view and installs click listeners. Those listeners
 * read the verification status saved by the last dealAuthItemView call, and a non-blank
 * message_box in the response also opens a one-button alert.
 */
package com.galvovo.mcc.certification_center.fun;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.NewCertificationCenterActivity;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaDetailBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaResponseBean;
import com.galvovo.mcc.repository.http.param.cc.main.LiftQuotaRequestBean;
import com.galvovo.mcc.repository.image.GlideUrlWrapper;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.PermissionUtil;
import com.galvovo.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns the views built from each response it is given; calling dealAuthItemView again
 * adds another vertical layout to the same root without removing the previous one.
 */
public class NewCertificationFunViewHolder {
    private NewCertificationCenterActivity activity;
    private RelativeLayout mLl_quota_context;
    private LinearLayout rootView;
    private final int ITEM_LINE_COUNT_NUM = 3;

    /**
     * The sorted item beans from the last response plus one appended ButtonType bean; null until
     * dealAuthItemView has run.
     */
    private List<LiftQuotaDetailBean> mDetailList;
    /**
     * Item views per tier, in layout order; setOnItemClickListener attaches listeners only to
     * these three lists, so type-4 or unknown-type beans get neither a view nor a listener.
     */
    private List<View> mBaseList;
    private List<View> mHigherList;
    private List<View> mHighestList;
    /**
     * Title views built from list_name, each tagged with its JSON key string, which sortHigher
     * matches against the AUTH_TITLE_INDEX constants.
     */
    private List<View> mTitleList;

    private LiftQuotaResponseBean mBean;

    /**
     * Copied from the response in each dealAuthItemView call; a value of exactly 1 lets item
     * clicks go to CertificationFunFactory, and any other value shows the
     * complete-your-information dialog.
     */
    private int real_verify_status;

    /**
     * Once this holds a non-empty URL, later responses on this instance no longer look up the
     * phone item.
     */
    private String mobile_url;

    private int work_info_status;

    /**
     * Codes compared with LiftQuotaDetailBean.getType(): 1 to 3 choose the tier section an item
     * goes into, and 4 marks the bean that initData appends.
     */
    private enum AuthType {
        BaseType(1),
        HigherType(2),
        HighestType(3),
        ButtonType(4),
        ;
        private int type;

        AuthType(int type) {
            this.type = type;
        }
    }

    //标题对应类型
    private final static String AUTH_TITLE_INDEX_ONE = "1";
    /**
     * These must equal keys of the list_name JSON object; a tier's title is inserted only if a key
     * equal to its constant exists.
     */
    private final static String AUTH_TITLE_INDEX_TWO = "2";
    private final static String AUTH_TITLE_INDEX_THREE = "3";


    /**
     * The root is never cleared, here or later; views are only added to it.
     */
    public NewCertificationFunViewHolder(NewCertificationCenterActivity activity, RelativeLayout root) {
        super();
        this.activity = activity;
        mLl_quota_context = root;
    }

    public RelativeLayout getRootView() {
        return mLl_quota_context;
    }

    /**
     * Returns the live list, so callers see the sorted order, including the trailing ButtonType
     * bean.
     */
    public List<LiftQuotaDetailBean> getDetailList() {
        return mDetailList;
    }

    /**
     * Takes the first bean whose tag equals the phone tag, caches its URL and persists it through
     * SPApi; does nothing for a null or empty list or when a URL is already cached.
     */
    private void getMobileInfo(List<LiftQuotaDetailBean> list) {
        if (list != null && !list.isEmpty()) {
            if (TextUtils.isEmpty(mobile_url)) {
                for (LiftQuotaDetailBean detailBean : list) {
                    if (detailBean.getTag() == CertificationFunFactory.TAG_QUOTA_PHONE) {
                        mobile_url = detailBean.getUrl();
                        SPApi.app().setFirstCCMobileUrl(mobile_url);
                        return;
                    }
                }
            }
        }
    }


    /***
     * 每一部分的数据分类
     */
    public void dealAuthItemView(LiftQuotaResponseBean mBean) {
        // Order matters: rootView must exist before jsonParse and sortHigher inflate into it and
        // add to it, and mTitleList must be filled before sortHigher looks titles up.
        this.mBean = mBean;
        addVerticalLayout();
        if (mBean != null && mBean.getItem() != null) {
            getMobileInfo(mBean.getItem().getList());
        }
        real_verify_status = mBean.getItem().getReal_verify_status();
        work_info_status = mBean.getItem().getWork_info_status();
        mTitleList = new ArrayList<>();    //分类的标题
        mDetailList = new ArrayList<>();  //类型的数据
        // If list_name is not valid JSON, the JSONObject constructor throws before any title is
        // built; sortHigher still lays out every item, just without section titles.
        try {
            jsonParse();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sortHigher();


        //消息提醒
        String messageBox = mBean.getItem().getMessage_box();
        // The dialog can only be closed with its button; pressing it sends an empty
        // LiftQuotaRequestBean to getAppActiveShowTop and ignores both success and failure.
        if (!StringUtil.isBlank(messageBox)) {
            new AlertDialog(activity).builder()
                    .setCancelable(false)
                    .setMsg(mBean.getItem().getMessage_box())
                    .setPositiveBold()
                    .setPositiveButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiftQuotaRequestBean bean = new LiftQuotaRequestBean();
                            HttpApi.info().getAppActiveShowTop(activity, bean, new HttpCallback<String>() {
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


    }

    /**
     * 解析服务器返回的Josn
     */
    private void jsonParse() throws JSONException {
        // Key order comes from JSONObject.keys(), so the order of mTitleList carries no meaning;
        // sortHigher finds each title by its tag instead.
        JSONObject list_name = new JSONObject(mBean.getItem().getList_name());
        Iterator iterator = list_name.keys();
        while (iterator.hasNext()) {
            String key_index = (String) iterator.next();
            JSONObject key_item = list_name.optJSONObject(key_index);
            String title = key_item.optString("title");
            // rootView is passed only so the layout parameters resolve; the view is attached
            // later, by sortHigher, when the first item of its tier appears.
            View baseView = LayoutInflater.from(activity).inflate(R.layout.layout_liftquota_text_new, rootView, false);
            TextView tv_quota_base_authtitle = (TextView) baseView.findViewById(R.id.tv_quota_base_authtitle);
            tv_quota_base_authtitle.setText(Html.fromHtml(title));
            // Passing null still makes the view clickable, so taps on a title are consumed without
            // any action.
            baseView.setOnClickListener(null);
            baseView.setTag(key_index);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, ConvertUtil.dip2px(activity, 40f));
            baseView.setLayoutParams(lp);
            mTitleList.add(baseView);
        }
    }

    /***
     * 数据的分类
     */
    private void sortHigher() {
        // initData returns a new list, so the sort below does not reorder the response's own list.
        mDetailList = initData(mBean);
        mBaseList = new ArrayList<>();
        mHigherList = new ArrayList<>();
        mHighestList = new ArrayList<>();

        LinearLayout baseLayoutParent = null;
        LinearLayout higherLayoutParent = null;
        LinearLayout highestLayoutParent = null;
        // Each tier counts the position within its current row from 1 to 3, and position 1 starts
        // a new horizontal row. For example, five base items give rows of 3 and 2; a sixth fills
        // the second row and a seventh opens a third.
        int baseLine = 1;
        // Because isBase starts true, the title keyed "1" is never inserted; the tier-2 and tier-3
        // titles are inserted just before the first item of their tier.
        boolean isBase = true;
        int higherLine = 1;
        boolean isHigherBase = false;
        int highestLine = 1;
        boolean isHighestBase = false;
        // Sorts ascending by type. Collections.sort is stable, so items of one type keep the
        // server's order, and every type-1 item comes before type-2 and type-3 items, which is
        // what keeps each tier's rows together under its title.
        Collections.sort(mDetailList, new Comparator<LiftQuotaDetailBean>() {
            @Override
            public int compare(LiftQuotaDetailBean lhs, LiftQuotaDetailBean rhs) {
                return lhs.getType() > rhs.getType() ? 1 : (lhs.getType() == rhs.getType() ? 0 : -1);
            }
        });
        for (LiftQuotaDetailBean liftQuotaDetailBean : mDetailList) {
            int type = liftQuotaDetailBean.getType();
            // Only types 1 to 3 get an item view; the appended type-4 bean and any other type fall
            // to the else branch and are not rendered.
            if (type == AuthType.BaseType.type || type == AuthType.HigherType.type || type == AuthType.HighestType.type) {

                View convertView = LayoutInflater.from(activity).inflate(R.layout.layout_liftquota_item_new, rootView, false);
                Holder holder = new Holder();
                holder.iv_pic = (KDLCImageView) convertView.findViewById(R.id.item_icon_iv);
                holder.tv_title = (TextView) convertView.findViewById(R.id.item_title_tv);
                holder.tv_message = (TextView) convertView.findViewById(R.id.item_message_tv);
                // A blank logo skips image loading and leaves the image view as the layout defines
                // it.
                if (!StringUtil.isBlank(liftQuotaDetailBean.getLogo())) {
                    GlideUrlWrapper.get(liftQuotaDetailBean.getLogo(), Glide.with(activity)).centerCrop().into(holder.iv_pic);
                }
                holder.tv_title.setText(Html.fromHtml(liftQuotaDetailBean.getTitle()));

                // The badge needs both text and a color, and its background is cast to
                // GradientDrawable for tinting. An unparsable color makes Color.parseColor throw,
                // and the badge is then cleared and hidden. INVISIBLE, unlike GONE, keeps the
                // badge's space whether or not it shows.
                if (!StringUtil.isBlank(liftQuotaDetailBean.getStatus_msg()) && !StringUtil.isBlank(liftQuotaDetailBean.getStatus_color())) {
                    holder.tv_message.setVisibility(View.VISIBLE);
                    holder.tv_message.setText(liftQuotaDetailBean.getStatus_msg());
                    GradientDrawable myGrad = (GradientDrawable) holder.tv_message.getBackground();
                    try {
                        int color = Color.parseColor(liftQuotaDetailBean.getStatus_color());
                        myGrad.setColor(color);
                    } catch (Exception e) {
                        holder.tv_message.setText("");
                        holder.tv_message.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.tv_message.setVisibility(View.INVISIBLE);
                }

                // The bean is stored as the tag so the click listener can recover which item was
                // tapped.
                convertView.setTag(liftQuotaDetailBean);
                if (type == AuthType.BaseType.type) {
                    if (!isBase) {
                        for (View titleView : mTitleList) {
                            // If no title has this tag, the flag stays false and the search simply
                            // repeats for each item of the tier.
                            if (titleView.getTag().equals(AUTH_TITLE_INDEX_ONE)) {
                                rootView.addView(titleView);
                                isBase = true;
                                break;
                            }
                        }
                    }
                    mBaseList.add(convertView);
                    if (baseLine == 1) {
                        baseLayoutParent = getHorizontalLayout();
                        rootView.addView(baseLayoutParent);
                    }

                    // Each tier keeps its own parent and counter, so a row never mixes tiers; a
                    // tier whose last row is short leaves that row short.
                    baseLayoutParent.addView(convertView);    //将item添加进入布局
                    if (baseLine == 3) {
                        baseLine = 1;
                    } else {
                        baseLine++;
                    }
                } else if (type == AuthType.HigherType.type) {
                    if (!isHigherBase) {
                        for (View titleView : mTitleList) {
                            if (titleView.getTag().equals(AUTH_TITLE_INDEX_TWO)) {
                                rootView.addView(titleView);
                                isHigherBase = true;
                                break;
                            }
                        }
                    }
                    mHigherList.add(convertView);

                    if (higherLine == 1) {
                        higherLayoutParent = getHorizontalLayout();
                        rootView.addView(higherLayoutParent);
                    }

                    higherLayoutParent.addView(convertView);

                    if (higherLine == 3) {
                        higherLine = 1;
                    } else {
                        higherLine++;
                    }

                } else if (type == AuthType.HighestType.type) {
                    if (!isHighestBase) {
                        for (View titleView : mTitleList) {
                            if (titleView.getTag().equals(AUTH_TITLE_INDEX_THREE)) {
                                rootView.addView(titleView);
                                isHighestBase = true;
                                break;
                            }
                        }
                    }
                    mHighestList.add(convertView);
                    if (highestLine == 1) {
                        highestLayoutParent = getHorizontalLayout();
                        rootView.addView(highestLayoutParent);
                    }

                    highestLayoutParent.addView(convertView);    //将item添加进入布局
                    if (highestLine == 3) {
                        highestLine = 1;
                    } else {
                        highestLine++;
                    }

                }

            } else {
                if (activity.getCardType() == 2 && activity.getShowButtonType() != 0) {
                }
            }
        }
        // Added after every row, so the tips view ends up last in rootView.
        addBottomView();
        setOnItemClickListener();
    }

    /**
     * 线性最外层布局，装所有的布局
     */
    private void addVerticalLayout() {
        // Width match-parent and height wrap-content (-1 and -2).
        rootView = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        rootView.setLayoutParams(params);
        rootView.setOrientation(LinearLayout.VERTICAL);
        mLl_quota_context.addView(rootView);
    }


    /**
     * 将每行的三个布局相加
     * return layout
     */
    private LinearLayout getHorizontalLayout() {
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 3 fixes each row at three slots, however many children the row actually
        // receives.
        layout.setWeightSum(3f);
        layout.setBackgroundColor(activity.getResources().getColor(R.color.global_white_color));
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * 添加底部提示布局
     */
    public void addBottomView() {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.view_buttom_tips, rootView, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // The 20 here is raw pixels, not dp, unlike the dp-converted title height.
        params.setMargins(0, 20, 0, 0);
        itemView.setLayoutParams(params);
        rootView.addView(itemView);
    }

    /**
     * 構造分類好的数据接口，聚合数据不全问题可在此处理
     */
    private List<LiftQuotaDetailBean> initData(LiftQuotaResponseBean bean) {
        List<LiftQuotaDetailBean> detailList = new ArrayList<>();
        for (LiftQuotaDetailBean item : bean.getItem().getList()) {
            detailList.add(item);
        }
        // Appended even without an agreement, in which case its title and URL stay unset; type 4
        // sorts it after all tier items.
        LiftQuotaDetailBean buttom = new LiftQuotaDetailBean();
        buttom.setType(AuthType.ButtonType.type);
        if (bean.getItem().getAgreement() != null) {
            buttom.setTitle(bean.getItem().getAgreement().getTitle());
            buttom.setUrl(bean.getItem().getAgreement().getLink());
        }
        detailList.add(buttom);
        return detailList;
    }

    /**
     * 设置点击监听
     */
    private void setOnItemClickListener() {
        // Must run after sortHigher has filled the three lists; called any earlier, it would
        // attach nothing.
        List<View> list = new ArrayList<>();
        list.addAll(mBaseList);
        list.addAll(mHigherList);
        list.addAll(mHighestList);
        Log.e("当前的值：", "" + list.size());
        for (View convertView : list) {

            convertView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof LiftQuotaDetailBean) {
                        LiftQuotaDetailBean liftQuotaDetailBean = (LiftQuotaDetailBean) v.getTag();
                        // The status is persisted on every tap, before the branch.
                        SPApi.app().setFirstCCProcess(real_verify_status);
                        // Only a status of exactly 1 runs the item's own action; every other
                        // value, including 0, leads to the basic-information dialog.
                        if (real_verify_status == 1) {
                            CertificationFunFactory.clickItem(real_verify_status, work_info_status, liftQuotaDetailBean, activity);
                        }
                        else {
                            showFirstCertificationDialog();

                        }
                    }
                }
            });
        }
    }

    /**
     * 显示未完成基础类认证弹框
     */
    private void showFirstCertificationDialog() {
        new AlertDialog(activity).builder()
                .setWidth(0.80f)
                .setCancelable(false)
                .setTitleBlod(false)
                .setTitle("温馨提示")
                .setMsgColor(Color.parseColor("#6B6A6A"))
                .setMsg("请先完善个人信息资料")
                .setNegativeIntColor(Color.parseColor("#989899"))
                .setNegativeButton("好的", null)
                .setPositiveButton("去填写", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With location services on, the user is routed through VRRequest with
                        // type 1001; otherwise a second dialog offers to open the location
                        // settings, and the route is not retried afterwards.
                        if (PermissionUtil.gpsIsOPen(activity)) {
                            WebViewJSBean webViewJSBean = new WebViewJSBean();
                            webViewJSBean.setType(String.valueOf(1001));
                            new VRRequest(webViewJSBean).setActivity(activity).router();
                        }
                        else {
                            new AlertDialog(activity).builder()
                                    .setTitle("“位置服务”未开启")
                                    .setMsg("位置信息可以帮助您获得更低的借款利率")
                                    .setPositiveBold()
                                    .setPositiveButton("立即开启", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PermissionUtil.settingGPS(activity);
                                        }
                                    }).show();

                        }

                    }
                }).show();
    }


    /**
     * Holds the three child views only while one item is bound in sortHigher; it is not stored on
     * the view.
     */
    class Holder {
        KDLCImageView iv_pic;
        TextView tv_title;
        TextView tv_message;
    }

}
