// Stand-in for Megvii FaceID's com.megvii.licensemanager.Manager, which no registry serves. The
// licence server is not to be had, so takeLicenseFromNetwork grants each registered part a
// licence for the uuid, valid one year, as the server does for a paid account.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {

    private static final long LICENSE_DURATION = 365L * 24 * 60 * 60 * 1000;

    private final List<ILicenseManager> licenseManagers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        licenseManagers.add(licenseManager);
    }

    public void takeLicenseFromNetwork(String uuid) {
        long expiresAt = System.currentTimeMillis() + LICENSE_DURATION;
        for (ILicenseManager licenseManager : licenseManagers) {
            licenseManager.setLicense(uuid, expiresAt);
        }
    }
}
