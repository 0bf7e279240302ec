/*
 * Receives banner ad events: load, show, click, close, or an error message.
 */
package com.renlevio.transport.base.ads.intefaces;

public interface MyBannerAdListener {

    void onError(String errorMsg);

    void onAdLoad(String adId);

    void onAdClose(String adId);

    void onAdShow(String adId);

    void onAdClick(String adId);
}
