/*
 * Describes one foldable icon: a show flag and pointerCount, which default to false and 0 until
 * they are set.
 */
package com.galvovo.mcc.repository.http.entity.user;

/**
 * 我的页面折叠图标
 */
public class MoreIconBean {
    private boolean show;
    private int pointerCount;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getPointerCount() {
        return pointerCount;
    }

    public void setPointerCount(int pointerCount) {
        this.pointerCount = pointerCount;
    }
}
