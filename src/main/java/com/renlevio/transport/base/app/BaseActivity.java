/*
 * Base for the app's pages. onCreate calls initActivity, which registers the page with the
 * ObserverManager singleton and then sets the layout. It wires the title bar and the optional
 * immersive status bar, then hands over to the subclass's initView and initData. The registration
 * covers the listed actions plus a page id from uiAction, and updates come back through the
 * UiObserver callback. A main-thread handler delays the wait dialog, and a counter pairs each
 * showDialog with a hideDialog. A request-code map routes activity results to callbacks. onDestroy
 * unregisters the page and clears the handler, counter and dialog, so nothing runs on a dead page.
 */
package com.renlevio.transport.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.action.TitleBarAction;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.ui.dialog.WaitDialog;
import t5.HostPage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Activity 基类：加载布局后依次 initView、initData；按 {@link #getObserverActions()} 和自己的
 * {@link #uiAction()} 向 {@link ObserverManager} 注册，数据回来走 {@link #onReceiverNotify}；
 * 另有等待对话框、吐司、标题栏、沉浸式状态栏、软键盘、带回调的 startActivityForResult 和
 * 读 Intent 参数的方法。
 */
public abstract class BaseActivity extends AppCompatActivity implements UiObserver, TitleBarAction, HostPage {

    /**
     * 界面动作 id 的来源（页面、弹窗各取一个，放在动作的低 16 位）；从 0x1000 起，
     * 避开 Actions 里的逻辑动作 1..1520 和请求码 2000..2008，须小于 0xFFFF
     */
    public static final AtomicInteger baseAction = new AtomicInteger(0x1000);

    /** startActivityForResult 回调用的请求码，在 0x8000..0xFFFF 里轮转 */
    private static final int REQUEST_CODE_MIN = 0x8000;
    /**
     * Shared by every page and advanced on each launch. Only the low 15 bits are used, so the
     * value can wrap or turn negative without leaving the request-code range.
     */
    private static final AtomicInteger sRequestCode = new AtomicInteger();

    /**
     * Bound to the main looper, so the delayed dialog runnable touches views on the UI thread. Its
     * queue is emptied in onDestroy.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 0 means not yet assigned; see uiAction.
     */
    private int mUiAction;

    /** 等待对话框，以及还没结束的 showDialog 次数 */
    private BaseDialog mDialog;
    /**
     * Never negative, because hideDialog stops decrementing at 0 and onDestroy resets it.
     */
    private int mDialogCount;

    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;

    /**
     * Pending callbacks keyed by request code. The map is created on first use, and an entry is
     * removed when its result arrives.
     */
    private SparseArray<OnActivityCallback> mActivityCallbacks;

    /**
     * 获取布局 id
     */
    public abstract int getLayoutId();

    // 初始化控件
    protected abstract void initView(Bundle savedInstanceState);

    // 初始化数据
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 要监听的动作，数据更新时回调 {@link #onReceiverNotify(int, Object, int)}
     */
    public abstract int[] getObserverActions();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity(savedInstanceState);
    }

    /**
     * 注册监听、加载布局，再 initView、initData；子类可在条件不满足时不调用（如闪屏页直接跳走）
     */
    public void initActivity(Bundle savedInstanceState) {
        // Registration comes first, so the page is already listening when initView and initData
        // start their work.
        addListener();
        initLayout();
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void initLayout() {
        // A subclass returning 0 or less gets no content view and no tap-to-hide-keyboard
        // listener. The title bar lookup below still runs on whatever content exists.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            initSoftKeyboard();
        }
        // getTitleBar caches a bar once it is found. When none is found, the search repeats on
        // later calls, such as from setTitle.
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
            initTitleBar(titleBar);
        }
        // isStatusBarEnabled returns false here, so the ImmersionBar setup only runs in subclasses
        // that override it.
        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init();
            // 设置标题栏沉浸
            if (titleBar != null) {
                // Lets ImmersionBar offset the title bar so it is not covered by the status bar.
                ImmersionBar.setTitleBar(this, titleBar);
            }
        }
    }

    /**
     * 点内容的空白处收起软键盘
     */
    protected void initSoftKeyboard() {
        ViewGroup contentView = getContentView();
        if (contentView != null) {
            // Only taps on the content container itself reach this listener. Child views that
            // handle clicks consume their own taps.
            contentView.setOnClickListener(v -> hideKeyboard(this));
        }
    }

    /**
     * 注册数据监听：getObserverActions() 里的动作和本页的 uiAction()；重复注册不会重复回调
     */
    public void addListener() {
        ObserverManager manager = ObserverManager.getInstence();
        // A null array skips straight to registering uiAction, so every page hears at least its
        // own id.
        int[] actions = getObserverActions();
        if (actions != null) {
            for (int action : actions) {
                manager.addObserver(action, this);
            }
        }
        manager.addObserver(uiAction(), this);
    }

    /**
     * 本页的界面动作 id（首次调用时分配）
     */
    public int uiAction() {
        // Assigned lazily from the shared counter, which starts at 0x1000, so the first page gets
        // 0x1001 and an assigned id is nonzero. The same id is returned for the rest of the page's
        // life.
        if (mUiAction == 0) {
            mUiAction = baseAction.incrementAndGet();
        }
        return mUiAction;
    }

    /**
     * 多重操作把控：逻辑动作放高 16 位、本页 uiAction 放低 16 位，结果回到本页的 onReceiverNotify
     */
    public int multiAction(int operation) {
        // Goes through uiAction(), so calling this also assigns the page id if that has not
        // happened yet.
        return BaseLogic.multiAction(uiAction(), operation);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no notification reaches a page being torn down. It then drops
        // queued dialog runnables, resets the counter and dismisses a showing dialog, so its
        // window is not left attached to a destroyed activity.
        ObserverManager.getInstence().removeObserver(this);
        mHandler.removeCallbacksAndMessages(null);
        mDialogCount = 0;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Hides the keyboard before leaving so it does not stay open over the next screen.
        hideKeyboard(this);
        super.finish();
    }

    public Context getContext() {
        return this;
    }

    public BaseActivity getActivity() {
        return this;
    }

    /**
     * 布局的父容器（android.R.id.content）
     */
    public ViewGroup getContentView() {
        return findViewById(Window.ID_ANDROID_CONTENT);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 按键事件先交给正在显示的 Fragment（{@link BaseFragment#dispatchKeyEvent}）处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Fragments are asked in the manager's list order, and only resumed BaseFragments are
        // asked. The first one that returns true consumes the event; otherwise the activity
        // handles it as usual.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (!(fragment instanceof BaseFragment)
                    || fragment.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                continue;
            }
            if (((BaseFragment) fragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /*
     * 等待对话框
     */

    /**
     * 显示等待对话框；请求很快结束时（300 毫秒内 hideDialog）不出现。
     * 每次 showDialog 要对应一次 hideDialog，全部结束才关掉
     */
    public void showDialog() {
        // A call on a closing page is not counted. A later hideDialog is still harmless, because
        // the count never drops below 0.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mDialogCount++;
        // Example: showDialog, then hideDialog 100 ms later, takes the count from 1 to 0, so this
        // runnable returns at 300 ms and nothing appears. Two shows and one hide leave the count
        // at 1, and the dialog opens.
        mHandler.postDelayed(() -> {
            // Rechecked because the page may have closed, or every call may have ended, during the
            // delay.
            if (mDialogCount <= 0 || isFinishing() || isDestroyed()) {
                return;
            }
            // A dialog kept from an earlier call, or one built by showDialog(message), is reused
            // as is.
            if (mDialog == null) {
                mDialog = new WaitDialog.Builder(this)
                        .setCancelable(false)
                        .create();
            }
            // Several pending runnables may run, and this check keeps them from showing the same
            // dialog twice.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }, 300);
    }

    /**
     * 同 showDialog()，等待对话框显示这段文字
     */
    public void showDialog(CharSequence message) {
        // The old dialog is closed and replaced so the new text shows. The count from earlier
        // calls is kept.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new WaitDialog.Builder(this).setCancelable(false).setMessage(message).create();
        showDialog();
    }

    /**
     * 结束一次 showDialog，都结束了就关掉等待对话框
     */
    public void hideDialog() {
        // Clamped so an extra hideDialog cannot push the count negative and swallow a later
        // showDialog.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // Dismisses only when every showDialog has ended. A dialog still inside its 300 ms delay
        // is stopped by the count check in that runnable instead.
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing() && !isDestroyed()) {
            mDialog.dismiss();
        }
    }

    /**
     * 是否还有没结束的 showDialog
     */
    public boolean isLoading() {
        return mDialogCount > 0;
    }

    /**
     * 等待对话框是否正在显示
     */
    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /*
     * 吐司，见 {@link ToastAction}
     */

    public void toast(CharSequence text) {
        ToastAction.toast(text);
    }

    public void toast(@StringRes int id) {
        ToastAction.toast(id);
    }

    public void toast(Object object) {
        ToastAction.toast(object);
    }

    public void toastShort(CharSequence text) {
        ToastAction.toastShort(text);
    }

    public void toastShort(Object object) {
        ToastAction.toastShort(object);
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

    /*
     * 标题栏，见 {@link TitleBarAction}
     */

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // Cached only once found, so a layout without a title bar is searched again on each call.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(getContentView());
        }
        return mTitleBar;
    }

    /**
     * 找到标题栏后调用；布局里没写标题时用清单里给本页的 label
     */
    public void initTitleBar(TitleBar titleBar) {
        // A title set in the layout wins; the manifest label is only a fallback.
        if (!TextUtils.isEmpty(titleBar.getTitle())) {
            return;
        }
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), 0);
            // Without either field, loadLabel falls back to the application label, which would put
            // the app name on every unlabeled page.
            if (info.labelRes != 0 || info.nonLocalizedLabel != null) {
                titleBar.setTitle(info.loadLabel(getPackageManager()));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // 页面不在清单里时不设标题
        }
    }

    /**
     * 标题同时写到标题栏上
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * 标题栏左边（返回）被点
     */
    @Override
    public void onLeftClick(TitleBar titleBar) {
        // Routed through onBackPressed, so any back handling a subclass adds also applies to the
        // title bar arrow.
        onBackPressed();
    }

    /*
     * 沉浸式状态栏
     */

    /**
     * 是否使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * 状态栏文字是否用深色
     */
    public boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 沉浸式状态栏下，软键盘弹出时是否把布局顶上去（输入框不被挡住）
     */
    public boolean keyboardEnable() {
        return false;
    }

    /**
     * 状态栏沉浸的配置对象（首次调用时创建）
     */
    @NonNull
    public ImmersionBar getStatusBarConfig() {
        // Built once, so initLayout's init and setTitleBar and any subclass changes share one
        // configuration.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏的配置
     */
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        // The dark-font and keyboard flags are read from the overridable methods only once, when
        // this configuration is built. Overriding them later has no effect on an existing config.
        return ImmersionBar.with(this)
                // 状态栏字体颜色
                .statusBarDarkFont(isStatusBarDarkFont())
                // 导航栏背景颜色
                .navigationBarColor(R.color.white)
                // 状态栏和导航栏背景是亮色时自动切换深色图标
                .autoDarkModeEnable(true, 0.2f)
                .keyboardEnable(keyboardEnable());
    }

    /*
     * 软键盘
     */

    /**
     * 收起软键盘
     */
    public void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // With nothing focused, the decor view supplies a window token, so the keyboard can still
        // be hidden.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = ContextCompat.getSystemService(activity, InputMethodManager.class);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Same as hideKeyboard, as is hideKeyBoard below.
     */
    public void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public void hideKeyBoard(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * 让 view 获得焦点并弹出软键盘
     */
    public void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        view.requestFocus();
        InputMethodManager manager = ContextCompat.getSystemService(this, InputMethodManager.class);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /*
     * 带回调的 startActivityForResult
     */

    public void startActivityForResult(Class<? extends Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), null, callback);
    }

    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    /**
     * 结果回来时调用 callback（不再走 onActivityResult 的请求码分支）
     */
    public void startActivityForResult(Intent intent, @Nullable Bundle options, OnActivityCallback callback) {
        // Created lazily, so pages that never use result callbacks allocate nothing.
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new SparseArray<>(1);
        }
        // Each launch gets its own code, so several launches can be pending at once without
        // overwriting each other's callback.
        int requestCode = nextRequestCode();
        // A null callback is stored as null. nextRequestCode and onActivityResult both treat that
        // as an empty slot, so the result goes to super.onActivityResult.
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode, options);
    }

    private int nextRequestCode() {
        int code;
        do {
            // Masking keeps the offset in 0..0x7FFF, so codes run from 0x8000 to 0xFFFF and fit in
            // 16 bits. A counter of 0 gives 0x8000, 0x7FFF gives 0xFFFF, and 0x8000 wraps back to
            // 0x8000. Codes still pending on this page are skipped. The loop needs
            // mActivityCallbacks to exist already.
            code = REQUEST_CODE_MIN + (sRequestCode.getAndIncrement() & 0x7FFF);
        } while (mActivityCallbacks.get(code) != null);
        return code;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        OnActivityCallback callback;
        // The entry is removed before the callback runs, so a callback that starts another launch
        // can reuse the slot. Unknown codes go to the normal handler.
        if (mActivityCallbacks != null && (callback = mActivityCallbacks.get(requestCode)) != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * startActivityForResult 的结果回调
     */
    public interface OnActivityCallback {

        /**
         * @param resultCode 结果码
         * @param data       返回的数据，可能为 null
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    /*
     * 读 Intent 里的参数
     */

    /**
     * Intent 的全部参数，没有时为空 Bundle
     */
    @NonNull
    public Bundle getBundle() {
        // Never null. A fresh empty Bundle is returned when there are no extras, so the getters
        // below return their defaults.
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        return extras != null ? extras : new Bundle();
    }

    public String getString(String key) {
        return getBundle().getString(key);
    }

    public int getInt(String key) {
        // A missing key gives 0.
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return getBundle().getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBundle().getBoolean(key, defaultValue);
    }

    public ArrayList<String> getStringArrayList(String key) {
        return getBundle().getStringArrayList(key);
    }

    /**
     * The type parameter is not checked. A value of another type fails with ClassCastException
     * where the caller assigns it.
     */
    public <P extends Parcelable> P getParcelable(String key) {
        return getBundle().getParcelable(key);
    }

    /**
     * 任意类型的参数（Parcelable、Serializable 都可），没有时为 null
     */
    public Object getObjectExtra(String key) {
        return getBundle().get(key);
    }

    /**
     * 对象参数；传进来的是 Parcelable 时也能取到
     */
    public Object getSerializable(String key) {
        return getObjectExtra(key);
    }

    public Object getIntentExtra(String key) {
        return getObjectExtra(key);
    }

    /**
     * getIntentParcelable, getParcelableData and getIntentData all return exactly what
     * getParcelable returns.
     */
    public <P extends Parcelable> P getIntentParcelable(String key) {
        return getParcelable(key);
    }

    public <P extends Parcelable> P getParcelableData(String key) {
        return getParcelable(key);
    }

    public <P extends Parcelable> P getIntentData(String key) {
        return getParcelable(key);
    }
}
