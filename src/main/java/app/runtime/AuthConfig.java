/*
 * Holds one shared configuration, the instance in Holder. parseConfig keeps only a reference to
 * the JSON object, so later changes to that object show here too.
 */
package app.runtime;

import org.json.JSONObject;

/**
 * The SDK's remote configuration (from getConfigNew, or the copy stored after the last good answer).
 */
public class AuthConfig {
    public JSONObject config;
    /** Least time between two cache checks, in seconds. */
    public long cacheIntervalSeconds;

    public void parseConfig(JSONObject config) {
        this.config = config;
    }

    public static class Holder {
        public static final AuthConfig instance = new AuthConfig();
    }
}
