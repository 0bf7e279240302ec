/*
 * Sends each HTTP log line to ImageLoader.log under a fixed tag, prefixed with a marker.
 */
package app.net;

import okhttp3.logging.HttpLoggingInterceptor;
import app.util.ImageLoader;

public final class RemoteLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String contents) {

        ImageLoader.log("shujulog", "========= " + contents);

    }
}
