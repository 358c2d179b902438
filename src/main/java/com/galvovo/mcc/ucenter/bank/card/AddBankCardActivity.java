/*
 * An Android screen for binding a bank card or a credit card to the logged-in user. The card_type
 * intent extra decides the title, the analytics labels, the type sent with the bank-list request
 * and which add endpoint is called. loadData prefetches the bank list into list and tips. The user
 * picks a bank in a dialog, which sets tvBankName and bankID, and types the card number and phone
 * on a custom numeric keyboard. Sending the SMS code starts a 60-second countdown, and submit
 * validates the form before posting it. A bank must be chosen before a code can be sent, because
 * sendVerifyCode checks tvBankName first.
 */
package com.galvovo.mcc.ucenter.bank.card;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.MyApplication;
import com.galvovo.mcc.R;
import com.galvovo.mcc.common.BuriedPointCount;
import com.galvovo.mcc.common.base.MyBaseActivity;
import com.galvovo.mcc.common.upload.UploadLocationService;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.cc.bank.BankItem;
import com.galvovo.mcc.repository.http.entity.cc.bank.GetBankListResponseBean;
import com.galvovo.mcc.repository.http.param.cc.bank.AddBankCardRequestBean;
import com.galvovo.mcc.repository.http.param.cc.bank.GetBCardPhoneVerifyRequestBean;
import com.galvovo.mcc.repository.http.param.cc.bank.GetBankListRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.mcc.ucenter.bank.BankListDialog;
import com.galvovo.mcc.ui.keyboard.KeyboardNumberUtil;
import com.galvovo.mcc.ui.title.ToolBarTitleView;
import com.galvovo.sdk.component.interfaces.NoDoubleClickListener;
import com.galvovo.sdk.component.ui.dailog.AlertDialog;
import com.galvovo.utils.StringUtil;
import com.galvovo.utils.ViewUtil;
import com.xybt.common.ui.CardEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 用户中心-添加银行卡/信用卡界面
 */
public class AddBankCardActivity extends MyBaseActivity {
    private ToolBarTitleView toolBarTitleView;
    TextView tvUserRname;
    CardEditText etBankcardNum;
    EditText etPhoneNum;
    LinearLayout layoutChooseBank;
    TextView tvBankName;
    EditText et_verifycode;
    TextView tv_send_code, btn_submit;
    /**
     * Container of the custom numeric keyboard shown for the phone and card-number fields.
     */
    private View llCustomerKb;
    /**
     * Hint text from the bank-list response, handed to the bank dialog; null until a fetch
     * succeeds.
     */
    String tips;
    /**
     * Banks from the last successful fetch; null before any fetch, and replaced as a whole on each
     * success.
     */
    List<BankItem> list;

