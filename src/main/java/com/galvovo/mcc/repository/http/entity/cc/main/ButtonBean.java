/*
 * Holds one int flag for the bottom button; an unset flag reads 0, which falls under not
 * clickable.
 */
package com.galvovo.mcc.repository.http.entity.cc.main;

/**
 * 认证中心底部按钮，is_click 1 可点击 9 隐藏 其他不可点击
 */
public class ButtonBean {
    private int is_click;

    public int getIs_click() {
        return is_click;
    }

    public void setIs_click(int is_click) {
        this.is_click = is_click;
    }
}
