/*
 * Carries the bottom tab to switch to; the implicit super() call leaves the inherited key and msg
 * null.
 */
package com.galvovo.mcc.events;

import com.galvovo.mcc.main.FragmentFactory.FragmentStatus;

/**
 * 切换首页底部标签
 */
public class ChangeTabMainEvent extends UIBaseEvent {
    private final FragmentStatus tab;

    public ChangeTabMainEvent(FragmentStatus tab) {
        this.tab = tab;
    }

    public FragmentStatus getTab() {
        return tab;
    }
}
