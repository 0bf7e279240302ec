// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): everything that belongs to one request while it runs.
package mtopsdk.framework.domain;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopStatistics;

public class MtopContext {
    public MtopNetworkProp property = new MtopNetworkProp();
    public MtopListener mtopListener;
    public MtopBuilder mtopBuilder;
    public MtopStatistics stats = new MtopStatistics();
}
