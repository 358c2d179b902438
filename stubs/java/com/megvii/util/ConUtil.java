// Stand-in for Megvii FaceID's com.megvii.util.ConUtil, which no registry serves: the device UUID
// the licence is bound to, and (for the stand-in scan screens, there being no camera) the writing
// of their placeholder picture.
package com.megvii.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ConUtil {

    /** An 86x54 light blue PNG, shaped like an ID card. */
    private static final String PLACEHOLDER_PNG = "iVBORw0KGgoAAAANSUhEUgAAAFYAAAA2CAIAAADSwPn6AAAAXElEQVR42u3QMQ0AAAgD"
            + "sPnXiAAM8OOBlyZV0FTPc1GgQIECBQoUKFCgQIECBQoUKFCgQIECBQoUKFCgQIECBQoUKFCgQIECBQoUKFCgQIECBQoUKFCg"
            + "QIECBRcLlIhm5DwkMLkAAAAASUVORK5CYII=";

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

    /**
     * Writes the placeholder picture, followed by trailer when it is not null, to name in the
     * cache directory and returns the file's path.
     */
    public static String savePlaceholderImage(Context context, String name, String trailer) {
        File file = new File(context.getCacheDir(), name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(Base64.decode(PLACEHOLDER_PNG, Base64.DEFAULT));
                if (trailer != null) {
                    out.write(trailer.getBytes("UTF-8"));
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }
}
