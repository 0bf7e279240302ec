// Stand-in for the QQ open SDK's OpenConfig (com.tencent.open.utils, not served). The SDK fills it from its server per appid; no config is fetched here, so every key reads 0 and callers use their defaults.
package http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OpenConfig {

    private static final Map<String, OpenConfig> INSTANCES = new HashMap<>();

    private final Map<String, Integer> values = new HashMap<>();

    public static synchronized OpenConfig getInstance(Context context, String appId) {
        String key = appId == null ? "" : appId;
        OpenConfig config = INSTANCES.get(key);
        if (config == null) {
            config = new OpenConfig();
            INSTANCES.put(key, config);
        }
        return config;
    }

    public int getInt(String key) {
        Integer value = values.get(key);
        return value == null ? 0 : value;
    }
}
