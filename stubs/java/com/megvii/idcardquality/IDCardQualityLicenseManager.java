// Stand-in for Megvii FaceID's com.megvii.idcardquality.IDCardQualityLicenseManager, which no
// registry serves: the licence of the ID-card quality check. The licence-server stand-in grants
// none, so none is ever held.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
