// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): network properties of one request.
package mtopsdk.mtop.common;

public class MtopNetworkProp {
    /** Caller object handed back in MtopFinishListener.onFinished. */
    public Object reqContext;
}
