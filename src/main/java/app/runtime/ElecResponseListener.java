/*
 * Called on HttpTask's background thread, not on the caller's thread.
 */
package app.runtime;

/**
 * Result of an HttpTask: the response, or the failure code with its detail.
 */
public interface ElecResponseListener {
    void onResponse(HttpResponse httpResponse);

    void onRequestFailed(int errorCode, String errorExtra);
}
