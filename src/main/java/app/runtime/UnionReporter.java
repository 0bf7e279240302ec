/*
 * Formats union SDK events and errors into one log line each, under the unionReport tag, such as
 * "init net：timeout x" for an error; Holder keeps one shared instance, created when Holder is
 * first used.
 */
package app.runtime;

import app.common.AppUtils;

/**
 * Reports the union SDK's events and errors; here they go to the union log.
 */
public class UnionReporter {
    public static final String TAG = "unionReport";

    public void reportError(String event, String message, String extra, String reason) {
        AppUtils.logUnionMessage(TAG, event + " " + reason + "：" + message + " " + extra);
    }

    public void reportEvent(String event, String text, String url) {
        AppUtils.logUnionMessage(TAG, event + "：" + text + " " + url);
    }

    public static class Holder {
        public static final UnionReporter INSTANCE = new UnionReporter();
    }
}
