// Stand-in for the JD Kepler SDK (vendor AAR, no registry): receives the scheme url before it is opened.
package com.kepler.jd.Listener;

public interface OpenSchemeCallback {
    void callback(String schemeUrl);
}
