// Stand-in for com.hjq.base.BaseDialog (AndroidProject "base" module, not published): a dialog built by a chained Builder, with dialog-typed listeners.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog keeps its own lists of show, cancel and dismiss listeners that receive the
 * BaseDialog itself; {@link Builder} sets the content, window gravity, size, animation and the
 * click listeners of content views before {@link Builder#create()} makes the dialog.
 */
public class BaseDialog extends AppCompatDialog implements DialogInterface.OnShowListener,
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // the content draws its own background
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    public View getContentView() {
        View decor = getWindow() == null ? null : getWindow().getDecorView();
        if (decor == null) {
            return null;
        }
        ViewGroup content = decor.findViewById(android.R.id.content);
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }

    /** the Activity this dialog belongs to, or null */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    public void setWidth(int width) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            window.setAttributes(params);
        }
    }

    public void setHeight(int height) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.height = height;
            window.setAttributes(params);
        }
    }

    public void setWindowAnimations(int id) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(id);
        }
    }

    public void setBackgroundDimEnabled(boolean enabled) {
        Window window = getWindow();
        if (window != null) {
            if (enabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    public void setBackgroundDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            window.setDimAmount(amount);
        }
    }

    public boolean post(Runnable r) {
        return HANDLER.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return HANDLER.postDelayed(r, delayMillis);
    }

    public void addOnShowListener(OnShowListener listener) {
        if (listener != null) {
            mShowListeners.add(listener);
        }
    }

    public void removeOnShowListener(OnShowListener listener) {
        mShowListeners.remove(listener);
    }

    public void addOnCancelListener(OnCancelListener listener) {
        if (listener != null) {
            mCancelListeners.add(listener);
        }
    }

    public void removeOnCancelListener(OnCancelListener listener) {
        mCancelListeners.remove(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        if (listener != null) {
            mDismissListeners.add(listener);
        }
    }

    public void removeOnDismissListener(OnDismissListener listener) {
        mDismissListeners.remove(listener);
    }

    /** a framework show listener is added to the list rather than replacing it */
    @Override
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        if (listener != null) {
            addOnShowListener(dialog -> listener.onShow(dialog));
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        if (listener != null) {
            addOnCancelListener(dialog -> listener.onCancel(dialog));
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (listener != null) {
            addOnDismissListener(dialog -> listener.onDismiss(dialog));
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // copies: a listener may remove itself
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (OnCancelListener listener : new ArrayList<>(mCancelListeners)) {
            listener.onCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    /**
     * Chained settings for a dialog. Content views can be looked up and filled right after
     * {@link #setContentView(int)}; the dialog itself is made by {@link #create()} (or the first
     * {@link #show()}), which calls the {@link OnCreateListener}.
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;

        private int mThemeId;
        private int mAnimStyle = -1;
        private int mGravity = Gravity.NO_GRAVITY;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mXOffset;
        private int mYOffset;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private boolean mBackgroundDimEnabled = true;
        private float mBackgroundDimAmount = 0.5f;

        private OnCreateListener mCreateListener;
        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();
        private OnKeyListener mKeyListener;
        private final SparseArray<OnClickListener<?>> mClickArray = new SparseArray<>();

        public Builder(Activity activity) {
            this((Context) activity);
        }

        /**
         * The AndroidProject base module defaults to a dialog theme from its own resources; this
         * stub instead looks the theme up by name in the app's package. When no such style exists,
         * getIdentifier gives 0, and the dialog then uses the context's default dialog theme.
         */
        public Builder(Context context) {
            mContext = context;
            // the app's dialog theme when it has one (looked up by name), else the activity's default
            mThemeId = context.getResources().getIdentifier("BaseDialogTheme", "style", context.getPackageName());
        }

        public B setThemeStyle(int id) {
            if (isCreated()) {
                throw new IllegalStateException("are you ok?");
            }
            mThemeId = id;
            return (B) this;
        }

        public B setContentView(int id) {
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            if (view == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            mContentView = view;
            if (isCreated()) {
                mDialog.setContentView(view);
                return (B) this;
            }
            // the root's layout size and gravity count unless set in code
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && mWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mWidth = params.width;
                mHeight = params.height;
            }
            if (mGravity == Gravity.NO_GRAVITY) {
                if (params instanceof FrameLayout.LayoutParams) {
                    int gravity = ((FrameLayout.LayoutParams) params).gravity;
                    if (gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                        mGravity = gravity;
                    }
                } else if (params instanceof LinearLayout.LayoutParams) {
                    int gravity = ((LinearLayout.LayoutParams) params).gravity;
                    if (gravity != -1) {
                        mGravity = gravity;
                    }
                }
                if (mGravity == Gravity.NO_GRAVITY) {
                    mGravity = Gravity.CENTER;
                }
            }
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            if (isCreated()) {
                mDialog.setGravity(gravity);
            }
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            if (isCreated()) {
                mDialog.setWidth(width);
            } else if (mContentView != null && mContentView.getLayoutParams() != null) {
                mContentView.getLayoutParams().width = width;
            }
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            if (isCreated()) {
                mDialog.setHeight(height);
            } else if (mContentView != null && mContentView.getLayoutParams() != null) {
                mContentView.getLayoutParams().height = height;
            }
            return (B) this;
        }

        public B setXOffset(int offset) {
            mXOffset = offset;
            return (B) this;
        }

        public B setYOffset(int offset) {
            mYOffset = offset;
            return (B) this;
        }

        /** a window animation style; -1 keeps the theme's */
        public B setAnimStyle(int id) {
            mAnimStyle = id;
            if (isCreated()) {
                mDialog.setWindowAnimations(id);
            }
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (isCreated()) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (isCreated() && mCancelable) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setBackgroundDimEnabled(boolean enabled) {
            mBackgroundDimEnabled = enabled;
            if (isCreated()) {
                mDialog.setBackgroundDimEnabled(enabled);
            }
            return (B) this;
        }

        public B setBackgroundDimAmount(float amount) {
            mBackgroundDimAmount = amount;
            if (isCreated()) {
                mDialog.setBackgroundDimAmount(amount);
            }
            return (B) this;
        }

        public B setOnCreateListener(OnCreateListener listener) {
            mCreateListener = listener;
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            if (isCreated()) {
                mDialog.addOnShowListener(listener);
            } else {
                mShowListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnCancelListener(OnCancelListener listener) {
            if (isCreated()) {
                mDialog.addOnCancelListener(listener);
            } else {
                mCancelListeners.add(listener);
            }
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            if (isCreated()) {
                mDialog.addOnDismissListener(listener);
            } else {
                mDismissListeners.add(listener);
            }
            return (B) this;
        }

        public B setOnKeyListener(OnKeyListener listener) {
            mKeyListener = listener;
            if (isCreated()) {
                bindKeyListener();
            }
            return (B) this;
        }

        private void bindKeyListener() {
            final OnKeyListener listener = mKeyListener;
            mDialog.setOnKeyListener(listener == null ? null
                    : (dialog, keyCode, event) -> listener.onKey(mDialog, event));
        }

        public B setText(int viewId, int stringId) {
            return setText(viewId, getString(stringId));
        }

        public B setText(int viewId, CharSequence text) {
            ((TextView) findViewById(viewId)).setText(text);
            return (B) this;
        }

        public B setTextColor(int viewId, int color) {
            ((TextView) findViewById(viewId)).setTextColor(color);
            return (B) this;
        }

        public B setHint(int viewId, int stringId) {
            return setHint(viewId, getString(stringId));
        }

        public B setHint(int viewId, CharSequence text) {
            ((TextView) findViewById(viewId)).setHint(text);
            return (B) this;
        }

        public B setVisibility(int viewId, int visibility) {
            findViewById(viewId).setVisibility(visibility);
            return (B) this;
        }

        public B setBackground(int viewId, int drawableId) {
            return setBackground(viewId, getDrawable(drawableId));
        }

        public B setBackground(int viewId, Drawable drawable) {
            findViewById(viewId).setBackground(drawable);
            return (B) this;
        }

        public B setImageDrawable(int viewId, int drawableId) {
            return setImageDrawable(viewId, getDrawable(drawableId));
        }

        public B setImageDrawable(int viewId, Drawable drawable) {
            ((ImageView) findViewById(viewId)).setImageDrawable(drawable);
            return (B) this;
        }

        /** the listener gets the dialog and the clicked view */
        public B setOnClickListener(int viewId, OnClickListener<?> listener) {
            mClickArray.put(viewId, listener);
            View view = findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(new ViewClickWrapper(this, listener));
            }
            return (B) this;
        }

        /** these content views report to {@link #onClick(View)} */
        public void setOnClickListener(int... ids) {
            for (int id : ids) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }

        /** these content views report to the given listener */
        public void setOnClickListener(View.OnClickListener listener, int... ids) {
            for (int id : ids) {
                View view = findViewById(id);
                if (view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }

        public void setOnClickListener(View... views) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
        }

        /** subclasses handle the clicks of the views given to setOnClickListener(ids/views) */
        @Override
        public void onClick(View view) {
        }

        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            if (isShowing()) {
                dismiss();
            }
            if (mGravity == Gravity.NO_GRAVITY) {
                mGravity = Gravity.CENTER;
            }
            mDialog = createDialog(mContext, mThemeId);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            for (OnShowListener listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (OnCancelListener listener : mCancelListeners) {
                mDialog.addOnCancelListener(listener);
            }
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            if (mKeyListener != null) {
                bindKeyListener();
            }
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                params.x = mXOffset;
                params.y = mYOffset;
                // This stub applies only an animation style that was set explicitly and otherwise
                // keeps the theme's. The AndroidProject Builder instead picks a default window
                // animation from the gravity, such as sliding in from the bottom for a dialog
                // placed at the bottom.
                if (mAnimStyle != -1) {
                    params.windowAnimations = mAnimStyle;
                }
                window.setAttributes(params);
                if (mBackgroundDimEnabled) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setDimAmount(mBackgroundDimAmount);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
            if (mCreateListener != null) {
                mCreateListener.onCreate(mDialog);
            }
            return mDialog;
        }

        /** makes the dialog; override to return a BaseDialog subclass */
        protected BaseDialog createDialog(Context context, int themeId) {
            return new BaseDialog(context, themeId);
        }

        public void show() {
            Activity activity = getActivity();
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            if (!isCreated()) {
                create();
            }
            mDialog.show();
        }

        public void dismiss() {
            Activity activity = getActivity();
            if (activity != null && activity.isDestroyed()) {
                return;
            }
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public View getContentView() {
            return mContentView;
        }

        public Context getContext() {
            return mContext;
        }

        public Activity getActivity() {
            Context context = mContext;
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        public <S> S getSystemService(Class<S> serviceClass) {
            return ContextCompat.getSystemService(mContext, serviceClass);
        }

        public void startActivity(Class<? extends Activity> clazz) {
            startActivity(new Intent(mContext, clazz));
        }

        /** from a non-activity context the intent gets FLAG_ACTIVITY_NEW_TASK */
        public void startActivity(Intent intent) {
            if (getActivity() == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        public String getString(int id) {
            return mContext.getString(id);
        }

        public String getString(int id, Object... formatArgs) {
            return mContext.getString(id, formatArgs);
        }

        public int getColor(int id) {
            return ContextCompat.getColor(mContext, id);
        }

        public Drawable getDrawable(int id) {
            return ContextCompat.getDrawable(mContext, id);
        }

        public <V extends View> V findViewById(int id) {
            if (mContentView == null) {
                throw new IllegalStateException("are you ok?");
            }
            return mContentView.findViewById(id);
        }

        public boolean post(Runnable r) {
            return HANDLER.post(r);
        }

        public boolean postDelayed(Runnable r, long delayMillis) {
            return HANDLER.postDelayed(r, delayMillis);
        }

        public void removeCallbacks(Runnable r) {
            HANDLER.removeCallbacks(r);
        }
    }

    /** hands a content view's click to a dialog-typed listener */
    private static final class ViewClickWrapper implements View.OnClickListener {

        private final Builder<?> mBuilder;
        private final OnClickListener<?> mListener;

        ViewClickWrapper(Builder<?> builder, OnClickListener<?> listener) {
            mBuilder = builder;
            mListener = listener;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public void onClick(View view) {
            if (mListener != null) {
                ((OnClickListener) mListener).onClick(mBuilder.getDialog(), view);
            }
        }
    }

    /** a click on a content view */
    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    /** the dialog was made (once per create()) */
    public interface OnCreateListener {
        void onCreate(BaseDialog dialog);
    }

    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    public interface OnKeyListener {
        boolean onKey(BaseDialog dialog, KeyEvent event);
    }
}
