// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): base of parsed response bodies.
package mtopsdk.mtop.domain;

public abstract class BaseOutDo implements IMTOPDataObject {
    public abstract Object getData();
}
