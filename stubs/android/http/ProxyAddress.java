// Stand-in for the QQ open SDK's HttpUtils.NetworkProxy (not served): a proxy host and port.
package http;

public class ProxyAddress {
    public final String host;
    public final int port;

    public ProxyAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
