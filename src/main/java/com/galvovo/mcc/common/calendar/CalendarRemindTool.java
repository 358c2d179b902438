/*
 * Writes one event with one alert into the device calendar through the calendar content provider.
 * calendarRemind converts the bean's second-based timestamps to milliseconds and deletes any event
 * that matches it exactly. It then finds or creates a local calendar account, inserts the event
 * and attaches a reminder. The bean being written is held in data, which checkEvent, addEvent and
 * addReminder all read, so they work only after calendarRemind has set it. Any exception along the
 * way is logged and reported as false.
 */
package com.galvovo.mcc.common.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Reminders;

import com.galvovo.mcc.repository.http.entity.app.CalendarRemindBean;
import com.galvovo.mcc.repository.share_preference.SPApi;
import com.galvovo.utils.LogUtil;

import java.util.Date;
import java.util.TimeZone;

public class CalendarRemindTool {

    private Context context;
    private CalendarRemindBean data;

    private final static String CALANDER_URL = "content://com.android.calendar/calendars";
    private final static String CALANDER_EVENT_URL = "content://com.android.calendar/events";
    private final static String CALANDER_REMIDER_URL = "content://com.android.calendar/reminders";
    /**
     * These three values identify the app's own calendar in both checkAccount's query and
     * addAccount's insert. They must stay equal between the two, or each run adds another
     * calendar.
     */
    private static String CALENDARS_NAME = "zshs";
    private static String CALENDARS_ACCOUNT_NAME = "com.dichang.zshs";
    /**
     * Read from config once, when the class is first loaded. After a config change, the query no
     * longer matches a calendar created under the old name.
     */
    private static String CALENDARS_DISPLAY_NAME = SPApi.config().getAppName();

    public CalendarRemindTool(Context context) {
        this.context = context;
    }

    /**
     * 查询日历账户id
     * @return  -1为没有查询到
     */
    private long checkAccount() {
        String[] EVENT_PROJECTION = new String[] { "_id" };
        long calID = -1;
        ContentResolver cr = getContentResolver();
        Uri uri = Uri.parse(CALANDER_URL);
        String selection = "((name=?) AND (account_name=?) AND (calendar_displayName=?))";
        String[] selectionArgs = new String[] { CALENDARS_NAME, CALENDARS_ACCOUNT_NAME, CALENDARS_DISPLAY_NAME };
        Cursor cur = cr.query(uri, EVENT_PROJECTION, selection, selectionArgs, null);
        // If several calendars match, the id from the last row is kept.
        while (cur.moveToNext()) {
            calID = cur.getLong(cur.getColumnIndex("_id"));
        }
        cur.close();
        return calID;
    }

