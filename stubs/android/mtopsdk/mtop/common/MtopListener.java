// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): marker type of every request listener.
package mtopsdk.mtop.common;

public interface MtopListener {
}
