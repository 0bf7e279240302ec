/*
 * Base fragment that routes title bar clicks back to itself and, when a subclass opts in, applies
 * an immersive status bar setup. onViewCreated registers this fragment as the title bar listener.
 * If isStatusBarEnabled is true, it also initializes the cached ImmersionBar config and hands the
 * title bar to ImmersionBar.setTitleBar. onResume initializes the config again each time the
 * fragment comes back. The default left click finishes the host activity.
 */
package com.renlevio.transport.base.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.action.TitleBarAction;

public abstract class TitleBarFragment extends BaseFragment implements TitleBarAction {


    /**
     * Cached bar. Until the fragment reports itself loaded, getTitleBar replaces it with a fresh
     * obtainTitleBar result.
     */
    private TitleBar mTitleBar;

    /**
     * Built once by getStatusBarConfig, then reused by every init call in onViewCreated and
     * onResume.
     */
    private ImmersionBar mImmersionBar;

    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(getAttachActivity()).statusBarDarkFont(isStatusBarDarkFont()).navigationBarColor(R.color.white).autoDarkModeEnable(true, 0.2f);

    }

    public boolean isStatusBarDarkFont() {
        return getAttachActivity().isStatusBarDarkFont();
    }

    /**
     * Returns false, so no status bar work runs unless a subclass overrides this.
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    @NonNull
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    @Nullable
    @Override
    public TitleBar getTitleBar() {
        // While isLoaded is false, each call runs obtainTitleBar on the root view again, so the
        // repeated calls in onViewCreated each repeat that lookup.
        if (mTitleBar == null || !isLoaded()) {
            mTitleBar = obtainTitleBar((ViewGroup) getView());
        }
        return mTitleBar;
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        if (getAttachActivity() != null) {
            getAttachActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }

        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init();
            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

}
