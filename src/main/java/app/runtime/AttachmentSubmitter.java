package app.runtime;

import java.util.concurrent.Executors;

/**
 * Sends the SDK's collected reports to the upload server that taskHolder names, one at a time on its own thread.
 */
public class AttachmentSubmitter {
    public final TaskHolder taskHolder = new TaskHolder();

    public static AttachmentSubmitter getInstance() {
        return Holder.instance;
    }

    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Starts the sending thread once. */
    public synchronized void start() {
        if (taskHolder.executorService == null) {
            taskHolder.executorService = Executors.newSingleThreadExecutor();
        }
    }

    public static class Holder {
        public static final AttachmentSubmitter instance = new AttachmentSubmitter();
    }
}