    /**
     * Only "1" selects the credit-card path; any other value, including a missing extra, follows
     * the bank-card path.
     */
    public static final String VALUE_CREDIT_CARD = "1";
    public static final String VALUE_DEBIT_CARD = "2";
    public static final String KEY_CARD_TYPE = "card_type";
    /**
     * Id of the bank picked in the dialog; stays 0 until a pick, and is sent with both the code
     * request and the save.
     */
    private int bankID;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ucenter_bank_add_bankcard_activity);

        toolBarTitleView = (ToolBarTitleView) findViewById(R.id.title);
        if (VALUE_CREDIT_CARD.equals(getIntent().getStringExtra(KEY_CARD_TYPE))) {
            toolBarTitleView.setTitle("添加信用卡");
        } else {
            toolBarTitleView.setTitle("添加银行卡");
        }
        tvUserRname = (TextView) findViewById(R.id.tv_user_rname);
        etBankcardNum = (CardEditText) findViewById(R.id.et_bankcard_num);
        etPhoneNum = (EditText) findViewById(R.id.et_phone_num);
        layoutChooseBank = (LinearLayout) findViewById(R.id.layout_choose_bank);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        // The user's real name comes from stored preferences and is only displayed, not sent with
        // the card.
        String realname = SPApi.user().getLoginRealName();
        tvUserRname.setText(realname);

        llCustomerKb = findViewById(R.id.llCustomerKb);

        et_verifycode = (EditText) findViewById(R.id.et_verifycode);
        tv_send_code = (TextView) findViewById(R.id.tv_send_code);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (VALUE_CREDIT_CARD.equals(getIntent().getStringExtra(KEY_CARD_TYPE))) {
            BuriedPointCount.BankCardInfor.buriedPoint("绑定信用卡页面事件");
            BuriedPointCount.BankCardInfor.buriedPoint("绑定信用卡页面事件_添加用户信息",new HashMap<String,String>());
        }else{
            BuriedPointCount.BankCardInfor.buriedPoint("绑定银行卡页面事件");
            BuriedPointCount.BankCardInfor.buriedPoint("绑定银行卡页面事件_添加用户信息",new HashMap<String,String>());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no tick or finish callback edits tv_send_code after the
        // screen is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void initLisenter() {
        toolBarTitleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (VALUE_CREDIT_CARD.equals(getIntent().getStringExtra(KEY_CARD_TYPE))) {
                    BuriedPointCount.BankCardInfor.buriedPoint("绑定信用卡-保存");
                }else{
                    BuriedPointCount.BankCardInfor.buriedPoint("绑定银行卡-保存");
                }
                hideKeyboard();
                // checkInput shows its own toast for the first failing field, so a false result
                // needs no further handling here.
                if (checkInput()) {
                    save();
                }
            }
        });

        /**
         * 选择银行卡的点击事件
         */
        layoutChooseBank.setOnClickListener(chooseBankClick);
        /**
         * 手机号码的touch事件，目的是能够清理editView内容
         */
        etPhoneNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // True only when the touch X lies between width - totalPaddingRight and width -
                // paddingRight, the band of the right-hand drawable. Example: width 600,
                // paddingRight 20, totalPaddingRight 80, so a touch from 520 to 580 clears the
                // field.
                final boolean isClean = (event.getX() > etPhoneNum
                        .getWidth()
                        - etPhoneNum.getTotalPaddingRight())
                        && (event.getX() < ((etPhoneNum.getWidth() - etPhoneNum
                        .getPaddingRight())));
                if (isClean) {
                    etPhoneNum.setText("");
                } else {
                    etPhoneNum.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides any system keyboard through the window token of a view in the same
                    // window, so only the custom keyboard shows.
                    imm.hideSoftInputFromWindow(et_verifycode.getWindowToken(), 0);
                    showKeyboard(llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER, etPhoneNum);
                }
                // Consumes every touch, so the EditText never gets its default touch handling;
                // focus and the keyboard come only from the else branch.
                return true;
            }
        });

        /**
         * 银行卡卡号的touch事件，目的是能够清理editView内容
         */
        etBankcardNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same right-drawable hit test as the phone field: a touch in that band clears the
                // card number, and any other touch opens the numeric keyboard.
                final boolean isClean = (event.getX() > etBankcardNum
                        .getWidth()
                        - etBankcardNum.getTotalPaddingRight())
                        && (event.getX() < ((etBankcardNum.getWidth() - etBankcardNum
                        .getPaddingRight())));
                if (isClean) {
                    etBankcardNum.setText("");
                } else {
                    etBankcardNum.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_verifycode.getWindowToken(), 0);
                    showKeyboard(llCustomerKb, KeyboardNumberUtil.CUSTOMER_KEYBOARD_TYPE.NUMBER, etBankcardNum);
                }
                return true;
            }
        });

        /**
         * 获取验证码
         */
        tv_send_code.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                hideKeyboard();
                sendVerifyCode();
            }
        });
    }

    /**
     * Runs the same checks as checkInput without the code check, in the same order. It disables
     * the button while the request is in flight. Success leaves the button disabled until the
     * countdown finishes, and failure re-enables it at once.
     */
    private void sendVerifyCode() {
        String phone = etPhoneNum.getText().toString();
        if (StringUtil.isBlankEdit(tvBankName)) {
            showToast("请选择银行");
        } else if (StringUtil.isBlankEdit(etBankcardNum)) {
            showToast("请输入银行卡号");
        } else if (!StringUtil.isMobileNO(etPhoneNum.getText().toString())) {
            showToast("请输入正确的手机号码");
        } else {
            tv_send_code.setText("正在发送");
            tv_send_code.setEnabled(false);

            // Removes every space, such as grouping spaces in the typed number, so the same
            // digits-only string goes to both the code request and the save.
            String cardNo = etBankcardNum.getText().toString().trim().replaceAll(" ", "");
            GetBCardPhoneVerifyRequestBean bean = new GetBCardPhoneVerifyRequestBean();
            bean.setPhone(phone);
            bean.setCard_no(cardNo);
            bean.setBank_id(bankID);
            HttpApi.cc().getVerifyCode4Card(this, bean, new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String message, String data) {
                    tv_send_code.setTextColor(getResources().getColor(R.color.global_label_color));
                    // Starts the 60-second countdown; its onFinish is what re-enables the button
                    // after a successful send.
                    countDownTimer.start();
                    et_verifycode.requestFocus();

                }

                @Override
                public void onFailed(HttpError error) {
                    // Failure shows the server message and restores the resend label, color and
                    // enabled state, so the user can retry at once.
                    showToast(error.getErrMessage());
                    tv_send_code.setText("重新发送");
                    tv_send_code.setTextColor(getResources().getColor(R.color.theme_color));
                    tv_send_code.setEnabled(true);

                }
            });
        }
    }

    /**
     * 验证码倒计时
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_send_code.setText(millisUntilFinished / 1000 + "秒 ");
        }

        @Override
        public void onFinish() {
            tv_send_code.setTextColor(getResources().getColor(R.color.theme_color));
            tv_send_code.setEnabled(true);
            tv_send_code.setText("重新发送");
        }
    };

    @Override
    public void loadData() {
        // Prefetch without a callback, so no dialog opens here; on failure the user sees only the
        // toast from getBankList.
        getBankList(null);

    }

    private void chooseBank() {
        // The dialog opens only with a non-empty list. Otherwise the list is fetched again, and
        // this method runs once more after a fetch that brings banks. On failure, getBankList's
        // toast is all the user sees.
        if (null != list && list.size() > 0) {
            // The dialog lists the current banks together with the tips text from the same
            // response.
            final BankListDialog.Builder builder = new BankListDialog.Builder(this, list, tips);
            final Dialog dialog = builder.create();
            dialog.show();
            builder.getBanklist().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Reads the clicked row by position from list, the same list the dialog was
                    // built with.
                    tvBankName.setText(list.get(position).getBank_name());
                    bankID = list.get(position).getBank_id();
                    dialog.dismiss();
                    // A bank whose is_supprot_withhold is 0 still stays selected; the alert only
                    // warns, and its button has no action of its own.
                    if (list.get(position).getIs_supprot_withhold() == 0) {
                        new AlertDialog(AddBankCardActivity.this).builder()
                                .setCancelable(false)
                                .setMsg("由于" + list.get(position).getBank_name() + "不支持还款代扣，建议优先选择其他银行卡")
                                .setPositiveBold()
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    }
                }
            });

        } else {
            getBankList(new AddBankCardActivity.IGetDataCallBack() {
                @Override
                public void getDataSuccess() {
                    // Checking again stops a loop: if a successful fetch returns no banks,
                    // chooseBank is not called again and nothing more happens.
                    if (null != list && list.size() > 0) {
                        chooseBank();
                    }
                }

                @Override
                public void getDataFailed(String err) {

                }
            });
        }
    }

    /**
     * Shows the loading indicator, asks for banks of the card type in the intent (null if the
     * extra is missing) and hides the indicator on both outcomes. On success it stores list and
     * tips before calling the optional callback. On failure it shows a toast and then passes the
     * same message to the callback.
     */
    private void getBankList(final IGetDataCallBack callBack) {
        MyApplication.loadingDefault(this);
        GetBankListRequestBean bankListRequestBean = new GetBankListRequestBean();
        bankListRequestBean.setType(getIntent().getStringExtra(KEY_CARD_TYPE));
        HttpApi.cc().getBankCardInfo(this, bankListRequestBean, new HttpCallback<GetBankListResponseBean>() {
            @Override
            public void onSuccess(int code, String message, GetBankListResponseBean bean) {
                ViewUtil.hideLoading();
                // getItem may return null; chooseBank treats a null list the same as an empty one
                // and fetches again.
                list = bean.getItem();
                tips = bean.getTips();
                if (null != callBack) {
                    callBack.getDataSuccess();
                }
            }

            @Override
            public void onFailed(HttpError error) {
                ViewUtil.hideLoading();
                showToast(error.getErrMessage());
                if (null != callBack) {
                    callBack.getDataFailed(error.getErrMessage());
                }
            }
        });
    }

    /**
     * 选择银行卡的点击事件
     */
    NoDoubleClickListener chooseBankClick = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            hideKeyboard();
            chooseBank();
        }
    };


    /**
     * Called only after checkInput passes. It builds one request from bankID, the digits-only card
     * number, the phone and the code, then posts it to the endpoint for the card type. Success
     * closes the screen; failure keeps it open with the entered values so the user can correct
     * them.
     */
    private void save() {
        UploadLocationService.uploadOperationLog(this, 4);
        MyApplication.loadingDefault(this);

        AddBankCardRequestBean bean = new AddBankCardRequestBean();
        // The request takes the bank id as a string, so the int is concatenated to an empty
        // string.
        bean.setBank_id("" + bankID);
        String cardNo = etBankcardNum.getText().toString().trim().replaceAll(" ", "");
        bean.setCard_no(cardNo);
        bean.setPhone(etPhoneNum.getText().toString());
        bean.setCode(et_verifycode.getText().toString());
        if (VALUE_CREDIT_CARD.equals(getIntent().getStringExtra(KEY_CARD_TYPE))) {
            HttpApi.cc().addCreditBankCard(this, bean, new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String message, String string) {
                    BuriedPointCount.BankCardInfor.buriedPoint("绑定信用卡-保存结果","成功-1");
                    ViewUtil.hideLoading();
                    showToast("绑定信用卡成功");
                    // Only the credit path posts the Integer 999 on the default EventBus, so
                    // subscribers hear only about credit-card binds.
                    EventBus.getDefault().post(999);
                    finish();
                }


                @Override
                public void onFailed(HttpError error) {
                    BuriedPointCount.BankCardInfor.buriedPoint("绑定信用卡-保存结果","失败-0");
                    ViewUtil.hideLoading();
                    showToast(error.getErrMessage());
                }
            });
        } else {
            HttpApi.cc().addBankCard(this, bean, new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String message, String string) {
                    BuriedPointCount.BankCardInfor.buriedPoint("绑定银行卡-保存结果","成功-1");
                    ViewUtil.hideLoading();
                    showToast("绑定银行卡成功");
                    finish();
                }

                @Override
                public void onFailed(HttpError error) {
                    BuriedPointCount.BankCardInfor.buriedPoint("绑定银行卡-保存结果","失败-0");
                    ViewUtil.hideLoading();
                    showToast(error.getErrMessage());
                }
            });
        }


    }

    /**
     * 检测是否为空
     *
     * @return
     */
    private boolean checkNullInput() {
        return !(StringUtil.isBlankEdit(tvBankName)
                || StringUtil.isBlankEdit(etBankcardNum)
                || StringUtil.isBlankEdit(etPhoneNum)
                || StringUtil.isBlankEdit(et_verifycode));
    }

    /**
     * 检测是否符合规则
     *
     * @return
     */
    private boolean checkInput() {
        if (StringUtil.isBlankEdit(tvBankName)) {
            showToast("请选择银行");
            return false;
        } else if (StringUtil.isBlankEdit(etBankcardNum)) {
            showToast("请输入银行卡号");
            return false;
        } else if (!StringUtil.isMobileNO(etPhoneNum.getText().toString())) {
            showToast("请输入正确的手机号码");
            return false;
        } else if (StringUtil.isBlankEdit(et_verifycode)) {
            showToast("请输入短信验证码");
            return false;
        }
        return true;
    }

    /**
     * Callback for getBankList: getDataSuccess runs after list and tips are updated, and
     * getDataFailed receives the error message after it has already been shown as a toast.
     */
    public interface IGetDataCallBack {

        void getDataSuccess();

        void getDataFailed(String errorInfo);
    }

}
