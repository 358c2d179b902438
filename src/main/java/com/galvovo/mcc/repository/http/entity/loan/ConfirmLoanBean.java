/*
 * Holds one loan confirmation that carries both request inputs and server-provided details. The
 * inputs include amount, period, card, password, coupon and device id, and the server side adds
 * the fee breakdown, coupon list, protocol links and tip texts. The class extends BaseRequestBean
 * and implements Serializable, and its static nested CouponListBean is Serializable too, so the
 * coupons inside coupon_list can be written out with the outer object. The only logic is in the
 * constructor, which fills smId from ShuMeiConfig.getDeviceId() when an instance is created. The
 * other fields are only stored and returned by their accessors, most money values are strings, and
 * the ints default to 0.
 */
package com.galvovo.mcc.repository.http.entity.loan;

import com.galvovo.mcc.repository.http.param.BaseRequestBean;
import com.wzdai.xybt.data.shumei.ShuMeiConfig;

import java.io.Serializable;
import java.util.List;

public class ConfirmLoanBean extends BaseRequestBean implements Serializable {
    private String tips;//所有费用均以提现还款页为准
    private String management_tip;//管理费
    private String credit_report_tips;//征信上报说明
    /**
     * Requested amount as text. Nothing here parses it or checks it against money_list, so an
     * amount outside that list is stored as given.
     */
    private String money;
    /**
     * A plain int with no bounds; when unset it is 0.
     */
    private int period;
    private String bank_name;
    /**
     * The card number is kept as text, so leading zeros survive. bank_and_card is a separate field
     * and is not built here from bank_name and card_no.
     */
    private String card_no;
    /**
     * Kept as the string passed in; this class neither formats nor checks it.
     */
    private String pay_password;
    private String explain; //申请说明  未知
    /**
     * The selected coupon id is not checked against the coupon_id values inside coupon_list.
     */
    private String coupon_id;
    private String counter_fee;//手续费
    private String original_counter_fee;//原手续费
    /**
     * true_money and the fee fields are independent strings, and no code here derives one from
     * another. A caller that changes money must also supply matching fee values.
     */
    private String true_money;
    private String new_management_free;//新版本 管理费
    private String approval_free;//征信审核费
    private String management_free;//管理费
    private String fidelity_reserve_free;//保证金
    private String all_late_free;//滞纳金
    /**
     * verify_loan_pass, real_pay_pwd_status and card_type are ints whose unset value is 0. For
     * card_type, 0 is also the debit-card code in its own comment, so an unset card reads as
     * debit.
     */
    private int verify_loan_pass;//借款验证密码
    private int real_pay_pwd_status;//是否设置过实名密码
    private int card_type;//卡类型 0借记卡 1信用卡
    private String protocol_url;//协议URL
    private String protocol_msg;//协议文案
    /**
     * coupon_total is text and is not recomputed from coupon_list, so the two can disagree if they
     * are set separately.
     */
    private String coupon_total;//可用优惠券
    /**
     * Each element is a CouponListBean. Serializing this object also serializes these elements,
     * which is why the nested class implements Serializable.
     */
    private List<CouponListBean> coupon_list;//优惠券列表
    private String coupon_tips;
    /**
     * Offered amounts as strings; null until set, not empty.
     */
    private List<String> money_list;//借款金额列表
    //url
    private String url_one;
    /**
     * Each url_ field pairs with the url_..._text field of the same number. They are set
     * separately, so one can be present without the other.
     */
    private String url_two;
    private String url_three;
    //url 文案
    private String url_one_text;
    private String url_two_text;
    private String url_three_text;
    //协议 第一个 文案和 URL用一个
    private String bank_and_card;//银行及卡号
    private String smId;//数美S值
    /**
     * Fee breakdown entries, null until set. The getter returns the stored list itself.
     */
    private List<FeeDetailItemInfo> fee_list;
    private String free_money;//本金
    private String device_name;//用户设备名
    private String recyclers_name;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getRecyclers_name() {
        return recyclers_name;
    }

