// Stand-in for KLog (com.socks.library.KLog), which no registry serves: writes to android.util.Log
// under the tag "KLog" unless a tag is given.
package com.socks.library;

import android.util.Log;

public class KLog {

    private static final String TAG = "KLog";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            sb.append(sb.length() > 0 ? " " : "").append(o);
        }
        Log.d(tag, sb.toString());
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
