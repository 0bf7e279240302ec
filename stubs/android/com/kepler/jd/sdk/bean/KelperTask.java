// Stand-in for the JD Kepler SDK (vendor AAR, no registry): handle of a running open-app request (the SDK's own spelling).
package com.kepler.jd.sdk.bean;

public class KelperTask {
}
