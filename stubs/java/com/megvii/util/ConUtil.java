// Stand-in for Megvii FaceID's com.megvii.util.ConUtil, which no registry serves: the device UUID
// the licence is bound to.
package com.megvii.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ConUtil {

    /** A UUID made on first use and kept in the app's preferences, as the SDK keeps it. */
    public static String getUUIDString(Context context) {
        SharedPreferences sp = context.getSharedPreferences("megvii", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
