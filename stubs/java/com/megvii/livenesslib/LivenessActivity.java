// Stand-in for Megvii FaceID's liveness screen (com.megvii.livenesslib.LivenessActivity), which no
// registry serves: a plain host screen. The app opens it only with a licence, which the
// licence-server stand-in never grants.
package com.megvii.livenesslib;

import android.app.Activity;

public class LivenessActivity extends Activity {
}
