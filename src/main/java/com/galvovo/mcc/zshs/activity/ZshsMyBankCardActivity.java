/*
 * Shows the user's bound bank card and opens a web page for binding a card. The page URL comes
 * from the "url" extra. When that URL is blank at click time, the card_url of the more-content
 * data read from shared preferences in loadData is used instead. loadData also fetches the card
 * list and fills the views only when the response holds exactly two items.
 */
package com.galvovo.mcc.zshs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.cc.bank.GetMyBankListResponseBean;
import com.galvovo.mcc.repository.http.entity.cc.bank.MyBankItem;
import com.galvovo.mcc.repository.http.entity.user.MoreContentBean;
import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;

public class ZshsMyBankCardActivity extends MyBaseActivity {
    private ToolBarTitleView mTitle_zmbca;
    private TextView mTv_bankcard_name;
    private TextView mTv_bankcard_number;
    private TextView mTv_bankcard_phone;
    private TextView tv_bind_card;
    /**
     * Replaced by the stored card_url on the first click where it is blank, so later clicks reuse
     * that value.
     */
    private String mCardUrl;
    private MoreContentBean mMoreContentBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_zshs_my_bank_card);
        mTitle_zmbca = findViewById(R.id.title_zmbca);
        mTv_bankcard_name = findViewById(R.id.tv_bankcard_name);
        mTv_bankcard_number = findViewById(R.id.tv_bankcard_number);
        mTv_bankcard_phone = findViewById(R.id.tv_bankcard_phone);
        tv_bind_card = findViewById(R.id.tv_bind_card);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen expects to be
        // started with a bundle.
        mCardUrl = bundle.getString("url");
    }

    @Override
    public void initLisenter() {
        mTitle_zmbca.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });

        tv_bind_card.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ZshsMyBankCardActivity.this, LoanWebViewActivity.class);
                if (StringUtil.isBlank(mCardUrl)) {
                    // mMoreContentBean is set in loadData, so this fallback depends on loadData
                    // having run before the click.
                    mCardUrl = mMoreContentBean.getCard_url();
                }
                intent.putExtra("url", mCardUrl);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        // Converts the string kept by SPApi into a MoreContentBean for the bind-card fallback.
        mMoreContentBean = ConvertUtil.toObject(SPApi.user().getMoreContentBean(), MoreContentBean.class);
        HttpApi.cc().getMyBankCardInfo(this, new BaseRequestBean(), new HttpCallback<GetMyBankListResponseBean>() {
            @Override
            public void onSuccess(int code, String message, GetMyBankListResponseBean data) {
                if (data != null) {
                    // Cards are shown only when the list has exactly two entries; any other count
                    // leaves the fields unchanged.
                    if (null != data && data.getItem().size() == 2) {
                        setData(data);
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
     * 显示卡类型为 2 且卡号不为空的银行卡信息
     */
    private void setData(GetMyBankListResponseBean data) {
        for (int i = 0; i < data.getItem().size(); i++) {
            // Only entries of card type 2 with a non-blank number are shown. If several qualify,
            // each one overwrites the views and the last one stays.
            if (2 == data.getItem().get(i).getCard_type()) {
                if (StringUtil.isBlank(data.getItem().get(i).getCard_no())) {
                    continue;
                }
                // The phone shown is the login user name formatted by changeMobile, not a field of
                // the card entry.
                String mobile = SPApi.user().getLoginUserName();
                mTv_bankcard_phone.setText(StringUtil.changeMobile(mobile));
                mTv_bankcard_name.setText(data.getItem().get(i).getBank_name());
                mTv_bankcard_number.setText(StringUtil.formatBankCard(data.getItem().get(i).getCard_no()));
            }
        }
    }
}
