// Stand-in for Megvii FaceID's ID-card scan screen (com.megvii.idcardlib.IDCardScanActivity), which
// no registry serves: a plain host screen. The app opens it only with a licence, which the
// licence-server stand-in never grants.
package com.megvii.idcardlib;

import android.app.Activity;

public class IDCardScanActivity extends Activity {
}
