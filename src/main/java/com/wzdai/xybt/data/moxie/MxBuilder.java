/*
 * Collects what the data-collection screen needs and turns it into an Intent for the client
 * library's MainActivity. The activity and user id are fixed at construction, and the collection
 * type is set afterwards.
 */
package com.wzdai.xybt.data.moxie;

import android.app.Activity;
import android.content.Intent;

import com.moxie.client.MainActivity;
import com.wzdai.xybt.data.moxie.type.MxType;

/**
 * 魔蝎数据采集页面的启动参数：用户id和采集类型（邮箱账单、支付宝）
 */
public class MxBuilder {
    private final Activity activity;
    private final String userId;
    private MxType mxType;

    public MxBuilder(Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    public void setMxType(MxType mxType) {
        this.mxType = mxType;
    }

    /**
     * 魔蝎页面以startActivityForResult打开，结果在extra "result"（JSON）里
     */
    public Intent build() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_USER_ID, userId);
        // setMxType must be called before build(). With no type set, mxType is null and
        // getFunction() throws a NullPointerException.
        intent.putExtra(MainActivity.EXTRA_FUNCTION, mxType.getFunction());
        return intent;
    }
}
