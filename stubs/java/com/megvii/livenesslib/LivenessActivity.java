// Stand-in for Megvii FaceID's liveness screen (com.megvii.livenesslib.LivenessActivity), which no
// registry serves. With no camera it finishes at once with RESULT_OK and extra "imgPath", the path
// of a placeholder face picture.
package com.megvii.livenesslib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.megvii.util.ConUtil;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = ConUtil.savePlaceholderImage(this, "liveness.png", null);
        setResult(RESULT_OK, new Intent().putExtra("imgPath", path));
        finish();
    }
}
