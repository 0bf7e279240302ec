// Stand-in for the Kuaishou ad SDK (vendor AAR only): loader of Kuaishou content; KsAdSDK never hands one out.
package com.kwad.sdk.api;

public interface KsLoadManager {
    KsContentPage loadContentPage(KsScene scene);
}
