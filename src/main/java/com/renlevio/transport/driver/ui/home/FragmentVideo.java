/*
 * Shows a single content page inside a ViewPager2 that cannot be swiped. When the SDK's load
 * manager exists but returns no page, it makes a native ad request instead. A restored fragment
 * first drops the child fragments it inherited, and nothing is saved to instance state. Hidden and
 * visibility changes are passed on to the content fragment, and showing the tab sets a light
 * status-bar font and updates the main activity's tab theme. applyTitleBarPadding adds top padding
 * to a given fragment once, at its first start.
 */
package com.renlevio.transport.driver.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.gyf.immersionbar.ImmersionBar;
import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentVideo extends TitleBarFragment {

    public ViewPager2 viewPager;
    public Fragment contentFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void initData() {
    }

    @Override

    public void initView(Bundle savedInstanceState) {

        // On restore, every child fragment left in the child manager is removed at once, before
        // the pager is set up, so only the newly loaded page is attached.
        if (savedInstanceState != null) {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (StringUtil.isListValidate(fragments)) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                for (Fragment child : fragments) {
                    fragmentTransaction.remove(child);
                }
                fragmentTransaction.commitNowAllowingStateLoss();
            }
        }
        viewPager = findViewById(R.id.viewPager);
        // State saving is off because the pager content is rebuilt on every load, and user input
        // is off so it cannot be swiped.
        viewPager.setSaveEnabled(false);
        viewPager.setUserInputEnabled(false);
        loadContentPage2();
    }

    public final void loadContentPage2() {

        // With no load manager, nothing loads; onHiddenChanged calls this again each time the tab
        // is shown while contentFragment is still null.
        if (KsAdSDK.getLoadManager() == null) {
            return;
        }

        // Once a content fragment exists, later calls do nothing.
        if (contentFragment != null) {
            return;
        }

        KsScene scene = new KsScene.Builder(10206000098L)
                .build();
        KsContentPage page = KsAdSDK.getLoadManager().loadContentPage(scene);

        // When no page is returned, contentFragment stays null, so the next time the tab is shown
        // the content page is tried again.
        if (page == null) {
            ATNative atNative = new ATNative(getContext(), getString(R.string.ad_find_cargo_list), new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    AppLog.printD("加载信息流成功");

                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    AppLog.printD("加载信息流失败" + (adError == null ? "" : adError.toString()));
                }

            });

            Map<String, Object> localParams = new HashMap<>();
            // The ad is sized to the full screen width and a third of it in height; a 1080 px wide
            // screen gives 360.
            int width = DensityUtils.getScreenWidth(getContext());
            localParams.put("key_width", width);
            localParams.put("tt_image_height", 0);
            localParams.put("gdtad_height", LinearLayout.LayoutParams.WRAP_CONTENT);
            localParams.put("key_height", (int) (width * 0.3333333333333333));

            atNative.setLocalExtra(localParams);
            atNative.makeAdRequest();

            return;
        }

        contentFragment = page.getFragment();
        // The adapter returns the same fragment for its one position and reports zero items while
        // that fragment is null.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return contentFragment;
            }

            @Override
            public int getItemCount() {
                return contentFragment == null ? 0 : 1;
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Instance state is not saved
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A loaded page receives the hidden state directly; with no page yet, becoming visible
        // starts a load.
        if (contentFragment != null) {
            contentFragment.onHiddenChanged(hidden);
        } else if (hidden == false) {
            loadContentPage2();
        }

        if (!hidden) {
            // Each time the tab is shown, the status-bar font is set to light and the main
            // activity's tab theme is updated.
            getStatusBarConfig().statusBarDarkFont(false).init();
            resetMainState();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints go to the content fragment only once it exists.
        if (contentFragment != null) {
            contentFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    public void resetMainState() {
        com.renlevio.transport.driver.ui.ATMain activity = (ATMain) getActivity();
        if (activity != null) {
            activity.updateTabTheme(true);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void onReceiverNotify(int action, Object result, int status) {

    }

    public void applyTitleBarPadding(Fragment fragment) {
        // The observer removes itself on the first ON_START, so padding is added once. The
        // status-bar height is added to the existing top padding, and fragments other than
        // contentFragment also get the title-bar height; contentFragment gets a black background
        // instead. With 0 existing padding, a 72 px status bar and a 132 px title bar, that is 72
        // for the content page and 204 for any other fragment.
        fragment.getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onResumed() {
                fragment.getLifecycle().removeObserver(this);
                ViewGroup contentView = (ViewGroup) fragment.getView();
                if (contentView == null) {
                    return;
                }

                int paddingTop = ImmersionBar.getStatusBarHeight(FragmentVideo.this);

                if (fragment == contentFragment) {
                    contentView.setBackgroundColor(Color.BLACK);
                } else {
                    paddingTop += getResources().getDimensionPixelOffset(R.dimen.titlebar_height);
                }

                contentView.setPadding(
                        contentView.getPaddingLeft(),
                        contentView.getPaddingTop() + paddingTop,
                        contentView.getPaddingRight(),
                        contentView.getPaddingBottom());
            }
        });
    }

}
