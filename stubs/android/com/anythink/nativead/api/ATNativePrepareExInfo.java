// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): prepare info that also names the creative-click views.
package com.anythink.nativead.api;

import android.view.View;

import java.util.List;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
    private List<View> creativeClickViewList;

    /**
     * This stub only stores the list, whereas the SDK binds clicks to these views.
     */
    public void setCreativeClickViewList(List<View> creativeClickViewList) {
        this.creativeClickViewList = creativeClickViewList;
    }
}
