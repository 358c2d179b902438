package com.galvovo.mcc.repository.http.entity.cc.afund;

/**
 * 公积金登录方式列表（接口无调用方）
 */
public class AccumulationFundResponseBean {
}
