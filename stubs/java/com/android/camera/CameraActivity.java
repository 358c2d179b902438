// Stand-in for the device's camera app (an activity answering MediaStore.ACTION_IMAGE_CAPTURE), which a
// JVM does not have. With no camera it "takes" a placeholder photo at once: it writes a small PNG to the
// file:// Uri given in EXTRA_OUTPUT and finishes with RESULT_OK, or with RESULT_CANCELED when the
// picture cannot be written there.
package com.android.camera;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {

    /** A 64x48 beige PNG. */
    private static final String PHOTO_PNG = "iVBORw0KGgoAAAANSUhEUgAAAEAAAAAwCAIAAAAuKetIAAAARElEQVR42u3PQQkAAAgEsOsfwCSGMJYV/AqD"
            + "FVim67UICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICAgICFwtFJ/ZaR3vFxsAAAAASUVORK5CYII=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        int result = RESULT_CANCELED;
        if (output != null) {
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                out.write(Base64.decode(PHOTO_PNG, Base64.DEFAULT));
                result = RESULT_OK;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setResult(result);
        finish();
    }
}
