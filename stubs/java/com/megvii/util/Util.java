// Stand-in for Megvii FaceID's com.megvii.util.Util, which no registry serves.
package com.megvii.util;

import android.content.Context;
import android.widget.Toast;

public class Util {

    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
}
