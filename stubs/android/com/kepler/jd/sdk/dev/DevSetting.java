// Stand-in for the JD Kepler SDK (vendor AAR, no registry): the SDK's debug switch (field name as the vendor ships it).
package com.kepler.jd.sdk.dev;

public class DevSetting {
    /** Debug logging; off. */
    public static boolean a = false;
}
