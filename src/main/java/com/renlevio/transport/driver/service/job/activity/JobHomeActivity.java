/*
 * Hosts the recruitment section as three tab fragments under a bottom menu, with a blur view drawn
 * over the fragment container. initData fills tabFragments, reusing fragments restored by tag
 * after recreation, and then selects the starting tab. Each selection goes through switchTab,
 * which hides the previous fragment and then adds or shows the new one. On every resume it fetches
 * notice texts and saves them to SpUtils, where HomeJobDetailsActivity reads the "home_details"
 * one.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.driver.home.MyProfileFragment;
import app.driver.home.RecruitHomeFragment;
import app.driver.home.RecruitManageFragment;
import app.driver.logic.DriverRecruitLogic;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.widget.BottomMenuBar;
import com.renlevio.transport.driver.service.job.bean.WarningInfoBean;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.RenderEffectPrecision;

import res.R;

@Route(path = "/service/recruit/home")
public class JobHomeActivity extends BaseActivity {

    public BlurView blurView; // 背景模糊

    public BottomMenuBar bottomMenu;

    /**
     * Indexed by the three tab constants below and filled in initData, so switchTab must not run
     * before that.
     */
    public final BaseFragment[] tabFragments = new BaseFragment[3];

    public final int tabIndexHome = 0;

    public final int tabIndexJob = 1;

    public final int tabIndexMine = 2;

    public final int tabIndexDefault = tabIndexHome;

    // 切换标签
    public final void switchTab(int oldPosition, int position) {
        FragmentManager fm = getSupportFragmentManager();
        // Commits at once, allowing state loss, so a tab switch still applies after state has been
        // saved.
        FragmentTransaction transaction = fm.beginTransaction();
        // 获取显示与隐藏的Fragment
        BaseFragment show = tabFragments[position];
        // The old fragment is hidden only when it differs from the new one and the manager still
        // knows it by its tag.
        BaseFragment hide = tabFragments[oldPosition];
        // 对原Fragment隐藏处理
        if ((hide != show) && (fm.findFragmentByTag(getTabTag(oldPosition)) != null))
            transaction.hide(hide);
        // 对新Fragment显示处理
        if ((!show.isAdded()) && (fm.findFragmentByTag(getTabTag(position)) == null))
            transaction.add(R.id.container, show, getTabTag(position)).commitNowAllowingStateLoss();
        else transaction.show(show).commitNowAllowingStateLoss();
    }

    // 获取标签的唯一值
    public final String getTabTag(int position) {
        // The tag includes the index, so position 1 gives "job_fragment_tab_1"; initData uses the
        // same tags to find fragments after recreation.
        return "job_fragment_tab_" + position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_job_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 获取底部的布局
        bottomMenu = findViewById(R.id.bottomtabLayout);
        // 绑定菜单的
        bottomMenu.setOnTabSelectedListener(new BottomMenuBar.OnTabSelectedListener() {
            // Selecting the profile tab is intercepted whenever UserInfoBean.checkerLogin()
            // returns true; other tabs always pass.
            @Override
            public boolean onIntercept(int oldIndex, int newIndex) {
                // 对于个人中心,需要用户登录
                return (tabFragments[newIndex] instanceof MyProfileFragment) && UserInfoBean.checkerLogin();
            }

            @Override
            public void onTabSelected(int index, int oldIndex) {
                // Switches fragments first, then reports a click event for the home and job tabs
                // only.
                switchTab(oldIndex, index);

                // 埋点统计
                if (index == tabIndexHome) {
                    BaseLogic.clickListener("MENU_000278");
                } else if (index == tabIndexJob) {
                    BaseLogic.clickListener("MENU_000279");
                }
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }
        });
        blurView = findViewById(R.id.blurView);
        BlurAlgorithm algorithm;
        // Android 12 (API 31) and above blur with RenderEffect; older versions use RenderScript.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            algorithm = new RenderEffectBlur(blurView, RenderEffectPrecision.EXACT);
        } else {
            algorithm = new RenderScriptBlur(this);
        }
        // Blurs the container's content with radius 20 over a white frame, updating as that
        // content changes.
        blurView.setupWith((ViewGroup) findViewById(R.id.container))
                .setFrameClearDrawable(ContextCompat.getDrawable(this, R.color.white))
                .setBlurAlgorithm(algorithm)
                .setBlurRadius(20)
                .setBlurAutoUpdate(true);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 获取跳转过来的页Fragment
        int position = getIntent().getIntExtra("source", 0);
        // After recreation the fragment manager has already restored the tab fragments, so they
        // are reused by tag to avoid duplicates; only missing ones are created.
        if (null != savedInstanceState) {
            BaseFragment thisTabFmHome = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getTabTag(tabIndexHome));
            if (null == thisTabFmHome) thisTabFmHome = new RecruitHomeFragment();
            BaseFragment thisTabFmMine = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getTabTag(tabIndexJob));
            if (null == thisTabFmMine) thisTabFmMine = new RecruitManageFragment();
            BaseFragment thisTabFmProfile = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getTabTag(tabIndexMine));
            if (null == thisTabFmProfile) {
                thisTabFmProfile = new MyProfileFragment();
                // This click event is reported only when the profile fragment has to be created
                // here.
                BaseLogic.clickListener("MENU_000286");
            }
            tabFragments[tabIndexHome] = thisTabFmHome;
            tabFragments[tabIndexJob] = thisTabFmMine;
            tabFragments[tabIndexMine] = thisTabFmProfile;
        } else {
            tabFragments[tabIndexHome] = new RecruitHomeFragment();
            tabFragments[tabIndexJob] = new RecruitManageFragment();
            tabFragments[tabIndexMine] = new MyProfileFragment();
        }

        // 显示对应的标签
        if (1001 == position) {
            // A "source" extra of 1001 opens the job tab; any other value, including a missing
            // extra, opens home.
            bottomMenu.setCurrentItem(tabIndexJob);
        } else {
            bottomMenu.setCurrentItem(tabIndexHome);
        }
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {
        switch (code) {
            case 0:
                if (action == Actions.DriverRecruit.ACTION_WARNING_INFO) {
                    // 获取事务通知的告示文本信息
                    WarningInfoBean warningInfoBean = (WarningInfoBean) data;
                    // Both notice texts are cached, and HomeJobDetailsActivity shows the
                    // "home_details" one; a null bean keeps the previous values.
                    if (null != warningInfoBean) {
                        SpUtils.putString("home_details", warningInfoBean.indexDetailsText);
                        SpUtils.putString("position_details", warningInfoBean.positionDetailsText);
                    }
                }
                break;
            case 3:
            case 4:
                hideDialog();
                // A failed notice request stays silent, while other failures show their message.
                if (action != Actions.DriverRecruit.ACTION_WARNING_INFO) {
                    toast(data);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 获取事务通知的告示文本信息
        DriverRecruitLogic.getInstance().getWarningInfo(multiAction(Actions.DriverRecruit.ACTION_WARNING_INFO));

        // Notices are re-fetched on each resume. Blur updating resumes here and pauses in onStop,
        // so it does not redraw while the screen is hidden.
        blurView.setBlurAutoUpdate(true);
    }

    @Override
    public void onStop() {
        super.onStop();

        blurView.setBlurAutoUpdate(false);
    }
}
