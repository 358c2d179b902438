/*
 * execute() only posts a non-sticky CheckVerifyCodeEvent(true) to the default EventBus, so it has
 * no effect unless a page is registered for that event at the time it is posted.
 */
package com.galvovo.mcc.repository.http.fun;

import com.galvovo.mcc.events.CheckVerifyCodeEvent;

import de.greenrobot.event.EventBus;

/**
 * 接口要求校验（返回 -3）：校验通过后发出 CheckVerifyCodeEvent，由发起请求的页面重新提交
 */
public class CheckVerificationCodeFun {

    public void execute() {
        EventBus.getDefault().post(new CheckVerifyCodeEvent(true));
    }
}
