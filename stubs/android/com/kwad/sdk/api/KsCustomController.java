// Stand-in for the Kuaishou ad SDK (vendor AAR only): privacy controller type; the app only passes it through.
package com.kwad.sdk.api;

public abstract class KsCustomController {
}
