// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): request listener kinds.
package mtopsdk.mtop.common;

public class MtopCallback {

    public interface MtopFinishListener extends MtopListener {
        /** context is the request context object given with the request. */
        void onFinished(MtopFinishEvent event, Object context);
    }
}
