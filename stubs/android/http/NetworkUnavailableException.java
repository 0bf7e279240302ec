// Stand-in for the QQ open SDK's HttpUtils.NetworkUnavailableException (not served): thrown when there is no usable network.
package http;

public class NetworkUnavailableException extends Exception {
    public NetworkUnavailableException(String message) {
        super(message);
    }
}
