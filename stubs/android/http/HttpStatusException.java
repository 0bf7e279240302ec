// Stand-in for the QQ open SDK's HttpUtils.HttpStatusException (not served): thrown for an HTTP status other than 200.
package http;

public class HttpStatusException extends Exception {
    public HttpStatusException(String message) {
        super(message);
    }
}
