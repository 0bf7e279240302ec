// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): extra info on splash dismissal; the app only passes it through.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
