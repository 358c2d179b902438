/*
 * Displays the recycling order summary passed in the launching Intent and sends the user to the
 * transaction-password page to submit it. The loan bean comes from the "loan" extra, and the
 * amount and days come from separate int extras. The page registers on EventBus in initView and
 * unregisters in onDestroy, listening for the result events that follow the password step.
 */
package com.galvovo.mcc.zshs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.webview.LoanWebViewActivity;
import com.galvovo.mcc.events.PayLeanResultEvent;
import com.galvovo.mcc.events.RefreshUIEvent;
import com.galvovo.mcc.repository.http.entity.loan.ConfirmLoanBean;
import com.galvovo.mcc.ucenter.bank.password.BankInputPwdActivity;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 确认回收订单：显示确认借款接口返回的回收金额、期限、费用、收款卡和协议，
 * 确认后到交易密码页提交；提交成功后关闭本页，失败时提示原因
 */
public class ZshsOrderConfirmationActivity extends MyBaseActivity {

    private ToolBarTitleView mTitle_zoca;
    private TextView tv_protocol;
    private TextView tv_confirm;
    private ConfirmLoanBean mLoanBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and removed only in onDestroy, so the page keeps receiving events while
        // the password page covers it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_zshs_order_confirmation);
        // The bean must be present, since every label below reads from it.
        mLoanBean = (ConfirmLoanBean) getIntent().getSerializableExtra("loan");
        mTitle_zoca = (ToolBarTitleView) findViewById(R.id.title_zoca);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        ((TextView) findViewById(R.id.tv_device_name)).setText(mLoanBean.getDevice_name());
        ((TextView) findViewById(R.id.tv_recycle_amount)).setText(getIntent().getIntExtra("loan_amount", 0) + "元");
        ((TextView) findViewById(R.id.tv_recycle_days)).setText(getIntent().getIntExtra("loan_days", 0) + "天");
        ((TextView) findViewById(R.id.tv_counter_fee)).setText(mLoanBean.getCounter_fee() + "元");
        ((TextView) findViewById(R.id.tv_true_money)).setText(mLoanBean.getTrue_money() + "元");
        ((TextView) findViewById(R.id.tv_recyclers_name)).setText(mLoanBean.getRecyclers_name());
        ((TextView) findViewById(R.id.tv_bank_card)).setText(mLoanBean.getBank_name() + " "
                + StringUtil.formatBankCard(mLoanBean.getCard_no()));
        ((TextView) findViewById(R.id.tv_order_tips)).setText(mLoanBean.getTips());
        // The protocol text is HTML; when blank the layout's own text is left unchanged.
        if (!StringUtil.isBlank(mLoanBean.getProtocol_msg())) {
            tv_protocol.setText(Html.fromHtml(mLoanBean.getProtocol_msg()));
        }
    }

    @Override
    public void initLisenter() {
        mTitle_zoca.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_protocol.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The tap only opens the web page when a protocol URL exists; otherwise it does
                // nothing.
                if (!StringUtil.isBlank(mLoanBean.getProtocol_url())) {
                    Intent intent = new Intent(ZshsOrderConfirmationActivity.this, LoanWebViewActivity.class);
                    intent.putExtra("url", mLoanBean.getProtocol_url());
                    startActivity(intent);
                }
            }
        });
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(ZshsOrderConfirmationActivity.this, BankInputPwdActivity.class);
                // Marks the password page's operation as lend and passes the same bean for it to
                // submit.
                intent.putExtra(BankInputPwdActivity.TAG_OPERATE, BankInputPwdActivity.TAG_OPERATE_LEND);
                intent.putExtra(BankInputPwdActivity.TAG_OPERATE_BEAN, mLoanBean);
                startActivity(intent);
            }
        });
    }

    /**
     * Nothing is loaded here; all data comes from the Intent.
     */
    @Override
    public void loadData() {

    }

    /**
     * 交易密码页提交失败（如交易密码错误）时提示原因，本页保留以便重试
     */
    public void onEventMainThread(PayLeanResultEvent event) {
        showToast(event.errMsg);
    }

    /**
     * 订单提交成功
     */
    public void onEventMainThread(RefreshUIEvent event) {
        // Other RefreshUIEvent types are ignored.
        if (event.getType() == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the bus drops its reference to this page
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
