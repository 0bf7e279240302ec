// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): timing and result figures of one request. Nothing is uploaded.
package mtopsdk.mtop.util;

public class MtopStatistics {
    public String serverTraceId;
    public String eagleEyeTraceId;
    public int statusCode;
    public String retCode;
    public String mappingCode;
    /** 0 not from cache, 1 fresh hit, 2 expired hit, 3 revalidated hit. */
    public int cacheHitType;
    public long rspCbStart;
    public long rspCbEnd;
    /** When onEndAndCommit ran; 0 before. */
    public long endTime;
    public boolean committed;

    /** Marks the request finished. */
    public void onEndAndCommit() {
        endTime = System.currentTimeMillis();
    }

    /** Would send the full trace; there is no trace service, so it is only marked sent. */
    public void commitFullTrace() {
        committed = true;
    }
}
