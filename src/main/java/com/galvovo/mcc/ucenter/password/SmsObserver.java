/*
 * Watches the SMS inbox for changes. On each change it reads the newest message body and takes the
 * first standalone six-digit number. It stores that number in verifyNum and then signals the
 * page's handler, which reads verifyNum afterwards.
 */
package com.galvovo.mcc.ucenter.password;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.galvovo.mcc.MyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听：收件箱有新短信时取最新一条里的6位验证码，存入verifyNum并给页面的handler发消息10
 */
public class SmsObserver extends ContentObserver {

    /**
     * handler收到后把verifyNum填入验证码输入框
     */
    public static final int MSG_VERIFY_CODE = 10;

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    /**
     * The lookarounds reject a run of digits that touches the match, so "code 482913." yields
     * 482913 while an eight-digit run yields nothing.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

    private final Handler handler;

    /**
     * 最近一次从短信里取到的验证码
     */
    public String verifyNum;

    public SmsObserver(Handler handler) {
        // Passing the handler to super makes onChange run on that handler's thread.
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Only the body column is fetched, sorted newest first, so moveToFirst lands on the latest
        // message.
        Cursor cursor = MyApplication.app.getContentResolver().query(SMS_INBOX,
                new String[]{"body"}, null, null, "date desc");
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                Matcher matcher = CODE_PATTERN.matcher(cursor.getString(0));
                if (matcher.find()) {
                    verifyNum = matcher.group();
                    handler.sendEmptyMessage(MSG_VERIFY_CODE);
                }
            }
        } finally {
            cursor.close();
        }
    }
}
