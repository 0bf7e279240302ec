// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): per-instance settings.
package mtopsdk.mtop.global;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class MtopConfig {
    public final String instanceId;
    /** Feature flags switched on for the instance. */
    public final Set<Integer> mtopFeatures = new CopyOnWriteArraySet<Integer>();

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }
}
