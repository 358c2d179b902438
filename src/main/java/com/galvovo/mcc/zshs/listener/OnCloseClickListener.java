package com.galvovo.mcc.zshs.listener;

/**
 *关闭点击回调
 * */
public interface OnCloseClickListener {

    /**
     * 点击关闭回调方法
     * */
    public void OnCloseClick();

}
