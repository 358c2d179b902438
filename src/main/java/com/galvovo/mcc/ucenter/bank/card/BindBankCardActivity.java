/*
 * Shows the user's bound credit card and debit card and sends them to the screens that add or
 * change a card. Each time the screen resumes it fetches the card list from the server and, when
 * the reply holds exactly two items, switches each card section between an "add" button and a
 * details panel with a "change" button. The change-debit-card action opens a web page whose URL
 * comes from a JSON value kept in shared preferences. That value is parsed in loadData and parsed
 * again when an EventBus Integer event 999 arrives. Registration with EventBus in initView is
 * paired with unregistration in onDestroy.
 */
package com.galvovo.mcc.ucenter.bank.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.imageloader.fresco.ui.KDLCImageView;
import com.galvovo.mcc.MyApplication;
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
import com.galvovo.utils.ConvertUtil;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;

import de.greenrobot.event.EventBus;

/**
 * 绑卡页面
 */
public class BindBankCardActivity extends MyBaseActivity implements View.OnClickListener {

    private ToolBarTitleView mToolBarTitleView;

    private TextView mTvAddCreditCard;
    private TextView mTvAddCashCard;

    //更换银行卡
    private TextView mTvChangeCreditCard;
    private TextView mTvChangeCashCard;

    private RelativeLayout mRlCreditCardDetails;
    private KDLCImageView mIvCreditCardLogo;
    private TextView mTvCreditCardName;
    private TextView mTvCreditCardNumber;

    private RelativeLayout mRlCashCardDetails;
    private KDLCImageView mIvCashCardLogo;
    private TextView mTvCashCardName;

    private TextView mTvCashCardNumber;

