// Stand-in for the JD Kepler SDK (vendor AAR, no registry): data or error result of an SDK request.
package com.kepler.jd.Listener;

public interface ActionCallBck {
    void onDateCall(int code, String data);

    void onErrCall(int code, String msg);
}
