/*
 * Holds the cache upload JSON, built once and reused across runs.
 */
package app.runtime;

public class UploadPayload {
    public String json;
}
