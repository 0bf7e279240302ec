/*
 * Receives splash ad events: load, show, click, dismiss, or an error message.
 */
package com.renlevio.transport.base.ads.intefaces;

public interface MySplashAdLoadCallback {

    void onAdShow(String adId);

    void onError(String errorMsg);

    void onAdDismiss(String adId);

    void onAdLoad(String adId);

    void onAdClick(String adId);
}
