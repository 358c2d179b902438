// Stand-in for Megvii FaceID's com.megvii.licensemanager.ILicenseManager, which no registry serves:
// the licence of one SDK part.
package com.megvii.licensemanager;

public interface ILicenseManager {

    /** The expiry (ms since epoch) of the held licence; 0 when none is held. */
    long checkCachedLicense();
}
