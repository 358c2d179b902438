/*
 * Fixed settings for one cash red-envelope record page, made only through the two factories, one
 * for each record type. Each instance pairs the page title, the icon, the empty-list text and the
 * type number used in the record request.
 */
package com.galvovo.mcc.coupon.cash_red_envelope;

import com.galvovo.mcc.R;

/**
 * 现金红包记录页的配置：标题、图标、空列表提示和请求的记录类型（1 奖励 2 提现）
 */
public class CashRedEnvelopeConstant {

    private final CharSequence title;
    private final int iconResId;
    private final String emptyDesc;
    private final int requestType;

    /**
     * Private, so only the two factories create instances and each title always comes with its
     * matching icon, text and request type.
     */
    private CashRedEnvelopeConstant(CharSequence title, int iconResId, String emptyDesc, int requestType) {
        this.title = title;
        this.iconResId = iconResId;
        this.emptyDesc = emptyDesc;
        this.requestType = requestType;
    }

    public static CashRedEnvelopeConstant createRewardRecord() {
        return new CashRedEnvelopeConstant("奖励记录", R.drawable.coupon_red_envelope_reward_icon, "暂无奖励记录，点击刷新", 1);
    }

    public static CashRedEnvelopeConstant createWithdrawalsRecord() {
        return new CashRedEnvelopeConstant("提现记录", R.drawable.coupon_red_envelope_withdrawals_icon, "暂无提现记录，点击刷新", 2);
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getEmptyDesc() {
        return emptyDesc;
    }

    public int getRequestType() {
        return requestType;
    }
}
