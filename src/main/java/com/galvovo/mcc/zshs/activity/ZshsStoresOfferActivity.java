/*
 * Lets the user pick one of two repo types for the order given by the "order_id" intent extra. The
 * tv_mail button sends type 2 and tv_no_mail sends type 1, both through creditRepoTypeConfirm. The
 * screen closes only when the success callback carries error code 0. A failed request shows the
 * error message, and a non-zero code leaves the screen open without any message.
 */
package com.galvovo.mcc.zshs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.param.zshs.ZshsPepoModeRequestBean;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.StringUtil;

public class ZshsStoresOfferActivity extends MyBaseActivity {
    private ToolBarTitleView mTitle_zsoa;
    private TextView mTv_matters_needing_attention;
    private TextView tv_mail;
    private TextView tv_no_mail;
    /**
     * Read once in initView. If it is missing or blank, neither button sends anything.
     */
    private String mOrderId;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zshs_stores_offer);
        mOrderId = getIntent().getStringExtra("order_id");
        mTitle_zsoa = (ToolBarTitleView) findViewById(R.id.title_zsoa);
        mTv_matters_needing_attention = (TextView) findViewById(R.id.tv_matters_needing_attention);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        tv_no_mail = (TextView) findViewById(R.id.tv_no_mail);
    }
    @Override
    public void initLisenter() {

        mTitle_zsoa.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The right title button only shows a toast and starts no request.
        mTitle_zsoa.setRightClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showToast("说明");
            }
        });

        tv_mail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                request(2);
            }
        });

        tv_no_mail.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                request(1);
            }
        });
    }

    private void request(int type) {
        // A blank or missing order id turns both buttons into no-ops, with no request and no
        // message.
        if (StringUtil.isBlank(mOrderId)) {
            return;
        }

        ZshsPepoModeRequestBean bean = new ZshsPepoModeRequestBean();
        bean.setOrder_id(mOrderId);
        // The type is passed through unchanged from the tapped button: 2 for tv_mail, 1 for
        // tv_no_mail.
        bean.setRepo_type(type);
        HttpApi.zshs().creditRepoTypeConfirm(this, bean, new HttpCallback<String>() {
            @Override
            public void onSuccess(int errCode, String errMessage, String data) {
                if(errCode == 0){
                    finish();
                }
            }

            @Override
            public void onFailed(HttpError error) {
                showToast(error.getErrMessage());
            }
        });
    }

    @Override
    public void loadData() {

    }


}
