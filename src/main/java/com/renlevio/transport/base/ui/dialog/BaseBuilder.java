/*
 * Builds a bottom-anchored dialog that listens to UI events for the action ids a subclass lists,
 * and covers itself with a wait dialog while requests are pending. Subclasses supply the layout,
 * the action ids and initData. Creation registers the listeners and runs initData, and each later
 * show runs addListener again. Dismissal resets the pending count, closes the wait dialog and
 * unregisters. Calls to showDialog and hideDialog must come in pairs, since a counter decides when
 * the wait dialog closes.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;

import com.renlevio.transport.base.R;

public abstract class BaseBuilder<B extends BaseDialog.Builder<?>> extends BaseDialog.Builder<B> implements UiObserver {
    public abstract int getLayoutId();
    public abstract int[] getObserverActions();
    private int action;
    public abstract void initData();
    /**
     * Counts showDialog calls not yet matched by hideDialog. For example, two shows and then one
     * hide leave it at 1, so the wait dialog stays open.
     */
    private int mDialogCount;
    private BaseDialog mDialog;
    public BaseBuilder(Context context) {
        super(context);
        setContentView(getLayoutId());
        setAnimStyle(R.style.BottomAnimStyle);
        setGravity(Gravity.BOTTOM);
        addOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(BaseDialog dialog) {
                // Resetting here means a reopened dialog starts with no pending requests.
                mDialogCount = 0;
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
                ObserverManager.getInstence().removeObserver(BaseBuilder.this);
            }
        });

        addOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(BaseDialog dialog) {
                addListener();
            }
        });


        setOnCreateListener(new BaseDialog.OnCreateListener() {
            @Override
            public void onCreate(BaseDialog dialog) {
                addListener();
                initData();
            }
        });
    }

    public void addListener(){
        int[] actions = getObserverActions();
        // A null array means the builder listens to no actions.
        if (actions != null)
            for (int action : actions){
                ObserverManager.getInstence().addObserver(action,this);
            }
    }

    /**
     * Takes a value from the shared counter on the first call and keeps it. Zero means no value
     * has been assigned yet.
     */
    public int getAction(){
        if(action == 0){
            action = BaseActivity.baseAction.incrementAndGet();
        }
        return action;
    }

    public void hideDialog() {
        // Calls are ignored unless this dialog is both created and showing.
        if (isShowing() && isCreated()) {
            if(mDialogCount > 0){
                mDialogCount --;
            }
            if(mDialogCount == 0) {
                if (mDialog != null && mDialog.isShowing())
                    mDialog.dismiss();
            }
        }
    }

    public void showDialog() {
        if(isShowing() && isCreated()) {
            mDialogCount ++;
            // Show the wait dialog only if the request is still pending after a short delay
            postDelayed(() -> {
                // The checks are repeated after the delay, so a hide that brought the count back
                // to zero stops the wait dialog from appearing. The wait dialog is built once and
                // reused.
                if ((mDialogCount > 0) && isCreated() && isShowing()) {
                    if (mDialog == null)
                        mDialog = new WaitDialog.Builder(getContext())
                                .setCancelable(false)
                                .create();
                    if (!mDialog.isShowing())
                        mDialog.show();
                }
            },300);
        }
    }
}
