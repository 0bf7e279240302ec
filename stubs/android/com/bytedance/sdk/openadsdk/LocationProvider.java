// Stand-in for the Pangle/CSJ ad SDK (vendor repository only): a location the app could hand the SDK; the app only uses the type.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
