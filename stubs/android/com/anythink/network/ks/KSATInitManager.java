// Stand-in for the TopOn/AnyThink Kuaishou adapter (vendor repository only): holds the app's privacy controller; no Kuaishou SDK is started.
package com.anythink.network.ks;

public class KSATInitManager {
    private static final KSATInitManager INSTANCE = new KSATInitManager();

    private KSATCustomController customController;

    private KSATInitManager() {
    }

    public static KSATInitManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub stores the controller but never reads it, whereas the adapter hands it to
     * Kuaishou's SDK at start.
     */
    public void setKSATCustomController(KSATCustomController customController) {
        this.customController = customController;
    }
}
