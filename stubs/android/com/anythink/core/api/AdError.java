// Stand-in for the TopOn/AnyThink ads SDK (vendor repository only): the error handed to failure callbacks.
package com.anythink.core.api;

/**
 * This stub has no network-level code or message, unlike the SDK's error.
 */
public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
