/*
 * Runs the driver app's main screen. Four tab fragments are switched through a bottom menu bar,
 * the bar sits on a blurred background, and a floating VIP button is shown or hidden from the
 * cached user profile. initData relies on the views that initView finds, builds or restores the
 * fragments, selects the default tab, and schedules delayed work: the voice service, a user-info
 * refresh, an upgrade check and login reporting. Launch links and push payloads go through
 * handleIntent, both at creation and on every new intent. Results of asynchronous requests come
 * back through onReceiverNotify, keyed by action code, and drive dialogs, navigation and tab
 * state.
 */
package com.renlevio.transport.driver.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.dialog.UpdateDialog;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.AppStoreUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.BottomMenuBar;
import com.renlevio.transport.base.widget.BottomTabView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.NoticeBean;
import com.renlevio.transport.driver.entity.NotificationExtraMessage;
import com.renlevio.transport.driver.entity.RankListBean;
import com.renlevio.transport.driver.entity.VersionBean;
import com.renlevio.transport.driver.service.MyNotificationService;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.service.freightRate.ATFreightRate;
import com.renlevio.transport.driver.ui.activity.ATCityInviteActivity;
import com.renlevio.transport.driver.ui.activity.ATRankList;
import com.renlevio.transport.driver.ui.activity.ATTask;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.renlevio.transport.driver.ui.authInfo.ATAddCompanyInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddDriverInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddTruckOwnerInfo;
import com.renlevio.transport.driver.ui.dialog.SelectIdentityDialog;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.home.FragmentVideo;
import com.renlevio.transport.driver.ui.home.FindCargoFragment;
import com.renlevio.transport.driver.ui.mine.ATAddTruck;
import com.renlevio.transport.driver.ui.other.AppBrowserActivity;
import com.renlevio.transport.driver.ui.vip.OpenVipActivity;
import com.renlevio.transport.driver.widgets.HomeBottomTabView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.Calendar;
import java.util.Set;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderEffectPrecision;

import org.json.JSONObject;

import activity.ActivityLogic;
import activity.SettingsLogic;
import activity.UserLogic;

import t5.HostPage;

import app.mine.MineFragment;

/**
 * 主界面
 */
@Route(path = "/app/mainActivity")
public class ATMain extends BaseActivity{

    //Tab内的Fragment
    public BaseFragment[] fragments = new BaseFragment[4];

    //Tab的下标
    public int homeTabIndex=0;
    /**
     * Each index is both a slot in fragments and a position in bottomMenu, and it also forms the
     * fragment tag; for example, the cargo fragment is tagged "fragment_tab_1".
     */
    public int cargoTabIndex=1;
    public int videoTabIndex=2;
    public int mineTabIndex=3;
    /**
     * Equal to cargoTabIndex, so the screen opens on the cargo tab.
     */
    public int defaultTabIndex=1;

    //身份选择弹窗是否正在显示
    public boolean identityDialogShown =false;


    /**
     * Shows a loading dialog while the current task activity is fetched. Type 3 opens ATTask and
     * any other type opens ATCityInviteActivity. Both callbacks hide the dialog before navigating,
     * and both fall back to the cached copy when nothing usable comes back.
     */
    public static void checkTaskActivity(HostPage hostPage){
        hostPage.showDialog();
        ActivityLogic.getInstance().loadTaskActivity(new SimpleHttpCallback<TaskResponse>() {
            @Override
            public void onSuccess(TaskResponse rList) {
                hostPage.hideDialog();
                if (rList != null && rList.getActivityInfo() != null) {
                    if (rList.getActivityInfo().getType() == 3) {
                        hostPage.startActivity(ATTask.class);
                    } else {
                        hostPage.startActivity(ATCityInviteActivity.class);
                    }
                } else {
                   // A response that is null or has no activity info uses the cached copy rather
                   // than doing nothing.
                   openCachedTaskActivity(hostPage);
                }
            }

            @Override
            public void onFailed(String err) {
                hostPage.hideDialog();
                openCachedTaskActivity(hostPage);
            }
        });

    }

