// Stand-in for Megvii FaceID's com.megvii.licensemanager.ILicenseManager, which no registry serves:
// holds the licence of one SDK part.
package com.megvii.licensemanager;

public interface ILicenseManager {

    /** Stores a licence granted for the device uuid, valid until expiresAt (ms since epoch). */
    void setLicense(String uuid, long expiresAt);

    /** The expiry (ms since epoch) of the held licence; 0 when none is held or it has expired. */
    long checkCachedLicense();
}
