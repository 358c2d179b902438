// Stand-in for Megvii FaceID's com.megvii.licensemanager.Manager, which no registry serves. It
// stands for the SDK's licence server, which is not to be had, and like any licence-server
// stand-in it always refuses: takeLicenseFromNetwork grants no licence, so checkCachedLicense
// stays 0 and FaceIdcardHelper shows its licence-failure toast.
package com.megvii.licensemanager;

import android.content.Context;

public class Manager {

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
    }

    public void takeLicenseFromNetwork(String uuid) {
    }
}
