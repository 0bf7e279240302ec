// Stand-in for FileDownloader's DownloadLaunchRunnable as its thread pool sees it (the library keeps the model field private): a task's model and whether it still runs.
package task;

import com.liulishuo.filedownloader.model.FileDownloadModel;

public class DownloadTask {
    public final FileDownloadModel model;
    public volatile boolean alive = true;

    public DownloadTask(FileDownloadModel model) {
        this.model = model;
    }

    public boolean isAlive() {
        return alive;
    }
}