    /**
     * Reads the TaskResponse stored under "taskActivityInfo" and applies the same type-3 rule. If
     * nothing is cached, or the cached copy has no activity info, no screen opens.
     */
    public static void openCachedTaskActivity(HostPage hostPage) {
        TaskResponse rList = SpUtils.getObject("taskActivityInfo", TaskResponse.class);
        if (rList != null && rList.getActivityInfo() != null) {
            if (rList.getActivityInfo().getType() == 3) {
                hostPage.startActivity(ATTask.class);
            } else {
                hostPage.startActivity(ATCityInviteActivity.class);
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        checkInstallParams();
        // Depends on floatingVip, which initView finds.
        updateVipButton();
        //处理intent
        if(getIntent().getData() != null || getIntent().getExtras() != null){
            handleIntent();
        }

        //恢复Fragment
        if (null != savedInstanceState) {
            // After recreation the fragment manager already holds the restored tab fragments under
            // their "fragment_tab_N" tags. Reusing them keeps a second copy from being added over
            // the restored one, and only a tag that is not found is created fresh.
            BaseFragment home = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(homeTabIndex));
            if (home == null) {
                home = (BaseFragment) ARouter.getInstance().build("/service/home").navigation();
            }
            BaseFragment cargo = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(cargoTabIndex));
            if (cargo == null) {
                cargo = new FindCargoFragment();
            }
            BaseFragment video = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(videoTabIndex));
            if (video == null) {
               video= new FragmentVideo();
            }
            BaseFragment mine = (BaseFragment) getSupportFragmentManager().findFragmentByTag(getFragmentTag(mineTabIndex));
            if (mine == null) {
                mine = new MineFragment();
            }
            // Slots are filled by index, so the order of these assignments does not matter.
            fragments[homeTabIndex]=home;
            fragments[videoTabIndex]=video;
            fragments[cargoTabIndex]=cargo;
            fragments[mineTabIndex]=mine;
        } else {
            // On a fresh start all four fragments are created but none is added yet; switchTab
            // adds each one the first time its tab is shown.
            fragments[homeTabIndex] =  (BaseFragment) ARouter.getInstance().build("/service/home").navigation();
            fragments[videoTabIndex] = new FragmentVideo();
            fragments[cargoTabIndex] = new FindCargoFragment();
            fragments[mineTabIndex] =  new MineFragment();

        }

        // Opens the default tab through the menu bar.
        bottomMenu.setCurrentItem(defaultTabIndex);
        // Runs once, 500 ms after initData.
        ObserverManager.getInstence().postDelayed(new Runnable() {
            @Override
            public void run() {
                //启动语音通知服务
                startService();
                fetchUserInfo();

                // The activity may have closed during the delay. Upgrade dialogs are then skipped,
                // although the service start and the user-info request above have already run.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // A cached version that requires a forced upgrade is checked every time, with no
                // daily limit.
                VersionBean newV = SpUtils.getObject("new_version", VersionBean.class);
                if(newV != null && newV.forceUpgrade()){
                    checkUpgrade();
                }else{
                    long time = SpUtils.getLong("last_check_upgrade_time",0);
                    Calendar lastTime = Calendar.getInstance();
                    lastTime.setTimeInMillis(time);
                    Calendar calendar = Calendar.getInstance();

                    // isToday is true only when the day, month and year of the stored time all
                    // match the current date.
                    boolean isToday = !(lastTime.get(Calendar.DAY_OF_MONTH) != calendar.get(Calendar.DAY_OF_MONTH)
                            || lastTime.get(Calendar.MONTH) != calendar.get(Calendar.MONTH)
                            || lastTime.get(Calendar.YEAR) != calendar.get(Calendar.YEAR));
                    // Checks only when the last check was on another calendar day and more than
                    // 300,000 ms (5 minutes) ago. Example: last check at 23:58 and now 00:01 is a
                    // new day but only 3 minutes later, so it is skipped; at 00:04 it checks. A
                    // stored 0 falls on an earlier date, so it checks.
                    if(!isToday && System.currentTimeMillis() -time > 5 * 60 * 1000L){
                        checkUpgrade();
                    }
                }
            }
        }, 500);


