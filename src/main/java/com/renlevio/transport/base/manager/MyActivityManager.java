/*
 * Tracks live activities through the application's lifecycle callbacks, in a list whose last
 * element is the most recently resumed screen. The list fills only after init registers the
 * callbacks, so activities created earlier are never tracked. getTopActivity reads the end of the
 * list. The finish methods only request finishing; removal happens later in onActivityDestroyed.
 */
package com.renlevio.transport.base.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理：记录已创建的界面，取栈顶界面、按类关闭或全部关闭
 */
public class MyActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final MyActivityManager INSTANCE = new MyActivityManager();

    /**
     * Holds strong references until onActivityDestroyed; order is creation order, adjusted on each
     * resume.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getTopActivity() {
        // Returns null when nothing is tracked.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public void finishActivity(Class<? extends Activity> clazz) {
        // Iterates a copy so that callbacks changing mActivities cannot disturb the loop; the
        // class must match exactly, so subclasses are not finished.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == clazz) {
                activity.finish();
            }
        }
    }

    /** Skips screens already finishing, so a screen that exits the app from its own finish() is finished once. */
    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 回到前台的界面移到栈顶
        if (mActivities.remove(activity)) {
            mActivities.add(activity);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
