// Stand-in for Alibaba Mtop (Baichuan dependency, vendor AAR, no registry): builder of one request.
package mtopsdk.mtop.intf;

/**
 * Empty here; the SDK's MtopBuilder sets up and sends a request.
 */
public class MtopBuilder {
}
