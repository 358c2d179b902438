/*
 * Shows the ConfirmLoanBean passed in the intent and, when the user confirms, hands it to
 * BankInputPwdActivity in lend mode. From initView until onDestroy, the page listens on the
 * default EventBus. A PayLeanResultEvent shows its error message and leaves the page open; a
 * RefreshUIEvent of type 2 closes it. The back arrow only finishes the page, and loadData has
 * nothing to do because every field comes from the intent.
 */
package com.galvovo.mcc.lend.confirm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvovo.mcc.R;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.events.PayLeanResultEvent;
import com.galvovo.mcc.events.RefreshUIEvent;
import com.galvovo.mcc.repository.http.entity.loan.ConfirmLoanBean;
import com.galvovo.mcc.ucenter.bank.password.BankInputPwdActivity;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.utils.StringUtil;

import de.greenrobot.event.EventBus;

/**
 * 借款确认：显示确认借款接口返回的借款金额、期限、费用和收款卡（extra BEAN），
 * 确认后到交易密码页提交借款；提交成功后关闭本页，失败时提示原因
 */
public class LendConfirmLoanActivity extends MyBaseActivity {

    private ToolBarTitleView title;
    private TextView tv_confirm;
    private ConfirmLoanBean bean;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registration lasts until onDestroy, so results still arrive while the password page sits
        // on top of this one.
        EventBus.getDefault().register(this);
        setContentView(R.layout.lend_confirm_loan_activity);
        // Precondition: the caller must put a ConfirmLoanBean under the key BEAN, because the
        // fields below are read without a null check.
        bean = (ConfirmLoanBean) getIntent().getSerializableExtra("BEAN");
        title = (ToolBarTitleView) findViewById(R.id.title);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        ((TextView) findViewById(R.id.tv_loan_money)).setText(bean.getMoney() + "元");
        ((TextView) findViewById(R.id.tv_loan_period)).setText(bean.getPeriod() + "天");
        ((TextView) findViewById(R.id.tv_counter_fee)).setText(bean.getCounter_fee() + "元");
        ((TextView) findViewById(R.id.tv_true_money)).setText(bean.getTrue_money() + "元");
        ((TextView) findViewById(R.id.tv_bank_card)).setText(bean.getBank_name() + " "
                + StringUtil.formatBankCard(bean.getCard_no()));
        ((TextView) findViewById(R.id.tv_tips)).setText(bean.getTips());
    }

    @Override
    public void initLisenter() {
        title.setLeftClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The password page receives two things: the mode extra TAG_OPERATE_LEND and the
                // same bean.
                Intent intent = new Intent(LendConfirmLoanActivity.this, BankInputPwdActivity.class);
                intent.putExtra(BankInputPwdActivity.TAG_OPERATE, BankInputPwdActivity.TAG_OPERATE_LEND);
                intent.putExtra(BankInputPwdActivity.TAG_OPERATE_BEAN, bean);
                startActivity(intent);
            }
        });
    }

    /**
     * Left empty because the screen is filled entirely from the intent bean in initView.
     */
    @Override
    public void loadData() {

    }

    /**
     * 交易密码页提交失败（如交易密码错误）时提示原因，本页保留以便重试
     */
    public void onEventMainThread(PayLeanResultEvent event) {
        // Shows errMsg whatever the type or errCode is, and does not close the page.
        showToast(event.errMsg);
    }

    /**
     * 借款提交成功
     */
    public void onEventMainThread(RefreshUIEvent event) {
        // Only type 2 finishes the page; every other refresh type leaves it open.
        if (event.getType() == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}
