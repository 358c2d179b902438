/*
 * Shows the estimated recovery price for one phone model and its chosen condition options, and
 * routes the apply button according to the user's home-page state. The model and rule string
 * arrive in the intent. loadData fills the description, and requestData fetches the price and
 * copies the matched condition options into selectList, which the three-column grid adapter
 * already holds. onResume refreshes indexBean from the home index call each time the screen
 * returns. The apply button acts only once both mCreatePriceBean and indexBean are set, and then
 * sends the user to login, to toLoan or to the certification center.
 */
package com.galvovo.mcc.zshs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.app.NewHomeIndexResponseBean;
import com.galvovo.mcc.repository.http.entity.loan.ConfirmLoanBean;
import com.galvovo.mcc.repository.http.entity.loan.ConfirmLoanResponseBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.http.param.loan.ConfirmLoanRequestBean;
import com.galvovo.mcc.repository.http.param.zshs.MobilePhoneValueRequestBean;
import com.galvovo.mcc.ucenter.UserCenter;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.mcc.zshs.adapter.DevicePropertiesAdapter;
import com.galvovo.mcc.zshs.adapter.GridMeasureLayoutManage;
import com.galvovo.mcc.zshs.entity.PhoneModelBean;
import com.galvovo.mcc.zshs.entity.PhoneStateBean;
import com.galvovo.mcc.zshs.entity.PhoneStateOptionsBean;
import com.galvovo.mcc.zshs.entity.ZshsCreatepriceResponseBean;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 说明: 评估价格
 */

