/*
 * Only type is set through the constructor; gotoLiftquota has no setter here.
 */
package com.galvovo.mcc.events;

/**
 * 刷新界面：0 登录状态变化，1 回到首页，2 借款/还款完成，4 交易密码已设置，5 登录密码已重置
 */
public class RefreshUIEvent extends UIBaseEvent {
    private final int type;
    /**
     * 6 表示刷新后去提额
     */
    private int gotoLiftquota;

    public RefreshUIEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getGotoLiftquota() {
        return gotoLiftquota;
    }
}
