package app.net;

import logging.Logging;
import app.util.ImageLoader;

public final class RemoteLogger implements Logging.LogSink {

    @Override
    public void log(String contents) {

        // Sends every line to ImageLoader under a fixed tag and marker prefix.
        ImageLoader.log("shujulog", "========= " + contents);

    }
}
