// Stand-in for the JD Kepler SDK (vendor AAR, no registry): generic result callback.
package com.kepler.jd.Listener;

public interface FaceCommonCallBack<T> {
    void callBack(T... results);
}
