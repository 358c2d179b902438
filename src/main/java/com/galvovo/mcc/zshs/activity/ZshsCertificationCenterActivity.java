/*
 * Shows the zshs certification list and routes taps on its items. Each onResume fetches the
 * verification info again. The response replaces the list, stores the personal and work statuses
 * that later taps send, sets the tips text, decides whether the footer button stays and is
 * enabled, and saves a bank card URL. A tap builds a WebViewJSBean whose type and extra fields
 * depend on the item's tag, and VRRequest routes it. The footer button, labelled from the "from"
 * extra, opens the popular models screen, or for "price" fetches the home index and requests loan
 * confirmation.
 */
package com.galvovo.mcc.zshs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.certification_center.person_info.PersonalDetailActivity;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.router.VRRequest;
import com.galvovo.mcc.common.webview.bean.AccumulcationNFundInfoBean;
import com.galvovo.mcc.common.webview.bean.EmailBillsBean;
import com.galvovo.mcc.common.webview.bean.WebViewJSBean;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.app.NewHomeIndexResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaDetailBean;
import com.galvovo.mcc.repository.http.entity.cc.main.LiftQuotaResponseBean;
import com.galvovo.mcc.repository.http.entity.loan.ConfirmLoanBean;
import com.galvovo.mcc.repository.http.entity.loan.ConfirmLoanResponseBean;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.cc.main.LiftQuotaRequestBean;
import com.galvovo.mcc.repository.http.param.loan.ConfirmLoanRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.mcc.zshs.adapter.ZshsCertificationCenterAdapter;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZshsCertificationCenterActivity extends MyBaseActivity {
    /**
     * Each item's getTag() is compared with these values in the tap switch. Tags 10 and 11, and
     * any other value not listed here, go to the default branch.
     */
    private static final int TAG_QUOTA_PERSONAL = 1;//个人信息
    private static final int TAG_QUOTA_WORK = 2;//工作信息
    private static final int TAG_QUOTA_CONTACT = 3;//紧急联系人
    private static final int TAG_QUOTA_BANK = 4;//银行卡
    private static final int TAG_QUOTA_PHONE = 5;//手机运营商
    private static final int TAG_QUOTA_CARD = 6;//绑定银行卡
    private static final int TAG_QUOTA_MORE = 7;//更多信息
    private static final int TAG_QUOTA_ZMXY = 8;//芝麻信用
    private static final int TAG_QUOTA_ALIPAY = 9;//支付宝
    private static final int TAG_QUOTA_PAYCARD = 12;//储蓄卡认证
    public static final int TAG_QUOTA_ACCUMULCATION_FUND = 13;//公积金
    private static final int TAG_QUOTA_SOCIAL_SECURITY_CARD = 14;//社保认证
    private static final int TAG_QUOTA_EMAIL_BILLS = 15;//邮箱认证
    private static final int TAG_QUOTA_WECHAT = 16;//微信认证
    /**
     * Null at first, so the adapter is built with no data. Each successful response in getData
     * replaces it.
     */
    private List<LiftQuotaDetailBean> mCertificationList = null;
    private ZshsCertificationCenterAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private ToolBarTitleView mTitle_zcca;
    private TextView mTv_tips;
    private List<String> mTitleList;//认证列表数据
    private int mRealVerify;//实人认证字段
    /**
     * "mine" and "price" each set the button label and its action. Any other value leaves the
     * layout's text, and a tap on the button then does nothing.
     */
    private String mFromString;//跳转来源
    private View mFootView;
    private TextView mTv_button;

    /**
     * getData fills both statuses, and every item tap copies them into the verify info. A tap
     * before the first response therefore sends 0 for both.
     */
    private int mWorkInfoStatus;//工作信息状态
    private int mRealVerifyStatus;//个人信息状态,是否可以点击值的改变

    @Override
    public void initView(Bundle bundle) {
        setContentView(R.layout.activity_zshs_certification_center);
        mFromString = getIntent().getStringExtra("from");
        mTitle_zcca = (ToolBarTitleView) findViewById(R.id.title_zcca);
        mTv_tips = (TextView) findViewById(R.id.tv_tips);
        mRealVerify = getIntent().getIntExtra("state", 0);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_zcca);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ZshsCertificationCenterAdapter(R.layout.item_zshs_certification_center, mCertificationList);
        mRecyclerView.setAdapter(mAdapter);

        // The view is inflated with the RecyclerView's parent only for layout params and is not
        // attached there. addFooterView adds it to the adapter.
        mFootView = getLayoutInflater().inflate(R.layout.footview_zshs_certification_center, (ViewGroup) mRecyclerView.getParent(), false);
        mTv_button = (TextView) mFootView.findViewById(R.id.tv_button);
        mAdapter.addFooterView(mFootView);
        if ("mine".equals(mFromString)) {
            mTv_button.setText("免费估价");
        } else if ("price".equals(mFromString)) {
            mTv_button.setText("下一步");
        }
    }

    @Override
    public void loadData() {

    }


    @Override
    public void initLisenter() {
        mTitle_zcca.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        mTv_button.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // For "mine", this screen is replaced by the popular models screen. For "price",
                // the screen stays open until toLoan succeeds and finishes it.
                if ("mine".equals(mFromString)) {
                    startActivity(new Intent(ZshsCertificationCenterActivity.this, ZshsPopularModelsActivity.class));
                    finish();
                } else if ("price".equals(mFromString)) {
                    loadOldIndexData();
                }

            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The item comes from the adapter's current data, which is the list from the
                // latest getData response.
                LiftQuotaDetailBean itemBean = (LiftQuotaDetailBean) baseQuickAdapter.getData().get(position);
                if (itemBean == null) {
                    return;
                }
                int type = itemBean.getTag();
                WebViewJSBean bean = new WebViewJSBean();
                MoreContentBean.VerifyInfoBean verify_info = new MoreContentBean.VerifyInfoBean();

                //设置个人信息和工作信息状态
                verify_info.setReal_verify_status(mRealVerifyStatus);
                verify_info.setReal_work_status(mWorkInfoStatus);

                // Only some branches attach verify_info, the item URL or an extra info bean. Every
                // branch sets a type string for the router, and the default branch covers any tag
                // without a case.
                switch (type) {
                    case TAG_QUOTA_PERSONAL:
                        BuriedPointCount.InforEnter.buriedPoint("认证中心-个人信息");
                        bean.setType(String.valueOf(1001));
                        break;
                    case TAG_QUOTA_WORK:
                        BuriedPointCount.InforEnter.buriedPoint("认证中心-工作信息");
                        bean.setType(String.valueOf(1002));
                        break;
                    case TAG_QUOTA_CONTACT:
                        BuriedPointCount.InforEnter.buriedPoint("认证中心-紧急联系人");
                        bean.setType(String.valueOf(1003));
                        break;
                    // The bank branch adds the item's own status as the bind bank card status on
                    // top of the personal and work statuses.
                    case TAG_QUOTA_BANK:
                        BuriedPointCount.InforEnter.buriedPoint("认证中心-收款银行卡");
                        bean.setType(String.valueOf(1004));
                        verify_info.setReal_bind_bank_card_status(itemBean.getStatus());
                        bean.setVerify_info(verify_info);
                        bean.setUrl(itemBean.getUrl());
                        break;
                    case TAG_QUOTA_PHONE:
                        BuriedPointCount.InforEnter.buriedPoint("认证中心-手机运营商");
                        bean.setType(String.valueOf(1005));
                        bean.setUrl(itemBean.getUrl());
                        bean.setVerify_info(verify_info);
                        break;
                    case TAG_QUOTA_CARD:
                        bean.setType(String.valueOf(1006));
                        break;
                    case TAG_QUOTA_MORE:
                        BuriedPointCount.InforEnter.buriedPoint("认证中心-更多信息");
                        bean.setType(String.valueOf(1007));
                        bean.setUrl(itemBean.getUrl());
                        break;
                    case TAG_QUOTA_ZMXY:
                        bean.setType(String.valueOf(1008));
                        bean.setUrl(itemBean.getUrl());
                        bean.setVerify_info(verify_info);
                        BuriedPointCount.InforEnter.buriedPoint("认证中心-芝麻信用");
                        break;
                    // The Alipay branch puts the item's status into verify_info but logs no tap
                    // event.
                    case TAG_QUOTA_ALIPAY:
                        bean.setType(String.valueOf(1009));
                        bean.setUrl(itemBean.getUrl());
                        verify_info.setReal_alipay_status(itemBean.getStatus());
                        bean.setVerify_info(verify_info);
                        break;
                    case TAG_QUOTA_PAYCARD:
                        bean.setType(String.valueOf(1012));
                        bean.setUrl(itemBean.getUrl());
                        bean.setVerify_info(verify_info);
                        break;
                    // The item's status and error message go into a separate fund info bean, and
                    // no URL is set.
                    case TAG_QUOTA_ACCUMULCATION_FUND://公积金
                        BuriedPointCount.InforEnter.buriedPoint("认证中心-公积金");
                        bean.setType(String.valueOf(1013));
                        bean.setVerify_info(verify_info);
                        AccumulcationNFundInfoBean accumulcationNFundInfoBean = new AccumulcationNFundInfoBean();
                        accumulcationNFundInfoBean.setStatus(itemBean.getStatus());
                        accumulcationNFundInfoBean.setError_message(itemBean.getError_message());
                        bean.setAccumulcatoin_fund_info(accumulcationNFundInfoBean);
                        break;
                    case TAG_QUOTA_SOCIAL_SECURITY_CARD:

                        bean.setType(String.valueOf(1014));
                        bean.setUrl(itemBean.getUrl());
                        bean.setVerify_info(verify_info);
                        break;
                    // Like the fund branch, the status and error message go into an email bills
                    // bean rather than a URL.
                    case TAG_QUOTA_EMAIL_BILLS: //邮箱账单

                        bean.setType(String.valueOf(1015));
                        bean.setVerify_info(verify_info);
                        //邮箱账单
                        EmailBillsBean emailBillsBean = new EmailBillsBean();
                        emailBillsBean.setStatus(itemBean.getStatus());
                        emailBillsBean.setError_message(itemBean.getError_message());
                        bean.setEmail_bills_info(emailBillsBean);

                        break;
                    // The item's status is set directly on the bean, and no verify info or URL is
                    // attached.
                    case TAG_QUOTA_WECHAT: //微信认证
                        BuriedPointCount.InforEnter.buriedPoint("认证中心-微信认证");
                        bean.setType(String.valueOf(14));
                        bean.setStatus(itemBean.getStatus());
                        break;
                    default:
                        bean.setType(String.valueOf(1020));
                        bean.setUrl(itemBean.getUrl());
                        break;
                }
                // The bean is routed from this activity, so the target screen opens on top of this
                // one.
                new VRRequest(bean).setActivity(activity).router();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        //请求认证列表
        LiftQuotaRequestBean bean = new LiftQuotaRequestBean();
        HttpApi.cc().getVerificationInfo(ZshsCertificationCenterActivity.this, bean, new HttpCallback<LiftQuotaResponseBean>() {
            @Override
            public void onSuccess(int code, String msg, LiftQuotaResponseBean model) {
                // A null model leaves the list, tips and footer from the previous refresh as they
                // were.
                if (model == null) {
                    return;
                }

                //个人信息状态
                mRealVerifyStatus = model.getItem().getReal_verify_status();
                //工作信息状态
                mWorkInfoStatus = model.getItem().getWork_info_status();

                mCertificationList = model.getItem().getList();
                mAdapter.setNewData(mCertificationList);

                // The list title is rendered as HTML, so markup sent by the server is styled in
                // the tips view.
                mTv_tips.setText(Html.fromHtml(model.getItem().getList_title()));

                // With no button data, or is_click equal to 9, the footer is removed. Nothing in
                // this class adds it back, so it stays gone on later refreshes. An is_click of 1
                // enables the button, and any other value disables it.
                if (model.getItem().getBtn() == null || model.getItem().getBtn().getIs_click() == 9) {
                    if (mAdapter.getFooterLayoutCount() > 0) {
                        mAdapter.removeAllFooterView();
                    }
                } else if (model.getItem().getBtn().getIs_click() == 1) {
                    mTv_button.setClickable(true);
                    mTv_button.setEnabled(true);
                } else {
                    mTv_button.setClickable(false);
                    mTv_button.setEnabled(false);
                }


                //每次回到这里重置一次银行卡地址
                for (LiftQuotaDetailBean liftQuotaDetailBean : model.getItem().getList()) {
                    // The URL is saved only for a bank item whose status is 1 while the personal
                    // status is also 1. Each match overwrites the last, so the last matching
                    // item's URL is kept.
                    if (liftQuotaDetailBean.getTag() == TAG_QUOTA_BANK && mRealVerifyStatus == 1 && liftQuotaDetailBean.getStatus() == 1) {
                        //保存银行卡跳转地址
                        SPApi.config().saveUrlReplaceBankCard(liftQuotaDetailBean.getUrl());
                    }

                }

            }

            @Override
            public void onFailed(HttpError error) {
            }
        });


    }


    /**
     * Builds mTitleList from the list_name JSON string by taking the "title" of each key's object,
     * in the order the JSONObject gives its keys. Malformed JSON throws JSONException to the
     * caller.
     */
    private void jsonParse(LiftQuotaResponseBean model) throws JSONException {
        mTitleList = new ArrayList<>();
        JSONObject listNameJson = new JSONObject(model.getItem().getList_name());
        for (Iterator<String> keys = listNameJson.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject dataJson = listNameJson.optJSONObject(key);
            String title = dataJson.optString("title");
            mTitleList.add(title);
        }
    }


    /**
     * Fetches the home index for the maximum amount and days, then requests the loan confirmation.
     * A failure shows the server message.
     */
    private void loadOldIndexData() {
        HttpApi.app().getIndex(this, new BaseRequestBean(), new HttpCallback<NewHomeIndexResponseBean>() {
            @Override
            public void onSuccess(int code, String msg, NewHomeIndexResponseBean model) {
                // A successful call with a null model does nothing, so the user stays on this
                // screen.
                if (model != null) {
                    toLoan(model);
                }
            }

            @Override
            public void onFailed(HttpError error) {
                showToast(error.getErrMessage());
            }

        });


    }

    /**
     * Sends a confirm-loan request using the maximum amount and days from the home index. On
     * success with an item, it opens order confirmation with the same amount and days and closes
     * this screen.
     */
    private void toLoan(final NewHomeIndexResponseBean indexData) {
        ConfirmLoanRequestBean bean = new ConfirmLoanRequestBean();
        if (indexData != null) {
            // The index amount is divided by 100 before it is sent, for example 300000 becomes
            // 3000. The same division is repeated for the "loan_amount" extra.
            bean.setMoney(indexData.getAmounts_max() / 100);
            bean.setPeriod(indexData.getAmount_days());
        }
        bean.setCard_type(1);
        // The loading view shown here is hidden in both callbacks, including the early return for
        // code 10.
        MyApplication.loadingDefault(this);
        HttpApi.loan().getConfirmLoan(this, bean, new HttpCallback<ConfirmLoanResponseBean>() {
            @Override
            public void onSuccess(int code, String msg, ConfirmLoanResponseBean model) {
                ViewUtil.hideLoading();
                // Code 10 shows the server message in a dialog whose confirm listener does
                // nothing, so the screen stays open and no order screen is started.
                if (code == 10) {
                    new AlertDialog(ZshsCertificationCenterActivity.this).builder()
                            .setTitle("温馨提示").setMsg(msg)
                            .setPositiveBold()
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).show();
                    return;
                }

                // Only a response with an item leads on. Otherwise the loading view is hidden and
                // nothing else happens.
                if (model != null && model.getItem() != null) {
                    Intent intent = new Intent(ZshsCertificationCenterActivity.this, ZshsOrderConfirmationActivity.class);
                    ConfirmLoanBean confirmBean = model.getItem();
                    intent.putExtra("loan", confirmBean);
                    intent.putExtra("loan_amount", indexData.getAmounts_max() / 100);
                    intent.putExtra("loan_days", indexData.getAmount_days());
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                showToast(error.getErrMessage());
            }

        });
    }

    /**
     * Shows a dialog that can't be dismissed by going back. The confirm button opens
     * PersonalDetailActivity on top of this screen, and the cancel button's listener does nothing.
     */
    protected void showTip(String msg) {
        new AlertDialog(this).builder()
                .setCancelable(false)
                .setMsg(msg)
                .setPositiveBold()
                .setPositiveColor(R.color.theme_color)
                .setPositiveButton("去认证", new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        startActivity(new Intent(ZshsCertificationCenterActivity.this, PersonalDetailActivity.class));
                    }
                })
                .setNegativeButton("取消", false, getResources().getColor(R.color.color_666666), new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                    }
                }).show();
    }

}
