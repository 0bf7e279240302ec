// Stand-in for the JD Kepler SDK (vendor AAR, no registry): result of a link check.
package com.kepler.jd.Listener;

public interface CheckUrlCallback {
    void checkUrlBack(int code, String msg);
}
