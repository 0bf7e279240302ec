/*
 * Base fragment that inflates its layout from getLayoutId, registers itself with ObserverManager
 * for the actions it lists, and runs initData on the first onResume rather than at view creation.
 * It holds the host BaseActivity from onAttach to onDetach. Dialogs, toasts and result-based
 * activity starts are forwarded to that activity, and most of these return quietly when the
 * fragment is detached. Key events go first to resumed child BaseFragments, then to this
 * fragment's onKeyDown and onKeyUp. Bundle, resource and keyboard helpers delegate to static t5
 * helpers, passing this fragment.
 */
package com.renlevio.transport.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import t5.ActivityStarter;
import t5.HostPage;
import t5.CategoryFragment;
import t5.ProductFragment;
import t5.ViewBindings;
import t5.ViewBinder;
import t5.ResourceLookup;
import t5.TopFragment;

public abstract class BaseFragment extends Fragment implements HostPage, TopFragment,
        ProductFragment, ViewBinder, UiObserver {

    /**
     * Id taken from the shared BaseActivity.baseAction counter; 0 means it has not been assigned
     * yet (see uiAction).
     */
    private int mUiAction;
    /**
     * Set in onAttach and cleared in onDetach; the dialog helpers, finish and getApplication check
     * it for null before using it.
     */
    private BaseActivity mActivity;

    /**
     * False until the first onResume runs initData. It is reset by each onCreateView and by
     * onDestroy, so a recreated view gets initData again.
     */
    private boolean mLoaded;
    /**
     * Returned by getView in place of the Fragment's own view. It is null before onCreateView,
     * after onDestroyView, and whenever getLayoutId is not positive.
     */
    private View mRootView;

    /**
     * 获取布局 id
     */
    public abstract int getLayoutId();

    // 初始化控件
    public abstract void initView(Bundle savedInstanceState);

    //初始化数据
    public abstract void initData();

    /**
     * 销毁当前 Fragment 所在的 Activity
     */
    public void finish() {
        // Does nothing when detached or when the activity is already finishing or destroyed.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mActivity.finish();
    }

    /**
     * 当前 Fragment 是否已经被加载
     */
    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * 当前 Fragment 所绑定的 Activity
     */
    public BaseActivity getAttachActivity() {
        return mActivity;
    }

    /**
     * Returns null when detached instead of throwing.
     */
    public Application getApplication() {
        if (mActivity != null) {
            return mActivity.getApplication();
        }
        return null;
    }

    @Override
    public Bundle getBundle() {
        return getArguments();
    }

    @Override
    @NonNull
    public View getView() {
        return mRootView;
    }

    /**
     * Unchecked cast to the type the caller expects; a wrong type fails with ClassCastException at
     * the call site.
     */
    public <V extends View> V findViewById(@IdRes int id) {
        return (V) getView().findViewById(id);
    }

    /**
     * 隐藏等待对话框
     */
    @Override
    public void hideDialog() {
        // Dialog calls go to the host activity, so all fragments in one activity share its waiting
        // dialog. While detached the call is ignored, and isShowDialog reports false.
        BaseActivity activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.hideDialog();
    }

    @Override
    public void showDialog() {
        BaseActivity activity = getAttachActivity();
        if (activity == null) {
            return;
        }
        activity.showDialog();
    }

    public boolean isShowDialog() {
        BaseActivity activity = getAttachActivity();
        if (activity == null) {
            return false;
        }
        return activity.isShowDialog();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // requireActivity throws when there is no activity, and the cast fails when the host is
        // not a BaseActivity, so every host must extend it.
        mActivity = (BaseActivity) requireActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A layout id of 0 or less gives no view, no observer registration and no initView call.
        if (getLayoutId() <= 0) {
            return null;
        }
        mLoaded = false;
        mRootView = inflater.inflate(getLayoutId(), container, false);
        // Observers are registered each time the view is created, while removal happens once in
        // onDestroy.
        addListener();
        // Runs after mRootView is set, so findViewById works inside initView.
        initView(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoaded = false;
        // Unregisters from all actions so the manager stops calling back into a destroyed
        // fragment.
        ObserverManager.getInstence().removeObserver(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    public void addListener() {
        final int[] actions = getObserverActions();
        if (actions != null) {
            for (int action : actions) {
                ObserverManager.getInstence().addObserver(action, this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after view creation marks the fragment loaded, runs initData, then
        // calls onFragmentResume(true). On later resumes, if the host is only STARTED (the
        // activity itself is coming back), onActivityResume runs. Otherwise
        // onFragmentResume(false) runs, for example when switching back to this fragment inside an
        // already resumed activity.
        if (!mLoaded) {
            mLoaded = true;
            initData();
            onFragmentResume(true);
        } else if (mActivity != null
                && mActivity.getLifecycle().getCurrentState() == Lifecycle.State.STARTED) {
            // Activity 重新可见时回调
            onActivityResume();
        } else {
            onFragmentResume(false);
        }
    }

    /**
     * Activity 可见事件
     */
    public void onActivityResume() {
    }

    public void onFragmentResume(boolean first) {
    }


    public boolean dispatchKeyEvent(KeyEvent event) {
        // 查看当前 Fragment 是否包含有子 Fragment，如果有则优先让子 Fragment 先处理按键事件
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Children are checked in manager order; non-BaseFragment and non-resumed children are
        // skipped, and the first child that returns true ends the dispatch.
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof BaseFragment)) {
                continue;
            }
            if (fragment.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                continue;
            }
            // 只要子 Fragment 中有一个 Fragment 处理了按键事件，那么就不再向下传递事件
            if (((BaseFragment) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        // Only down and up actions reach the callbacks; any other action returns false.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                return onKeyDown(event.getKeyCode(), event);
            case KeyEvent.ACTION_UP:
                return onKeyUp(event.getKeyCode(), event);
            default:
                return false;
        }
    }

    /**
     * 按键按下事件回调
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * 按键抬起事件回调
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * {@link ToastAction}
     */

    public void toast(CharSequence text) {
        // The toast helpers forward straight to the static ToastAction methods.
        ToastAction.toast(text);
    }

    public void toast(@StringRes int id) {
        ToastAction.toast(id);
    }

    public void toast(Object object) {
        ToastAction.toast(object);
    }

    public void toastShort(CharSequence id) {
        ToastAction.toastShort(id);
    }

    public void toastSuccess(Object object) {
        ToastAction.toastSuccess(object);
    }

    public void toastSuccessShort(Object object) {
        ToastAction.toastSuccessShort(object);
    }

    public void toastSystem(Object object) {
        ToastAction.toastSystem(object);
    }

    public void toastSystemLong(Object object) {
        ToastAction.toastSystemLong(object);
    }

    /**
     * {@link Activity#startActivityForResult(Intent, int, Bundle)}
     */

    public void startActivityForResult(Intent intent, BaseActivity.OnActivityCallback callback) {
        // Delegates to the host BaseActivity with no options; the fragment must be attached,
        // because getAttachActivity is null otherwise.
        getAttachActivity().startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, Bundle options, BaseActivity.OnActivityCallback callback) {
        getAttachActivity().startActivityForResult(intent, options, callback);
    }

    public void startActivityForResult(Class<? extends Activity> clazz, BaseActivity.OnActivityCallback callback) {
        getAttachActivity().startActivityForResult(clazz, callback);
    }

    @Override
    public Drawable getDrawable(int id) {
        return ResourceLookup.getDrawable(this, id);
    }

    @Override
    public void hideKeyboard(Activity activity) {
        ViewBindings.hideKeyboard(this, activity);
    }

    @Override
    public void hideKeyboard(View view) {
        ViewBindings.hideKeyboard(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        ViewBindings.toggleSoftInput(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        ViewBindings.showKeyboard(this, view);
    }

    @Override
    public void startActivity(Class aClass) {
        ActivityStarter.startActivity(this, aClass);
    }

    @Override
    public Object getObject(Class parameterizedType) {
        return ResourceLookup.getObject(this, parameterizedType);
    }

    @Override
    public boolean getBoolean(String key) {
        // The typed argument getters all delegate to CategoryFragment, passing this fragment.
        return CategoryFragment.getBoolean(this, key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return CategoryFragment.getBoolean(this, key, defaultValue);
    }

    @Override
    public double getDouble(String key) {
        return CategoryFragment.getDouble(this, key);
    }

    @Override
    public float getFloat(String key) {
        return CategoryFragment.getFloat(this, key);
    }

    @Override
    public float getFloat(String key, int defaultValue) {
        return CategoryFragment.getFloat(this, key, defaultValue);
    }

    @Override
    public int getInt(String key) {
        return CategoryFragment.getInt(this, key);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return CategoryFragment.getInt(this, key, defaultValue);
    }

    @Override
    public ArrayList getArrayList(String key) {
        return CategoryFragment.getArrayList(this, key);
    }

    @Override
    public long getLong(String key) {
        return CategoryFragment.getLong(this, key);
    }

    @Override
    public long getLong(String key, int defaultValue) {
        return CategoryFragment.getLong(this, key, defaultValue);
    }

    @Override
    public Parcelable getParcelable(String key) {
        return CategoryFragment.getParcelable(this, key);
    }

    @Override
    public ArrayList getParcelableArrayList(String key) {
        return CategoryFragment.getParcelableArrayList(this, key);
    }

    @Override
    public Serializable getSerializable(String key) {
        return CategoryFragment.getSerializable(this, key);
    }

    @Override
    public String getString(String key) {
        return CategoryFragment.getString(this, key);
    }

    @Override
    public int getColor(int id) {
        return ResourceLookup.getColor(this, id);
    }

    @Override
    public double getDoubleOrDefault(String key, int defaultValue) {
        return CategoryFragment.getDoubleOrDefault(this, key, defaultValue);
    }

    /**
     * 多重操作把控
     */
    public int uiAction() {
        // Takes the next value from the shared counter on first use and keeps it for this
        // instance. For example, if the counter stands at 4, the first call stores and returns 5,
        // and every later call returns 5.
        if (mUiAction == 0) {
            mUiAction = BaseActivity.baseAction.incrementAndGet();
        }
        return mUiAction;
    }

    /**
     * 多重操作把控
     */
    public int multiAction(int operation) {
        // Combines this fragment's uiAction id with the given operation through
        // BaseLogic.multiAction.
        return BaseLogic.multiAction(uiAction(), operation);
    }

    /**
     * Action ids this fragment observes, read by addListener during onCreateView; null means none.
     */
    public abstract int[] getObserverActions();

}
