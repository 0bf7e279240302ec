// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): download-confirm info; the app only passes it through.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
