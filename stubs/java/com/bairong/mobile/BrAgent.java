// Stand-in for the Bairong device-fingerprint SDK (com.bairong.mobile.BrAgent), which no registry
// serves. It keeps what it is given and sends nothing (no device data is collected here).
package com.bairong.mobile;

import android.content.Context;

public class BrAgent {

    private static int permissionRequestCode;
    private static String cid;

    /** The request code the SDK would use when it asks for the phone-state permission. */
    public static void setPermissionRequestCode(int requestCode) {
        permissionRequestCode = requestCode;
    }

    public static void brInit(Context context, String clientId) {
        cid = clientId;
    }

    /** The client id of the last brInit, null before it. */
    public static String getCid() {
        return cid;
    }
}