    /**
     * 添加日历账户
     * @return  -1为失败
     */
    private long addAccount() {
        ContentValues value = new ContentValues();
        value.put("name", CALENDARS_NAME);

        value.put("account_name", CALENDARS_ACCOUNT_NAME);
        value.put("account_type", "LOCAL");
        value.put("calendar_displayName", CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put("calendar_color", Color.BLUE);
        value.put("calendar_access_level", CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, getTimeZone());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALANDER_URL);
        // Marks the insert as coming from a sync adapter and passes the account name and type. The
        // calendar provider requires this before it will create a calendar row.
        calendarUri = calendarUri.buildUpon().appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL")
                .build();

        Uri result = getContentResolver().insert(calendarUri, value);
        return result==null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 获取日历账户id，没有则先添加日历账户
     * @return  -1失败
     */
    private long getAccount() {
        long oldId = checkAccount();
        if (oldId < 0) {
            long addId = addAccount();
            // On success the account is looked up again with checkAccount rather than using addId,
            // so the returned id is the one the query finds.
            if (addId >= 0)
                oldId = checkAccount();
            else
                oldId = -1;
        }
        return oldId;
    }

    /**
     * 添加日历事件
     * @return  -1失败
     */
    private long addEvent() {
        long calId = getAccount();
        long eventId = -1;
        if (calId < 0)
            return eventId;
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, data.getTitle());
        event.put(CalendarContract.Events.DESCRIPTION, data.getDescription());
        event.put(CalendarContract.Events.EVENT_LOCATION, data.getLocation());
        event.put(CalendarContract.Events.CALENDAR_ID, calId);

        // DTSTART and DTEND are in milliseconds here because calendarRemind has already multiplied
        // the bean's values by 1000.
        event.put(CalendarContract.Events.DTSTART, data.getStart_time());
        event.put(CalendarContract.Events.DTEND, data.getEnd_time());

        event.put(CalendarContract.Events.HAS_ALARM, 1);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, getTimeZone());
        Uri newEvent = getContentResolver().insert(Uri.parse(CALANDER_EVENT_URL), event);
        // A null insert result makes parseId throw, and calendarRemind catches that and returns
        // false.
        eventId = ContentUris.parseId(newEvent);
        return eventId;
    }

    /**
     * 添加日历提醒
     */
    private void addReminder(long eventID) {
        ContentValues values = new ContentValues();
        // The alert fires this many minutes before the event starts; 0 alerts at the start time.
        values.put(Reminders.MINUTES, data.getMinutes());
        values.put(Reminders.EVENT_ID, eventID);
        values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        getContentResolver().insert(Uri.parse(CALANDER_REMIDER_URL), values);
    }

    /**
     * 获取日历当前时区
     */
    private String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * 删除事件和提醒
     */
    private void delEventAndRemind(long id) {
        // Clears the reminders that reference the event first, then deletes the event row itself.
        getContentResolver().delete(Uri.parse(CALANDER_REMIDER_URL), "event_id=" + id, null);
        getContentResolver().delete(Uri.parse(CALANDER_EVENT_URL), "_id=" + id, null);
    }

    /**
     * 根据标题、备注、开始时间和结束时间查询事件id
     * @return  没有查询到事件-1
     */
    private long checkEvent() {
        String[] EVENT_PROJECTION = new String[] { "_id" };
        long event_id = -1;
        ContentResolver cr = getContentResolver();
        Uri uri = Uri.parse(CALANDER_EVENT_URL);
        // Matching on all four fields means a bean with the same title, description and times
        // replaces its earlier copy. A change in any one field leaves the old event in place.
        String selection = "((title=?) and (description=?) and (dtstart=?) and (dtend=?))";
        String[] selectionArgs = new String[] { data.getTitle(), data.getDescription(), String.valueOf(data.getStart_time()) , String.valueOf(data.getEnd_time())};
        Cursor cur = cr.query(uri, EVENT_PROJECTION, selection, selectionArgs, null);
        while (cur.moveToNext()) {
            event_id = cur.getLong(cur.getColumnIndex("_id"));
        }
        cur.close();
        return event_id;
    }

    private ContentResolver getContentResolver() {
        return context.getContentResolver();
    }

    /**
     * 日历提醒
     * @return  whether the event was written
     */
    public boolean calendarRemind(CalendarRemindBean calendarRemindBean) {
        try {
             data = calendarRemindBean;
             // Converts seconds to milliseconds in place on the caller's bean, so 1700000000
             // becomes 1700000000000. A second call with the same bean multiplies the values
             // again.
             data.setStart_time(data.getStart_time() * 1000);
             data.setEnd_time(data.getEnd_time() * 1000);
             long event_id = checkEvent();
             LogUtil.Log("calendar", "查询event_id > " + event_id);
             // An existing identical event is removed first, so rewriting leaves a single fresh
             // event and reminder.
             if (event_id > 0)
                 delEventAndRemind(event_id);
             event_id = addEvent();
             LogUtil.Log("calendar", "添加event_id > " + event_id);
             if (event_id > 0)
                 addReminder(event_id);
             LogUtil.Log("calendar", "提醒添加成功 > " + event_id + " [" + data.getTitle() + "] [" + data.getDescription() + "]");
             return event_id > 0;
         } catch (Exception ex) {
            LogUtil.Log("calendar", "异常信息 > " + ex.getMessage());
            LogUtil.Log("calendar", "提醒添加失败 >  [" + data.getTitle() + "] [" + data.getDescription() + "]");
            return false;
         }
    }

    /**
     * Builds a sample bean that starts and ends five minutes from now with a zero-minute alert,
     * and writes it through calendarRemind. Its timestamps are given in seconds because
     * calendarRemind multiplies them by 1000.
     */
    public void testcalendarRemind() {
        CalendarRemindBean bean = new CalendarRemindBean();
        bean.setCid(101L);
        bean.setDescription("描述测试");
        Date date = new Date();
        date.setHours(date.getHours());
        date.setMinutes(date.getMinutes() + 5);
        bean.setEnd_time(date.getTime() / 1000);
        bean.setLocation("地点测试");
        bean.setMinutes(0);
        bean.setStart_time(date.getTime() / 1000);
        bean.setTitle("测试标题");
        bean.setUnique_id("206");
        calendarRemind(bean);
    }
}
