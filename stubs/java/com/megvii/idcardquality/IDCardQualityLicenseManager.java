// Stand-in for Megvii FaceID's com.megvii.idcardquality.IDCardQualityLicenseManager,
// which no registry serves: the licence of the ID-card quality check, held in memory.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {

    private long expiresAt;

    public IDCardQualityLicenseManager(Context context) {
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
