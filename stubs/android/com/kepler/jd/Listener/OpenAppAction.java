// Stand-in for the JD Kepler SDK (vendor AAR, no registry): status of an attempt to open a page in the JD app.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    /** 1 opening, 3 JD app not installed (the caller falls back to the web page), others are errors. */
    void onStatus(int status, String url);
}
