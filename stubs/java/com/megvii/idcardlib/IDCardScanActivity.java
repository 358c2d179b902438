// Stand-in for Megvii FaceID's ID-card scan screen (com.megvii.idcardlib.IDCardScanActivity), which
// no registry serves. With no camera it finishes at once with RESULT_OK and extra "imgPath", the
// path of a placeholder picture of the requested side (extra "side": 0 front, 1 back). The front
// carries the sample card's text after the picture, for the OCR of the replacement server.
package com.megvii.idcardlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.megvii.util.ConUtil;

public class IDCardScanActivity extends Activity {

    private static final String SAMPLE_FRONT_TEXT = "\nname=张三;id=110101199003071234\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean front = getIntent().getIntExtra("side", 0) == 0;
        String path = front
                ? ConUtil.savePlaceholderImage(this, "idcard_front.png", SAMPLE_FRONT_TEXT)
                : ConUtil.savePlaceholderImage(this, "idcard_back.png", null);
        setResult(RESULT_OK, new Intent().putExtra("imgPath", path));
        finish();
    }
}
