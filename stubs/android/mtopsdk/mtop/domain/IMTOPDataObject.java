// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): marker of request and response data objects.
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
