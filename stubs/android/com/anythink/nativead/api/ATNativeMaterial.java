// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): the material of a loaded native ad; none is ever loaded.
package com.anythink.nativead.api;

import android.view.View;

public interface ATNativeMaterial {
    String getTitle();

    String getDescriptionText();

    String getIconImageUrl();

    String getMainImageUrl();

    int getMainImageWidth();

    int getMainImageHeight();

    String getCallToActionText();

    String getAdChoiceIconUrl();

    String getAdFrom();

    String getVideoUrl();

    View getAdIconView();

    View getAdMediaView(Object... params);

    View getAdLogoView();
}
