// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): info about a shown ad; none is ever shown.
package com.anythink.core.api;

public class ATAdInfo {
    private String adsourceId;

    public String getAdsourceId() {
        return adsourceId;
    }
}
