// Stand-in for the JD Kepler SDK (vendor AAR, no registry): extra parameters attached to an open-app request.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
