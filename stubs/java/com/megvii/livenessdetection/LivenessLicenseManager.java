// Stand-in for Megvii FaceID's com.megvii.livenessdetection.LivenessLicenseManager,
// which no registry serves: the licence of the liveness detection, held in memory.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {

    private long expiresAt;

    public LivenessLicenseManager(Context context) {
    }

    @Override
    public void setLicense(String uuid, long expiresAt) {
        this.expiresAt = expiresAt;
    }

    @Override
    public long checkCachedLicense() {
        return expiresAt > System.currentTimeMillis() ? expiresAt : 0;
    }
}
