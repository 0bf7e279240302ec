/*
 * Declares what a page host must supply, a Context and showing and hiding of the wait dialog. It
 * also provides class-based navigation as a default that calls ActivityStarter.
 */
package t5;

import android.app.Activity;
import android.content.Context;

/**
 * 页面宿主：Activity 和 Fragment 共有的等待对话框和按类跳转
 */
public interface HostPage {

    Context getContext();

    /**
     * 显示等待对话框
     */
    void showDialog();

    /**
     * 隐藏等待对话框
     */
    void hideDialog();

    /**
     * 跳转到 Activity
     */
    default void startActivity(Class<? extends Activity> clazz) {
        ActivityStarter.startActivity(this, clazz);
    }
}
