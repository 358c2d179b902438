/*
 * Fetches a repayment calendar reminder from the server and writes it into the device calendar
 * through CalendarRemindTool once calendar permissions are held. loadData sends the locally stored
 * unique id and keeps the returned bean. setData writes that bean only if its id is new, and
 * records the id after a successful write. When permissions are missing, the fragment is asked for
 * them and the bean waits in calendarRemindBean for a later setData call.
 */
package com.galvovo.mcc.common.calendar;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.galvovo.framework.http.bean.HttpError;
import com.galvovo.mcc.main.MainActivity;
import com.galvovo.mcc.repayment.RepaymentFragment;
import com.galvovo.mcc.repository.http.HttpApi;
import com.galvovo.mcc.repository.http.HttpCallback;
import com.galvovo.mcc.repository.http.entity.app.CalendarRemindBean;
import com.galvovo.mcc.repository.http.param.app.CalendarRequestBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.utils.StringUtil;

public class CalendarRemindFun {

    public static final int CALENDAR_PERMISSIONS_CODE = 11001; // Fragment.requestPermissions takes only 16-bit codes

    private CalendarRemindTool calendarRemindTool;
    private MainActivity mActivity;
    private RepaymentFragment fragment;
    /**
     * Item count from the last successful request. -1 means there has been none yet, so the first
     * loadData with any non-negative size always sends a request.
     */
    private int oldSize = -1;
    private CalendarRemindBean calendarRemindBean;

    public CalendarRemindFun(MainActivity activity, RepaymentFragment fragment) {
        this.mActivity = activity;
        calendarRemindTool = new CalendarRemindTool(activity);
        this.fragment = fragment;
    }

    /**
     * Requests only when itemSize has changed since the last success: calls with 3, 3, 4 send two
     * requests. A failure leaves oldSize untouched, so the next call with the same size retries.
     */
    public void loadData(int itemSize) {
        if (oldSize != itemSize) {
            CalendarRequestBean bean = new CalendarRequestBean();
            bean.setUnique_id(getUnique_id());
            HttpApi.app().getCalendarReminInfo(mActivity, bean, new HttpCallback<CalendarRemindBean>() {
                @Override
                public void onSuccess(int code, String msg, CalendarRemindBean data) {
                    oldSize = itemSize;
                    calendarRemindBean = data;
                    // 在需要的地方判断权限
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                            // Both permissions are requested together even if only one is missing.
                            // setData is not called on this path.
                            fragment.requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, CALENDAR_PERMISSIONS_CODE);
                        } else {
                            setData();
                        }
                    } else {
                        setData();
                    }
                }

                @Override
                public void onFailed(HttpError httpError) {}
            });
        }
    }

    /**
     * Writes only when the bean has a non-blank unique id that differs from the stored one.
     * Storing the id once the event is written stops the same reminder from being written again.
     */
    public void setData() {
        String unique_id = SPApi.app().getCalendarRemindUnique();
        if (calendarRemindBean != null && !StringUtil.isBlank(calendarRemindBean.getUnique_id())
                && !calendarRemindBean.getUnique_id().equals(unique_id)) {
            if (calendarRemindTool.calendarRemind(calendarRemindBean))
                SPApi.app().setCalendarRemindUnique(calendarRemindBean.getUnique_id());
        }
    }

    /**
     * The id of the reminder last written to the calendar, which is sent along with the request.
     */
    public String getUnique_id() {
        return SPApi.app().getCalendarRemindUnique();
    }
}
