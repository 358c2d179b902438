/*
 * The two constructors give two kinds of event: a plain refresh with a code and no update info, or
 * an update-carrying event.
 */
package com.galvovo.mcc.events;

import com.galvovo.mcc.repository.http.entity.app.UpdateBean;

/**
 * 通知各标签页刷新；带 UpdateBean 时表示配置中的升级信息
 */
public class FragmentRefreshEvent {
    public final int code;
    private final UpdateBean updateBean;

    public FragmentRefreshEvent(int code) {
        this.code = code;
        this.updateBean = null;
    }

    public FragmentRefreshEvent(UpdateBean updateBean) {
        // An update-carrying event always has code 0, so code cannot tell it apart from a plain
        // refresh built with 0; check getUpdateBean for null instead.
        this.code = 0;
        this.updateBean = updateBean;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }
}
