/*
 * Writes debug-level logs; String.valueOf turns a null message into the text "null".
 */
package com.galvovo.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
    public static void Log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
