// Stand-in for the TopOn/AnyThink Pangle adapter (vendor repository only): holds the app's privacy controller; no Pangle SDK is started.
package com.anythink.network.toutiao;

import com.bytedance.sdk.openadsdk.TTCustomController;

public class TTATInitManager {
    private static final TTATInitManager INSTANCE = new TTATInitManager();

    private TTCustomController ttCustomController;

    private TTATInitManager() {
    }

    public static TTATInitManager getInstance() {
        return INSTANCE;
    }

    /**
     * This stub stores the controller but never reads it, whereas the adapter hands it to Pangle's
     * SDK at start.
     */
    public void setTtCustomController(TTCustomController ttCustomController) {
        this.ttCustomController = ttCustomController;
    }
}