public class ZshsEstimatePriceActivity extends MyBaseActivity {
    /**
     * Home index data, refreshed on every onResume. Its amount_button picks the apply branch, and
     * its max amount and days feed toLoan.
     */
    private NewHomeIndexResponseBean indexBean;
    private ToolBarTitleView mTitle_zepa;
    private TextView tv_phone_valuation;
    private TextView tv_phone_describe;
    private RelativeLayout mRl_to_choose;
    private TextView mTv_immediately;
    private TextView tv_no_immediately;
    private DevicePropertiesAdapter mAdapter;
    private RecyclerView mRv_situation;
    /**
     * The same list instance is handed to mAdapter in initView, so requestData can fill it and
     * then pass it back through setNewData.
     */
    List<PhoneStateOptionsBean> selectList = new ArrayList<>();
    private PhoneModelBean mPhoneModelBean;
    /**
     * Comma-separated option ids from the previous screen, sent as the rule of the price request.
     */
    private String mSelectedRules;
    /**
     * Set only by a non-null price response; until then the apply button does nothing.
     */
    private ZshsCreatepriceResponseBean mCreatePriceBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zshs_estimate_price);
        // Either extra may be absent; requestData then returns without sending a request, and the
        // price stays empty.
        mPhoneModelBean = (PhoneModelBean) getIntent().getSerializableExtra("phone_model");
        mSelectedRules = getIntent().getStringExtra("selected_rule");
        mTitle_zepa = findViewById(R.id.title_zepa);
        tv_phone_valuation = findViewById(R.id.tv_phone_valuation);
        tv_phone_describe = findViewById(R.id.tv_phone_describe);
        mRl_to_choose = findViewById(R.id.rl_to_choose);
        mTv_immediately = (TextView) findViewById(R.id.tv_immediately);
        tv_no_immediately = (TextView) findViewById(R.id.tv_no_immediately);
        mRv_situation = (RecyclerView) findViewById(R.id.rv_situation);
        // Turns off the grid's own nested scrolling so that it scrolls together with the enclosing
        // layout.
        mRv_situation.setNestedScrollingEnabled(false);
        GridMeasureLayoutManage layoutManager = new GridMeasureLayoutManage(this, 3);
        mRv_situation.setLayoutManager(layoutManager);
        /** 设备属性 适配器**/
        mAdapter = new DevicePropertiesAdapter(R.layout.item_device_properties, selectList);
        mRv_situation.setAdapter(mAdapter);
    }

    @Override
    public void initLisenter() {
        /** 返回**/
        mTitle_zepa.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        /** 重新选择**/
        mRl_to_choose.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Closes this screen so the user returns to the previous one to choose again.
                finish();
            }
        });

        tv_no_immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZshsEstimatePriceActivity.this, MainActivity.class);
                // With these flags an existing MainActivity is brought to the front and the
                // activities above it are cleared, instead of a new copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });

        /** 立即申请
         *  先走申请的逻辑，如果需要进行认证，跳转至认证中心
         * **/
        mTv_immediately.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                // Both the price response and the index response arrive asynchronously, so taps
                // before both are set are ignored. Any amount_button value other than 0, 1 or 2
                // also does nothing.
                if (mCreatePriceBean != null && indexBean != null) {
                    int amountButton = indexBean.getAmount_button();
                    switch (amountButton) {
                        case 0:
                            UserCenter.instance().toLogin(ZshsEstimatePriceActivity.this);
                            break;
                        case 1:
                            toLoan();
                            break;
                        case 2:
                            Intent intent = new Intent(ZshsEstimatePriceActivity.this, ZshsCertificationCenterActivity.class);
                            // Tells the certification screen that it was opened from the price
                            // page.
                            intent.putExtra("from", "price");
                            startActivityToLogin(intent);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        if (mPhoneModelBean != null) {
            // The description is set only when a model was passed; the price itself fills in later
            // from requestData.
            tv_phone_describe.setText(mPhoneModelBean.getName() + ",回收价");
        }
        requestData();
    }

    /**
     * 每次回到界面时重新获取首页数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Repeating the call on every resume picks up changes made on other screens before the
        // next apply tap, such as logging in.
        loadOldIndexData();
    }

    private void loadOldIndexData() {
        HttpApi.app().getIndex(this, new BaseRequestBean(), new HttpCallback<NewHomeIndexResponseBean>() {
            @Override
            public void onSuccess(int code, String message, NewHomeIndexResponseBean data) {
                if (data != null) {
                    // A null result keeps the previous indexBean, and failures are ignored
                    // silently.
                    indexBean = data;
                }
            }

            @Override
            public void onFailed(HttpError error) {
            }
        });
    }

    /**
     * 根据选择结果，请求机型、成色评估价
     */
    private void requestData() {
        if (mPhoneModelBean == null || mSelectedRules == null) {
            return;
        }
        final MobilePhoneValueRequestBean bean = new MobilePhoneValueRequestBean();
        bean.setId(mPhoneModelBean.getId());
        bean.setRule(mSelectedRules);
        HttpApi.zshs().creditMobilePrice(this, bean, new HttpCallback<ZshsCreatepriceResponseBean>() {
            @Override
            public void onSuccess(int code, String message, ZshsCreatepriceResponseBean data) {
                if (data != null) {
                    mCreatePriceBean = data;
                    // Concatenating with "" turns the estimate into text whatever its numeric
                    // type.
                    tv_phone_valuation.setText(data.getEstimate_price() + "");
                    String selectedRule = data.getSelected_rule();
                    // The response's own selected_rule decides which options are shown, not the
                    // mSelectedRules that was sent.
                    String[] selectedIds = selectedRule.split(",");
                    for (int i = 0; i < data.getRule().size(); i++) {
                        for (int y = 0; y < data.getRule().get(i).getInfo().size(); y++) {
                            // An option is kept when its id equals one of the split strings. For
                            // example, selected_rule "3,7" keeps the options with ids 3 and 7 from
                            // every rule group and skips the rest.
                            if (Arrays.asList(selectedIds).contains(data.getRule().get(i).getInfo().get(y).getId())) {
                                // Only the id and rule name are copied into a new bean for the
                                // grid.
                                PhoneStateOptionsBean info = new PhoneStateOptionsBean();
                                info.setId(data.getRule().get(i).getInfo().get(y).getId());
                                info.setRule_name(data.getRule().get(i).getInfo().get(y).getRule_name());
                                selectList.add(info);
                            }
                        }
                    }
                    if (selectList != null && selectList.size() > 0) {
                        // Called only when something matched, so when nothing matches the grid is
                        // left as it was.
                        mAdapter.setNewData(selectList);
                    }
                }
            }

            @Override
            public void onFailed(HttpError error) {
                showToast(error.getErrMessage());
            }
        });
    }


    /**
     * 发起借款确认，成功后跳转至订单确认界面
     */
    private void toLoan() {
        // Money and period stay unset when indexBean is null; the button handler calls this only
        // with indexBean set.
        ConfirmLoanRequestBean requestBean = new ConfirmLoanRequestBean();
        if (indexBean != null) {
            // The maximum amount is divided by 100 before sending, e.g. 500000 becomes 5000. The
            // same value is passed on as loan_amount.
            requestBean.setMoney(indexBean.getAmounts_max() / 100);
            requestBean.setPeriod(indexBean.getAmount_days());
        }
        // Card type 1 is fixed for every request from this screen.
        requestBean.setCard_type(1);
        // The loading indicator shown here is hidden first in both callbacks.
        MyApplication.loadingDefault(this);
        HttpApi.loan().getConfirmLoan(this, requestBean, new HttpCallback<ConfirmLoanResponseBean>() {
            @Override
            public void onSuccess(int code, String message, ConfirmLoanResponseBean data) {
                ViewUtil.hideLoading();
                // Code 10 shows the server message in a dialog whose confirm handler is empty, and
                // no navigation follows.
                if (code == 10) {
                    new AlertDialog(ZshsEstimatePriceActivity.this).builder().setTitle("温馨提示")
                            .setMsg(message).setPositiveBold()
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                } else if (data != null) {
                    if (data.getItem() != null) {
                        // Passes the confirm item, plus the amount and days used in the request,
                        // to the order confirmation screen.
                        Intent intent = new Intent(ZshsEstimatePriceActivity.this, ZshsOrderConfirmationActivity.class);
                        ConfirmLoanBean confirmBean = data.getItem();
                        intent.putExtra("loan", confirmBean);
                        intent.putExtra("loan_amount", indexBean.getAmounts_max() / 100);
                        intent.putExtra("loan_days", indexBean.getAmount_days());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                showToast(error.getErrMessage());
            }
        });
    }
}
