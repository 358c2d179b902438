// Stand-in for Megvii FaceID's com.megvii.livenessdetection.LivenessLicenseManager, which no
// registry serves: the licence of the liveness check. The licence-server stand-in grants none, so
// none is ever held.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
