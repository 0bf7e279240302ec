// Stand-in for FileDownloader's FileDownloadManager (package-private in the library): a thread-pool monitor over a TaskPool.
package manager;

import com.liulishuo.filedownloader.IThreadPoolMonitor;
import com.liulishuo.filedownloader.model.FileDownloadModel;

import task.DownloadTask;

public class DownloadTaskManager implements IThreadPoolMonitor {

    public final TaskPool pool = new TaskPool();

    @Override
    public boolean isDownloading(FileDownloadModel model) {
        if (model == null) {
            return false;
        }
        DownloadTask task = pool.tasks.get(model.getId());
        return task != null && task.isAlive();
    }

    @Override
    public int findRunningTaskIdBySameTempPath(String tempFilePath, int excludeId) {
        if (tempFilePath == null) {
            return 0;
        }
        for (int i = 0; i < pool.tasks.size(); i++) {
            DownloadTask task = pool.tasks.valueAt(i);
            if (task != null && task.isAlive() && task.model.getId() != excludeId
                    && tempFilePath.equals(task.model.getTempFilePath())) {
                return task.model.getId();
            }
        }
        return 0;
    }
}