        /**
         * 登录任务
         */
        ObserverManager.getInstence().postDelayed(new Runnable() {
            // Reports login time and asks for the ranking 2 seconds after start, and only for a logged-in user.
            @Override
            public void run() {
                if(BaseApplication.isLogin()){
                    ActivityLogic.getInstance().uploadLoginDuration();
                    // The ranking result arrives as RANK_LIST in onReceiverNotify, where it may
                    // raise the drop-out dialog.
                    ActivityLogic.getInstance().loadRankList(multiAction(Actions.Activity.RANK_LIST), 10, 1);
                }
            }
        },2000);



    }

    /**
     * Does nothing when logged out. The result returns as ACTION_GET_MY_USERINFO, which
     * onReceiverNotify answers by refreshing the VIP button.
     */
    public final void fetchUserInfo(){
        if(!BaseApplication.isLogin()){
            return;
        }
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }


    /**
     * Tab views that updateTabTheme recolours; initView finds them.
     */
    public BottomTabView serviceTab;
    public BottomTabView articleTab;
    public HomeBottomTabView findTab;
    public BottomTabView mineTab;


    public View floatingVip;

    /**
     * 更新悬浮VIP按钮的显示
     */
    public void updateVipButton(){
        // Works from the user info cached in preferences, so it reflects the last saved profile.
        // The button shows only for a non-VIP user whose city value is 1 and whose canShowVipInfo
        // is true; every other case hides it.
        UserInfoBean userInfoBean=SpUtils.getUserInfo();
        if(userInfoBean.isVip()){
            floatingVip.setVisibility(View.GONE);
        }else{
            int cityInt=userInfoBean.getBelongToCity();
            if((1==cityInt)&&userInfoBean.canShowVipInfo()){
                floatingVip.setVisibility(View.VISIBLE);
            }else{
                floatingVip.setVisibility(View.GONE);
            }
        }
    }

    public BottomMenuBar bottomMenu;
    public BlurView blurView;
    @Override
    public void initView(Bundle savedInstanceState) {
        floatingVip = findViewById(R.id.floatingVip);
        // Tapping the floating button opens the VIP purchase screen.
        floatingVip.setOnClickListener((v)->{
            startActivity(OpenVipActivity.class);

        });

        bottomMenu= findViewById(R.id.bottomtabLayout);
        bottomMenu.setOnTabSelectedListener(new BottomMenuBar.OnTabSelectedListener() {
            @Override
            public boolean onIntercept(int lastPosition, int position) {
                // Only the home tab is intercepted, and checkerLogin's result decides it; every
                // other position returns false.
                BaseFragment fragment = fragments[position];
                if (position == homeTabIndex) {
                    return UserInfoBean.checkerLogin();
                }
                return false;
            }

            @Override
            public void onTabSelected(int position, int lastPosition) {
                switchTab(lastPosition, position);
            }


            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // Reselecting a tab reapplies the theme, which is dark only on the video tab.
                updateTabTheme(position == videoTabIndex);

            }
        });
        blurView = findViewById(R.id.blurView);

        BlurAlgorithm algorithm;
        // RenderEffect blur needs Android 12 (S) or later; older versions use RenderScript.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            algorithm = new RenderEffectBlur(blurView, RenderEffectPrecision.EXACT);
        } else  {
            algorithm = new RenderScriptBlur(this);
        }
        // Blurs the fragment container behind the bar at radius 20 over a white clear colour.
        // Auto-update is switched off in onStop and back on in onResume.
        blurView.setupWith(findViewById(R.id.container))
                .setFrameClearDrawable(ContextCompat.getDrawable(this,R.color.white))
                .setBlurAlgorithm(algorithm)
                .setBlurRadius(20f)
                .setBlurAutoUpdate(true);
        serviceTab =  findViewById(R.id.tabService);
        articleTab =  findViewById(R.id.tabArticle);
        findTab =  findViewById(R.id.tabFind);
        mineTab =  findViewById(R.id.tabMine);
    }

    /**
     * Time of the last press that showed the exit hint. Starting at 0 means the first press always
     * shows the hint.
     */
    public long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        //退出
        if (System.currentTimeMillis() - lastBackPressTime > 1100) {
            ToastAction.toastSystem("再按一次返回键退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            BaseApplication.getMyAppContext();
            BaseApplication.exitApp();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so getIntent() returns it below.
        setIntent(intent);
        if(getIntent().getData() != null || getIntent().getExtras() != null){
            handleIntent();
        }

        // Login time is reported again each time a new intent reaches the running activity.
        ActivityLogic.getInstance().uploadLoginDuration();
    }

    public void handleIntent(){

        // Handles three cases in turn. A link with an "ac" query parameter dispatches and returns.
        // A notification_extra extra is given to handleJump. Anything else falls through to parse
        // a push JSON payload from the URI string or the "JMessageExtra" extra.
        Uri uri = this.getIntent().getData();
        if (uri != null) { //链接
            AppLog.printD("handleIntent uri = "+uri.toString());
            Set<String> querySet = null;
            try {
                // getQueryParameterNames throws UnsupportedOperationException for non-hierarchical
                // URIs such as "mailto:x". The catch leaves querySet null, so such links fall
                // through to JSON parsing.
                querySet = uri.getQueryParameterNames();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (querySet != null && querySet.contains("ac")) {
                // When checkAuth returns true, the link is dropped with no navigation.
                if(UserInfoBean.checkAuth()){
                    return;
                }
                String action = uri.getQueryParameter("ac");
                switch (action){
                    case  "cargoSource": {
                        //去货源
                        String id = uri.getQueryParameter("id");
                        CargoBean cargoBean = new CargoBean();
                        // parseInt is given 0 as its fallback, for an id that is missing or not
                        // numeric.
                        cargoBean.setId(StringUtil.parseInt(id,0));
                        startActivity(ATCargoDetail.buildIntent(this, cargoBean));
                    }
                    break;
                    case "FreightSee":
                        //去运费规则
                        startActivity(ATFreightRate.class);
                        break;
                    case "driverList":
                        //去招募列表
                        AppRoute.startRecruitHome();
                        break;

                }

                // Every "ac" link ends here, including actions the switch does not match.
                return;
            }
        } else { //通知栏点击事件
            if (this.getIntent().hasExtra("notification_extra") ) {
                AppLog.printD("handleIntent  接收NOTIFICATION_EXTRA");
                NotificationExtraMessage extra = (NotificationExtraMessage)getIntentExtra("notification_extra");
                if (extra != null) {
                    // A non-null extra always returns after handleJump, whatever handleJump
                    // returned.
                    if(!NotificationExtraMessage.handleJump(this,extra)){
                        int jumpType = extra.getJumpType();
                    }
                    return;
                }
            }
        }


        String msgContent;
        // The URI string is tried first; the "JMessageExtra" extra is used only when that is
        // empty.
        if (this.getIntent().getData() != null) {
            msgContent = this.getIntent().getData().toString();
        } else {
            msgContent = null;
        }
        if (TextUtils.isEmpty(msgContent)
                && this.getIntent().getExtras() != null) {
            msgContent = this.getIntent().getExtras().getString("JMessageExtra");
        }

        AppLog.printD("handleIntent "+msgContent);
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }

        // msg_id and rom_type are read to report the open to the push SDK, and n_extras becomes
        // the jump target. optInt returns 0 for a missing rom_type, and the cast keeps only the
        // low byte. A payload that is not JSON, such as a plain link string, throws, is caught and
        // logged, and ends the method.
        try {
            JSONObject json = new JSONObject(msgContent);
            String messageID = json.optString("msg_id");
            byte type = (byte) json.optInt("rom_type");
            json.optString("n_title");
            json.optString("n_content");
            String extra = json.optString("n_extras");

            NotificationExtraMessage extraMessage= NotificationExtraMessage.createFromNotification(extra);
            if (extraMessage != null) {
                NotificationExtraMessage.handleJump(this, extraMessage);
            }
            // The open is reported whether or not a jump target was found.
            JPushInterface.reportNotificationOpened(this, messageID, type);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Time of the last notice request, used to throttle onResume.
     */
    public long lastNoticeTime;
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the blur updates that onStop paused.
        blurView.setBlurAutoUpdate(true);

        if(BaseApplication.isLogin()){
            int position = bottomMenu.getCurrentItemPosition();
            // Identity status 0 raises the identity dialog for a logged-in user. The flag is set
            // right after show, so a resume before dismissal does not stack a second dialog.
            // Dismissal clears the flag, so the dialog can appear again on a later resume while
            // the status is still 0.
            if(SpUtils.getUserInfo().getIdentityStatus() == 0 && !identityDialogShown){
                new SelectIdentityDialog.Builder(this)
                        .addOnDismissListener(new BaseDialog.OnDismissListener() {
                            @Override
                            public void onDismiss(BaseDialog dialog) {
                                identityDialogShown = false;
                            }
                        })
                        .show();
                identityDialogShown = true;

            }
        }

        // The article tab stays hidden until the app-store check passes.
        if(!AppStoreUtils.isAppStorePassed()){
            articleTab.setVisibility(View.GONE);
        } else{
            articleTab.setVisibility(View.VISIBLE);
        }

        bottomMenu.postDelayed(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Fetches at most once per 30 s. Example: resumes at 0 s and 20 s fetch once, and
                // a resume at 31 s fetches again. The initial 0 makes the first resume fetch.
                if(now - lastNoticeTime > 30 * 1000){
                    lastNoticeTime = now;
                    new SettingsLogic().getNotice(Actions.Settings.ACTION_NOTICE);
                }
            }
        }, 300);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops redrawing the blur while the screen is not visible.
        blurView.setBlurAutoUpdate(false);
    }

    @Override
    public int[] getObserverActions() {
        // Action codes this activity subscribes to; uiAction() is the activity's own code.
        return new int[]{uiAction(), Actions.Common.AUTH_INTERCEPT, Actions.User.ACTION_USER_AUTH_SUCCESS,
                Actions.User.ACTION_ACTIVITY_COMPLETE,
                Actions.Common.ACTIONS_SHOW_CARGO_LIST,
                Actions.User.ACTION_OPEN_HOME,
                Actions.Settings.ACTION_NOTICE,
                Actions.User.ACTION_GET_MY_USERINFO
        };
    }

    @Override
    public void onReceiverNotify(int action, Object data, int tag) {
        // Tag 0 carries results. With tag 3 or 4 the loading dialog is hidden and, for the
        // auth-URL request only, data is shown as a toast.
        if (tag == 0) {
            if (action == Actions.Common.AUTH_INTERCEPT) {
                //拦截
                if(SpUtils.getUserInfo().getAuthStatus() == 2){
                    requestAuthUrl();
                }else if(SpUtils.getUserInfo().getAuthStatus() == 0 || SpUtils.getUserInfo().getAuthStatus() == 3){
                    startActivity(ATAuth.class);
                }else{
                    if(!SpUtils.getUserInfo().isCompleteInfo()){
                        if(SpUtils.getUserInfo().getIdentityStatus() == 1){
                            startActivity(ATAddTruckOwnerInfo.class);
                        }else if(SpUtils.getUserInfo().getIdentityStatus() == 2){
                            startActivity(ATAddCompanyInfo.class);
                        }else if(SpUtils.getUserInfo().getIdentityStatus() == 3){
                            startActivity(ATAddDriverInfo.class);
                        }
                    }else if(!SpUtils.getUserInfo().isCompleteTruckInfo()){
                        startActivity(ATAddTruck.class);
                    }
                }
            } else if(action == Actions.User.ACTIOIN_AUTH_URL){
                // Closes the dialog that requestAuthUrl opened, then opens the returned URL in the
                // in-app browser.
                hideDialog();
                AppBrowserActivity.start(getContext(), String.valueOf(data));
            }
            else if(Actions.User.ACTION_USER_AUTH_SUCCESS == action){
            }
            else if(action == Actions.Settings.ACTION_CHECK_UPGRADE){
                VersionBean bean = (VersionBean) data;
                // An AppForce of 1 shows nothing and 3 makes the dialog forced; any other value
                // shows an optional update.
                if(bean != null && bean.getAppForce() != 1){
                    new UpdateDialog.Builder(this)
                            .setDownloadUrl(bean.getAppUrl())
                            .setVersionName(bean.getVersion())
                            .setUpdateLog(bean.getAppDescribe())
                            .setForceUpdate(bean.getAppForce() == 3)
                            .show();
                }
            }
            else if(Actions.User.ACTION_ACTIVITY_COMPLETE == action){
            }
            else if(Actions.Activity.RANK_LIST == action){
                    RankListBean ref = (RankListBean)data;
                    if(ref != null && ref.getUserRanking() != null){

                        RankListBean.UserRankingDTO userRanking = ref.getUserRanking();
                        // Shows only when getUsedPlace is between 1 and 3 and getPlace is above 3.
                        // Example: 2 then 5 shows the dialog; 4 then 6 does not. Confirming opens
                        // the full ranking list.
                        if(userRanking.getUsedPlace() > 0 && userRanking.getUsedPlace() <4 && userRanking.getPlace() >3){
                            new MessageDialog.Builder(this)
                                    .setMessage("尊敬的司机用户您好，您已经跌出排行榜前三名，请时刻关注您的榜单状态。")
                                    .setButtonText("确定")
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            dialog.dismiss();
                                            startActivity(ATRankList.class);
                                        }
                                    })
                                    .show();
                        }
                    }
            }
            else if(action == Actions.Common.ACTIONS_SHOW_CARGO_LIST){
                // The switch is queued on bottomMenu's message queue instead of running inside
                // this callback.
                postSelectCargoTab();

            }
            else if(Actions.User.ACTION_OPEN_HOME == action){
                postSelectCargoTab();
            }
            else if (Actions.Settings.ACTION_NOTICE == action) {
                // showNotice checks the type of data itself.
                showNotice(data);
            }   else if (Actions.User.ACTION_GET_MY_USERINFO == action) {
                updateVipButton();
            }

        } else {
            if (tag == 3 || tag == 4) {
                hideDialog();
                if (action == Actions.User.ACTIOIN_AUTH_URL) {
                    toast(data);
                }
            }
        }
    }


    public void showNotice(Object data){
        // Anything that is not a NoticeBean is ignored. The dialog shows only when isShow is 1 and
        // the description is not empty. Back and outside touches cannot close it, and the close
        // button appears only when takeItOff is 1.
        if (data != null && data instanceof NoticeBean) {
            NoticeBean noticeBean = (NoticeBean) data;
            if (noticeBean.getIsShow() == 1&&(!StringUtil.isEmpty(noticeBean.getPreserveDescribe()))){
                BaseDialog.Builder builder = new BaseDialog.Builder<>(this)
                        .setContentView(R.layout.dialog_notice_layout)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setText(R.id.tv_message, noticeBean.getPreserveDescribe())
                        .setVisibility(R.id.button,noticeBean.getTakeItOff()==1?View.VISIBLE:View.GONE)
                        .setOnClickListener(R.id.button, new BaseDialog.OnClickListener<View>() {
                            @Override
                            public void onClick(BaseDialog dialog, View view) {
                                dialog.dismiss();
                                // Logged-out users only dismiss; logged-in users also send
                                // cancelNotice with the notice id.
                                if(!BaseApplication.isLogin()){
                                    return;
                                }
                                new SettingsLogic().cancelNotice(Actions.Settings.ACTION_CANCEL_NOTICE,noticeBean.getId());
                            }
                        });
                TextView view = ((TextView)builder.findViewById(R.id.tv_message));
                // Long notice text scrolls inside the message view.
                view.setMovementMethod(new ScrollingMovementMethod());
                builder.show();



            }

        }
    }
    /**
     * 切换Tab
     */
    public final void switchTab(int lastPosition, int position) {
        // Hides the previous fragment only when it is a different object and is present under its
        // tag. The new fragment is added under its tag on first use and shown otherwise.
        // Committing now, with state loss allowed, also works after state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment frag = fragments[position];
        if (fragments[lastPosition] != frag && getSupportFragmentManager().findFragmentByTag(getFragmentTag(lastPosition)) != null) {
            transaction.hide(fragments[lastPosition]);
        }

        // Both checks must pass before adding, because adding a fragment that is already added
        // throws IllegalStateException.
        if (!frag.isAdded() && getSupportFragmentManager().findFragmentByTag(getFragmentTag(position)) == null) {
            //添加fragment
            transaction.add(R.id.container, frag,getFragmentTag(position)).commitNowAllowingStateLoss();
        } else {
            transaction.show(frag).commitNowAllowingStateLoss();
        }
        // Dark status-bar text on every tab except video, whose dark theme needs light text.
        getStatusBarConfig().statusBarDarkFont(position != videoTabIndex).init();



        if(position != videoTabIndex){
            updateTabTheme(false);
        }else{
            updateTabTheme(true);
        }
        // Leaving the cargo tab notifies with false for the reward cargo list.
        if(lastPosition == cargoTabIndex){
            ObserverManager.getInstence().notifyUi(Actions.Common.ACTION_SHOW_REWARD_CARGO_LIST,false,0);
        }

        // Each tab sends its own fixed click code through BaseLogic.clickListener.
        if(position ==homeTabIndex){
            BaseLogic.clickListener("MENU_000217");
        }else if(position ==videoTabIndex){
            BaseLogic.clickListener("MENU_000218");
        }else if(position ==cargoTabIndex){
            BaseLogic.clickListener("MENU_000219");
        }else if(position ==mineTabIndex){
            BaseLogic.clickListener("MENU_000221");
        }


    }

    public void updateTabTheme(boolean dark){
        // Dark mode gives every tab a fixed icon and colour, draws only articleTab as selected in
        // white, and paints the bar black. Light mode restores state-driven selectors and a
        // transparent bar, so the blur shows through.
        if(dark){
            findTab.setIcon(R.drawable.ic_tab_home_normal);
            findTab.setTitleColor(R.color.textcolorSecondary);

            serviceTab.setIcon(R.drawable.ic_tab_service_normal);
            serviceTab.setTitleColor(R.color.textcolorSecondary);

            articleTab.setIcon(R.drawable.ic_tab_find_selected);
            articleTab.setTitleColor(R.color.white);

            mineTab.setIcon(R.drawable.ic_tab_mine_normal);
            mineTab.setTitleColor(R.color.textcolorSecondary);
            bottomMenu.setBackgroundColor(Color.BLACK);
        }else{
            findTab.setIcon(R.drawable.selector_home_main);
            findTab.setTitleColorStateList(R.color.comm_tab_textcolor_selector);

            serviceTab.setIcon(R.drawable.selector_home_service);
            serviceTab.setTitleColorStateList(R.color.comm_tab_textcolor_selector);

            articleTab.setIcon(R.drawable.selector_home_find);
            articleTab.setTitleColorStateList(R.color.comm_tab_textcolor_selector);

            mineTab.setIcon(R.drawable.selector_home_mine);
            mineTab.setTitleColorStateList(R.color.comm_tab_textcolor_selector);
            bottomMenu.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * 获取认证链接
     */
    public final void requestAuthUrl(){
        // The dialog closes when the ACTIOIN_AUTH_URL result arrives, or on tag 3 or 4.
        showDialog();
        UserLogic.getInstance().getAuthInfo(multiAction(Actions.User.ACTIOIN_AUTH_URL));
    }

    private void selectCargoTab(){
        // Goes through the menu bar rather than calling switchTab directly.
        bottomMenu.setCurrentItem(cargoTabIndex);
    }

    /**
     * 获取Tab的Fragment的Tag
     */
    public final String getFragmentTag(int index) {
        // For example, index 2 gives "fragment_tab_2". The same string is used to add fragments
        // and to find them again after recreation.
        return "fragment_tab_" + index;
    }

    public void checkInstallParams() {
        SpUtils.getBoolean("Has_Get_InstallParams", false);
    }

    public void postSelectCargoTab(){
        // View.post defers the tab change until after the current work on the UI queue.
        bottomMenu.post(new Runnable() {
            @Override
            public void run() {
                selectCargoTab();
            }
        });
    }

    @Override
    public boolean keyboardEnable() {
        return false;
    }


    public void startService() {
        // Starts only when "tts_notification_enable" is true; it defaults to false.
        if(!SpUtils.getBoolean("tts_notification_enable",false)){
            return;
        }
        // From Android O onward the service is started with startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(this, MyNotificationService.class));
        } else{
            startService(new Intent(this, MyNotificationService.class));
        }

    }

    public final void checkUpgrade() {
        // The result returns as ACTION_CHECK_UPGRADE through multiAction and may show the update
        // dialog.
        new SettingsLogic().checkUpgrade(ATMain.this.multiAction(Actions.Settings.ACTION_CHECK_UPGRADE));
    }
}