    /**
     * Parsed in loadData from the JSON string kept in shared preferences. It stays null when
     * nothing is stored, and then the change-debit-card click does nothing.
     */
    private MoreContentBean mMoreContentBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registering here is what lets onEventMainThread receive Integer events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_bind_bank_card);
        mToolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);

        mTvAddCreditCard = (TextView) findViewById(R.id.tv_add_credit_card);
        mTvAddCashCard = (TextView) findViewById(R.id.tv_add_cash_card);

        mTvChangeCashCard = (TextView) findViewById(R.id.tv_change_cash_card);
        mTvChangeCreditCard = (TextView) findViewById(R.id.tv_change_credit_card);

        mTvAddCreditCard.setOnClickListener(this);
        mTvAddCashCard.setOnClickListener(this);

        mTvChangeCashCard.setOnClickListener(this);
        mTvChangeCreditCard.setOnClickListener(this);

        mRlCreditCardDetails = (RelativeLayout) findViewById(R.id.rl_credit_card_details);
        mIvCreditCardLogo = (KDLCImageView) findViewById(R.id.iv_credit_card_logo);
        mTvCreditCardName = (TextView) findViewById(R.id.tv_credit_card_name);
        mTvCreditCardNumber = (TextView) findViewById(R.id.tv_credit_card_number);

        mRlCashCardDetails = (RelativeLayout) findViewById(R.id.rl_cash_card_details);
        mIvCashCardLogo = (KDLCImageView) findViewById(R.id.iv_cash_card_logo);
        mTvCashCardName = (TextView) findViewById(R.id.tv_cash_card_name);
        mTvCashCardNumber = (TextView) findViewById(R.id.tv_cash_card_number);
    }

    @Override
    public void initLisenter() {
        mToolBarTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindBankCardActivity.this.finish();
            }
        });
    }

    @Override
    public void loadData() {
        // Only parses the stored string and makes no network request. It runs from the base class
        // and again from onEventMainThread on event 999.
        mMoreContentBean = ConvertUtil.toObject(SPApi.user().getMoreContentBean(), MoreContentBean.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from AddBankCardActivity or the web page shows
        // the latest bound cards. A null callback means nobody is notified of the result.
        requestBankCardInformation(null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_change_cash_card:
                // The URL comes from the stored preference rather than the server reply. With no
                // stored bean the tap is silently ignored.
                if (mMoreContentBean != null) {
                    Intent intent = new Intent(this, LoanWebViewActivity.class);
                    intent.putExtra("url", mMoreContentBean.getCard_url());
                    startActivity(intent);
                }
                break;
            case R.id.tv_add_cash_card:
                jump(AddBankCardActivity.VALUE_DEBIT_CARD);
                break;
            // Changing and adding a credit card both open the same add screen with the credit
            // type. Only the debit card's change goes through the web page.
            case R.id.tv_change_credit_card:
                jump(AddBankCardActivity.VALUE_CREDIT_CARD);
                break;
            case R.id.tv_add_credit_card:
                jump(AddBankCardActivity.VALUE_CREDIT_CARD);
                break;
            default:
                break;
        }
    }

    /**
     * AddBankCardActivity reads the card type from KEY_CARD_TYPE to know which kind of card it is
     * adding.
     */
    private void jump(String cardType) {
        Intent intent = new Intent(this, AddBankCardActivity.class);
        intent.putExtra(AddBankCardActivity.KEY_CARD_TYPE, cardType);
        startActivity(intent);
    }


    //请求绑卡信息
    private void requestBankCardInformation(final IGetDataCallBack callback) {
        // Shows the shared loading indicator; both callback branches hide it again.
        MyApplication.loadingDefault(this);
        HttpApi.cc().getMyBankCardInfo(this, new BaseRequestBean(), new HttpCallback<GetMyBankListResponseBean>() {
            @Override
            public void onSuccess(int code, String message, GetMyBankListResponseBean data) {
                ViewUtil.hideLoading();
                // The views are updated only when the reply has exactly two items. Any other count
                // leaves them as they were, which on first load is the layout's default state.
                if (data != null && data.getItem().size() == 2) {
                    setData(data);
                }

                // The caller is told of success even when the reply was skipped for not having two
                // items.
                if (callback != null) callback.getDataSuccess();
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                // The server's error message is shown to the user and also passed to the caller.
                showToast(error.getErrMessage());
                if (callback != null) callback.getDataFailed(error.getErrMessage());
            }
        });
    }

    //设置卡信息
    private void setData(GetMyBankListResponseBean data) {
        // Card type 1 fills the credit section and 2 fills the debit section, and any other type
        // is ignored. For example, items {type 1, empty number} and {type 2, non-empty number}
        // show the credit "add" button and the debit details panel with its "change" button.
        for (int i = 0; i < data.getItem().size(); i++) {
            if (1 == data.getItem().get(i).getCard_type()) { //信用卡

                // An empty card number means the card is not bound. The details panel and "change"
                // button are hidden and only "add" is shown.
                if (TextUtils.isEmpty(data.getItem().get(i).getCard_no())) {
                    mRlCreditCardDetails.setVisibility(View.GONE);
                    mTvChangeCreditCard.setVisibility(View.GONE);
                    mTvAddCreditCard.setVisibility(View.VISIBLE);
                } else {
                    mTvAddCreditCard.setVisibility(View.GONE);
                    mTvChangeCreditCard.setVisibility(View.VISIBLE);
                    mRlCreditCardDetails.setVisibility(View.VISIBLE);
                    // The bank logo is loaded through Fresco from the item's URL, and the number
                    // is shown in the form StringUtil.formatBankCard gives it.
                    MyApplication.getFrescoImageLoader().loadImage(data.getItem().get(i).getUrl(), mIvCreditCardLogo);
                    mTvCreditCardName.setText(data.getItem().get(i).getBank_name());
                    mTvCreditCardNumber.setText(StringUtil.formatBankCard(data.getItem().get(i).getCard_no()));
                }
            } else if (2 == data.getItem().get(i).getCard_type()) { //借记卡
                // Same rule as for the credit section: an empty number shows only the "add"
                // button.
                if (TextUtils.isEmpty(data.getItem().get(i).getCard_no())) {
                    mRlCashCardDetails.setVisibility(View.GONE);
                    mTvChangeCashCard.setVisibility(View.GONE);
                    mTvAddCashCard.setVisibility(View.VISIBLE);
                } else {

                    mTvAddCashCard.setVisibility(View.GONE);
                    mTvChangeCashCard.setVisibility(View.VISIBLE);
                    mRlCashCardDetails.setVisibility(View.VISIBLE);
                    MyApplication.getFrescoImageLoader().loadImage(data.getItem().get(i).getUrl(), mIvCashCardLogo);
                    mTvCashCardName.setText(data.getItem().get(i).getBank_name());
                    mTvCashCardNumber.setText(StringUtil.formatBankCard(data.getItem().get(i).getCard_no()));
                }
            }
        }
    }


    /**
     * EventBus calls this on the main thread for every posted Integer. Only 999 triggers a
     * re-parse of the stored bean, and the card list is not refetched.
     */
    public void onEventMainThread(Integer event) {
        if (event == 999) {
            loadData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets a caller of requestBankCardInformation hear whether the fetch succeeded or failed and
     * get the failure message. The shown calls pass null.
     */
    public interface IGetDataCallBack {

        /**
         * 获取数据成功
         */
        void getDataSuccess();

        /**
         * 获取数据失败
         */
        void getDataFailed(String failMsg);
    }
}
