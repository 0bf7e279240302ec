// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): shared key/value state (time offset and the like), kept in memory.
package mtopsdk.xstate;

import java.util.concurrent.ConcurrentHashMap;

public class XState {
    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<String, String>();

    /** Value of key for the instance (null: the default instance); null when unset. */
    public static String getValue(String instanceId, String key) {
        if (key == null || key.trim().length() == 0) {
            return null;
        }
        return values.get(fullKey(instanceId, key));
    }

    /** A null value is ignored, as the map cannot hold it. */
    public static void setValue(String instanceId, String key, String value) {
        if (key == null || key.trim().length() == 0 || value == null) {
            return;
        }
        values.put(fullKey(instanceId, key), value);
    }

    private static String fullKey(String instanceId, String key) {
        return instanceId == null || instanceId.trim().length() == 0 ? key : instanceId + key;
    }
}
