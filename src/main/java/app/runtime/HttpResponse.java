package app.runtime;

/**
 * Holds the response body as decoded from UTF-8 by HttpTask.
 */
public class HttpResponse {
    public String body;
}
