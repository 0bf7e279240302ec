/*
 * Contract for loading a sized banner ad into a container with event callbacks, plus destroy,
 * resume and pause hooks.
 */
package com.renlevio.transport.base.ads.intefaces;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdBannerInterface {

    void loadBannerAd(Activity activity, ViewGroup viewGroup, String adId, int width, int height, int marginH, MyBannerAdListener bannerAdListener);

    void destroy();

    void onResume();

    void onPause();

}