    public void setRecyclers_name(String recyclers_name) {
        this.recyclers_name = recyclers_name;
    }

    public String getCredit_report_tips() {
        return credit_report_tips;
    }

    public void setCredit_report_tips(String credit_report_tips) {
        this.credit_report_tips = credit_report_tips;
    }

    public String getManagement_tip() {
        return management_tip;
    }

    public void setManagement_tip(String management_tip) {
        this.management_tip = management_tip;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    /**
     * Reads the device id once per instance, at construction, so a bean keeps whatever getDeviceId
     * returned at that moment. setSmId can replace it afterwards. Standard Java deserialization
     * restores the stored smId from the stream instead of running this constructor.
     */
    public ConfirmLoanBean() {
        smId = ShuMeiConfig.getDeviceId();
    }


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCounter_fee() {
        return counter_fee;
    }

    public void setCounter_fee(String counter_fee) {
        this.counter_fee = counter_fee;
    }

    public String getTrue_money() {
        return true_money;
    }

    public void setTrue_money(String true_money) {
        this.true_money = true_money;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getNew_management_free() {
        return new_management_free;
    }

    public void setNew_management_free(String new_management_free) {
        this.new_management_free = new_management_free;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getCoupon_tips() {
        return coupon_tips;
    }

    public void setCoupon_tips(String coupon_tips) {
        this.coupon_tips = coupon_tips;
    }

    public int getVerify_loan_pass() {
        return verify_loan_pass;
    }

    public void setVerify_loan_pass(int verify_loan_pass) {
        this.verify_loan_pass = verify_loan_pass;
    }

    public int getReal_pay_pwd_status() {
        return real_pay_pwd_status;
    }

    public void setReal_pay_pwd_status(int real_pay_pwd_status) {
        this.real_pay_pwd_status = real_pay_pwd_status;
    }

    public String getProtocol_url() {
        return protocol_url;
    }

    public void setProtocol_url(String protocol_url) {
        this.protocol_url = protocol_url;
    }

    public String getProtocol_msg() {
        return protocol_msg;
    }

    public void setProtocol_msg(String protocol_msg) {
        this.protocol_msg = protocol_msg;
    }

    public String getCoupon_total() {
        return coupon_total;
    }

    public void setCoupon_total(String coupon_total) {
        this.coupon_total = coupon_total;
    }

    public List<CouponListBean> getCoupon_list() {
        return coupon_list;
    }

    public void setCoupon_list(List<CouponListBean> coupon_list) {
        this.coupon_list = coupon_list;
    }

    public String getUrl_one() {
        return url_one;
    }

    public void setUrl_one(String url_one) {
        this.url_one = url_one;
    }

    public String getUrl_two() {
        return url_two;
    }

    public void setUrl_two(String url_two) {
        this.url_two = url_two;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public String getUrl_three() {
        return url_three;
    }

    public void setUrl_three(String url_three) {
        this.url_three = url_three;
    }

    public String getUrl_one_text() {
        return url_one_text;
    }

    public void setUrl_one_text(String url_one_text) {
        this.url_one_text = url_one_text;
    }

    public String getUrl_two_text() {
        return url_two_text;
    }

    public void setUrl_two_text(String url_two_text) {
        this.url_two_text = url_two_text;
    }

    public String getUrl_three_text() {
        return url_three_text;
    }

    public void setUrl_three_text(String url_three_text) {
        this.url_three_text = url_three_text;
    }

    public String getBank_and_card() {
        return bank_and_card;
    }

    public void setBank_and_card(String bank_and_card) {
        this.bank_and_card = bank_and_card;
    }

    public List<String> getMoney_list() {
        return money_list;
    }

    public void setMoney_list(List<String> money_list) {
        this.money_list = money_list;
    }

    public String getAll_late_free() {
        return all_late_free;
    }

    public void setAll_late_free(String all_late_free) {
        this.all_late_free = all_late_free;
    }

    public String getFidelity_reserve_free() {
        return fidelity_reserve_free;
    }

    public void setFidelity_reserve_free(String fidelity_reserve_free) {
        this.fidelity_reserve_free = fidelity_reserve_free;
    }

    public String getManagement_free() {
        return management_free;
    }

    public void setManagement_free(String management_free) {
        this.management_free = management_free;
    }

    public String getApproval_free() {
        return approval_free;
    }

    public void setApproval_free(String approval_free) {
        this.approval_free = approval_free;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }


    /**
     * Coupon entry stored in coupon_list. It is static, so it needs no outer instance, and
     * Serializable, so it can travel inside a serialized ConfirmLoanBean.
     */
    public static class CouponListBean implements Serializable {
        private String coupon_id;
        /**
         * status is a string, so comparisons must use equals rather than numeric tests; it is null
         * until set.
         */
        private String status;
        private String use_name;
        private String color;
        private String color_shang;
        private String use_case;
        private String coupon_name;
        /**
         * amount is the only float in the entry, while loan_amount and the rest are strings. A
         * float keeps about seven significant digits, so 1234567.89 would be held as 1234567.875.
         */
        private float amount;
        private String loan_amount;
        private String day;
        private String title;
        private String loan_term;
        private String time;
        private String sub_title;
        private String sub_msg;

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUse_name() {
            return use_name;
        }

        public void setUse_name(String use_name) {
            this.use_name = use_name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor_shang() {
            return color_shang;
        }

        public void setColor_shang(String color_shang) {
            this.color_shang = color_shang;
        }

        public String getUse_case() {
            return use_case;
        }

        public void setUse_case(String use_case) {
            this.use_case = use_case;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public String getLoan_amount() {
            return loan_amount;
        }

        public void setLoan_amount(String loan_amount) {
            this.loan_amount = loan_amount;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLoan_term() {
            return loan_term;
        }

        public void setLoan_term(String loan_term) {
            this.loan_term = loan_term;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public String getSub_msg() {
            return sub_msg;
        }

        public void setSub_msg(String sub_msg) {
            this.sub_msg = sub_msg;
        }
    }

    /**
     * Returns the list reference stored by setFee_list, so edits made by the caller change this
     * bean.
     */
    public List<FeeDetailItemInfo> getFee_list() {
        return fee_list;
    }

    public void setFee_list(List<FeeDetailItemInfo> fee_list) {
        this.fee_list = fee_list;
    }

    /**
     * Returned as stored, with no relation to money or true_money enforced here.
     */
    public String getFree_money() {
        return free_money;
    }

    public void setFree_money(String free_money) {
        this.free_money = free_money;
    }

    /**
     * original_counter_fee and counter_fee are set independently, and nothing here checks that the
     * current fee is at most the original.
     */
    public String getOriginal_counter_fee() {
        return original_counter_fee;
    }

    public void setOriginal_counter_fee(String original_counter_fee) {
        this.original_counter_fee = original_counter_fee;
    }


    /**
     * 0：购物还款
     * 1：无折扣 提现还款
     * 2：设定次数 提现还款
     * 3：提现还款
     */
    private String repayment_tips;

    /**
     * Returns the code as a string, so callers compare it against "0" to "3" as text. An unset
     * value is null, not one of those codes.
     */
    public String getRepayment_tips() {
        return repayment_tips;
    }

    public void setRepayment_tips(String repayment_tips) {
        this.repayment_tips = repayment_tips;
    }

    /**
     * Holds the value captured by the constructor unless setSmId has replaced it.
     */
    public String getSmId() {
        return smId;
    }

    /**
     * Overwrites the id filled in by the constructor; passing null leaves smId null for later
     * reads.
     */
    public void setSmId(String smId) {
        this.smId = smId;
    }
}
