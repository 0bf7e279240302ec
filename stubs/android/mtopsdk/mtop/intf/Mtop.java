// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): the SDK instance. Only its settings exist; it sends nothing.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.global.MtopConfig;

public class Mtop {
    private static final String INNER = "INNER";
    private static final Map<String, Mtop> instanceMap = new ConcurrentHashMap<String, Mtop>();

    private final String instanceId;
    private final MtopConfig mtopConfig;

    private Mtop(String instanceId) {
        this.instanceId = instanceId;
        this.mtopConfig = new MtopConfig(instanceId);
    }

    /** The default ("INNER") instance; the context may be null. */
    public static Mtop instance(Context context) {
        // The context is never read in this stub; the SDK's instance(Context) uses it to set up
        // the instance on first use.
        Mtop mtop = instanceMap.get(INNER);
        if (mtop == null) {
            synchronized (Mtop.class) {
                mtop = instanceMap.get(INNER);
                if (mtop == null) {
                    mtop = new Mtop(INNER);
                    instanceMap.put(INNER, mtop);
                }
            }
        }
        return mtop;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }
}
