package com.galvovo.mcc.repository.http.entity.app;

/**
 * 底部 Tabbar（接口无调用方）
 */
public class TabBarListResponseBean {
}
