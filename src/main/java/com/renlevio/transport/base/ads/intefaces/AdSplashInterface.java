/*
 * Contract for loading a splash ad into a container with event callbacks; loadSplashAd returns an
 * AdSplashInterface that the caller can later destroy.
 */
package com.renlevio.transport.base.ads.intefaces;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdSplashInterface {

    AdSplashInterface loadSplashAd(Activity activity, String placementId, ViewGroup splashContainer, int width, int height, MySplashAdLoadCallback splashAdLoadCallback);


    void destroy();
}
