/*
 * Groups an executor, a context, a label and a description as public fields, with no behaviour.
 */
package app.runtime;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public class TaskHolder {
    public ExecutorService executorService;
    public String label;
    public Context context;
    public String description;
}
