/*
 * Launch screen that holds back entry to the main screen until privacy consent is given and an
 * optional splash ad is done. On a normal start with consent, the ad loads once the container is
 * laid out, and a jump task is scheduled 500 ms later as a fallback. The ad callbacks cancel that
 * task when an ad loads, shows or fails, and a dismissed or failed ad leads to enterMain. Without
 * consent, a privacy dialog that cannot be cancelled decides between entering and finishing. The
 * stopped flag, set in onStop and cleared in onStart, keeps the flow from leaving while the screen
 * is in the background.
 */
package com.renlevio.transport.driver.ui.other;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.ads.intefaces.AdSplashInterface;
import com.renlevio.transport.base.ads.intefaces.MySplashAdLoadCallback;
import com.renlevio.transport.base.ads.topon.ToponSplashAd;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AppAdConfig;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.ATMain;
import com.renlevio.transport.driver.ui.dialog.PrivacyDialog;

import activity.SettingsLogic;

@Route(path = "/app/splashActivity")
public class ATSplash extends BaseActivity {
    public static final String TAG = "ATSplash";
    public ViewGroup splashContainer;
    public boolean stopped = false;
    /**
     * Milliseconds before jumpTask runs, unless an ad callback has cancelled it first.
     */
    public int splashDelay = 500;
    public AdSplashInterface splashAd;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // A launcher start on top of an existing task just closes this screen, which leaves the
        // running task in front.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            super.initActivity(savedInstanceState);
            init();
        } else if (getIntent().getData() != null) {
            ObserverManager.getInstence().post(jumpTask);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && !bundle.isEmpty()) {
                ObserverManager.getInstence().post(jumpTask);
            } else {
                super.initActivity(savedInstanceState);
                init();
            }
        }

        new SettingsLogic().getAdConfig(new ActivitySimpleCallBack<AppAdConfig>() {
            @Override
            public void onCallBack(AppAdConfig value) {

            }
        });
    }

    public final void enterMain() {
        // Compares the stored version code with the installed one. On a first run the stored value
        // defaults to 0, so upgrade handling runs with oldVersion 0.
        int appVersion = SpUtils.getInt("app_version", 0);
        int curVersion = AndroidUtil.getVerCode(this);
        if (appVersion != curVersion) {
            SpUtils.putInt("app_version", curVersion);
            handleVersionUpgrade(appVersion, curVersion);
        }
        BaseApplication.getMyAppContext().setAlias();
        Intent intent = new Intent(this, ATMain.class);
        // The launch URI and extras are passed through so the main screen can act on them.
        intent.setData(getIntent().getData());
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    public void loadSplashAd() {
        // When start ads are turned off in the config, the main screen opens at once.
        if (!AppAdConfig.isStartShow()) {
            enterMain();
            return;
        }

        ToponSplashAd toponSplashAd = new ToponSplashAd();
        String adUnit = getString(R.string.ad_splash);
        // Reached through post, so the container has been measured and its width and height are
        // real sizes.
        splashAd = toponSplashAd.loadSplashAd(this, adUnit, splashContainer, splashContainer.getWidth(), splashContainer.getHeight(), new MySplashAdLoadCallback() {
            @Override
            public void onAdClick(String s) {

            }

            @Override
            public void onAdLoad(String s) {
                // A loaded or shown ad cancels the pending jump, and leaving then waits for
                // dismissal or an error.
                ObserverManager.getInstence().removeCallbacks(jumpTask);
            }

            @Override
            public void onAdShow(String s) {
                ObserverManager.getInstence().removeCallbacks(jumpTask);
            }

            @Override
            public void onError(String s) {
                ObserverManager.getInstence().removeCallbacks(jumpTask);
                enterMain();
            }

            @Override
            public void onAdDismiss(String s) {
                // A dismissal while stopped is ignored, and onStart posts jumpTask again to finish
                // the flow.
                if (!stopped) {
                    enterMain();
                }
            }
        });
    }

    public final void handleVersionUpgrade(int oldVersion, int curVersion) {
        //版本升级处理
        if (oldVersion < 8) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 创建通知渠道（Android O及以上）
                NotificationManager manager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
                // The channel is only created when it is missing, so repeated runs leave an
                // existing one alone.
                if (manager != null && manager.getNotificationChannel("high_system") == null) {
                    NotificationChannel channel = new NotificationChannel("high_system", "服务提醒", NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription("运单动态/账户变更等");
                    channel.enableLights(true);
                    channel.enableVibration(true);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                    manager.createNotificationChannel(channel);
                }
            }

        } else if (oldVersion <= 23) {
            //清除选中的城市
            SpUtils.putString("selected_city_activity", null);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        splashContainer = findViewById(R.id.splashContainer);
    }

    public Runnable jumpTask = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "xxxxxxxxxxxxxx  taskRunning");
            // Running while stopped or finishing closes the screen instead of opening the main
            // screen.
            if (stopped || isFinishing() || isDestroyed()) {
                finish();
                return;
            }
            // Starts with a data URI or extras reach here without going through init, so consent
            // is checked again and the same dialog is shown if needed.
            if (BaseApplication.getMyAppContext().isPrivacyAgree()) {
                enterMain();
            } else {
                PrivacyDialog.Builder builder = new PrivacyDialog.Builder(ATSplash.this);
                builder.addOnDismissListener(new BaseDialog.OnDismissListener() {
                    @Override
                    public void onDismiss(BaseDialog dialog) {
                        if (BaseApplication.getMyAppContext().isPrivacyAgree()) {
                            enterMain();
                        } else {
                            finish();
                        }
                    }
                });
                // The dialog cannot be cancelled. Its dismissal enters or finishes depending on
                // whether consent was given.
                builder.setCancelable(false);
                builder.show();
            }
        }
    };

    private void onContainerReady() {
        loadSplashAd();
    }

    public void init() {
        if (BaseApplication.getMyAppContext().isPrivacyAgree()) {
            // The ad waits for layout through post, while jumpTask acts as a timeout for an ad
            // that gives no callback.
            this.splashContainer.post(this::onContainerReady);
            ObserverManager.getInstence().postDelayed(jumpTask, splashDelay);
        } else {
            PrivacyDialog.Builder builder = new PrivacyDialog.Builder(this);
            builder.addOnDismissListener(new BaseDialog.OnDismissListener() {
                @Override
                public void onDismiss(BaseDialog dialog) {
                    if (BaseApplication.getMyAppContext().isPrivacyAgree()) {
                        enterMain();
                    } else {
                        finish();
                    }
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending jump and frees the ad, so neither outlives the screen.
        ObserverManager.getInstence().removeCallbacks(jumpTask);
        if(splashAd!=null){
            splashAd.destroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (stopped && BaseApplication.getMyAppContext().isPrivacyAgree()) {
            // Returning after a stop resumes the flow after one second, since a dismissal while
            // stopped was ignored. Without consent the open privacy dialog still decides.
            ObserverManager.getInstence().postDelayed(jumpTask, 1000);
        }
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onBackPressed() {
        // 禁用返回键
    }

    @Override
    public void onReceiverNotify(int key, Object callBackValue, int resultId) {

    }

    @Override
    public int[] getObserverActions() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public @NonNull
    ImmersionBar createStatusBarConfig() {
        // 隐藏状态栏和导航栏
        return super.createStatusBarConfig()
                // 隐藏状态栏和导航栏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }
}
