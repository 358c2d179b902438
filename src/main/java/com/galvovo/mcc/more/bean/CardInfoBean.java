package com.galvovo.mcc.more.bean;

/**
 * 额度卡信息（我的页面未读取其字段）
 */
public class CardInfoBean {
}
