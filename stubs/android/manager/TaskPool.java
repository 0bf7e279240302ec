// Stand-in for FileDownloader's FileDownloadThreadPool (package-private in the library): the running tasks by download id.
package manager;

import android.util.SparseArray;

import task.DownloadTask;

public class TaskPool {
    public final SparseArray<DownloadTask> tasks = new SparseArray<>();
}
