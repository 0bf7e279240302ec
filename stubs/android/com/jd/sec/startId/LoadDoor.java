// Stand-in for the JD Kepler SDK (vendor AAR, no registry), security part: local start id; names a()/b() as the vendor ships them.
package com.jd.sec.startId;

import android.content.Context;

public class LoadDoor {
    private static final LoadDoor INSTANCE = new LoadDoor();

    public static LoadDoor a() {
        return INSTANCE;
    }

    /** The local start id. Empty: the security module is not present, so there is none. */
    public String b(Context context) {
        return "";
    }
}
