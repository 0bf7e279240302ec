/*
 * Drives the task-reward page: it shows the driver's invite, daily and new-user task lists, their
 * coin totals and themed images, and starts whatever each task asks for. Data comes from three
 * places in order: the saved-instance bundle, a cached TaskResponse under "taskActivityInfo", then
 * a fresh network load. Every request goes through ActivityLogic tagged with an Actions constant,
 * and its result comes back to onReceiverNotify, which rebinds the lists or refreshes the score.
 * Task clicks branch on task type into sharing, interstitial or rewarded-video ads, a WeChat mini
 * program, or closing the page to show the cargo list. Each completion report returns as
 * ACTION_COMPLTE_TASK, which reloads both the task lists and the score.
 */
package com.renlevio.transport.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.AppStoreUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ScoreBean;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.service.entity.CityActivity;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.ui.ATCoinRecord;
import com.renlevio.transport.driver.ui.activity.adapter.TaskAdapter;
import com.renlevio.transport.driver.ui.activity.adapter.TaskInviteAdapter;
import com.renlevio.transport.driver.widgets.MineTextView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import util.ToastUtil;

import share.ShareChannel;
import share.ShareHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import activity.ActivityLogic;

public class ATTask extends BaseActivity {

    public ImageView topImage;
    public ImageView bottomImage;
    public ViewGroup inviteLayout;
    public ViewGroup dailyLayout;
    public ViewGroup newHandLayout;
    public ImageView inviteTitleImage;
    public ImageView dailyTitleImage;
    public ImageView newHandTitleImage;
    public ViewGroup scoreLayout;
    public MineTextView scoreText;
    public MineTextView todayScoreText;

    public RecyclerView inviteList;
    public RecyclerView taskList;
    public RecyclerView newUserList;

    public TaskAdapter dailyAdapter;
    public TaskAdapter newHandAdapter;
    public TaskInviteAdapter inviteAdapter;
    public ScoreBean score;
    /**
     * The activity data every binder, share and navigation method reads. Any of them may find it
     * null until a saved, cached or fresh response has been stored.
     */
    public TaskResponse taskResponse;
    /**
     * Created on first use in openMiniProgram and reused after that. onDestroy unregisters it only
     * if it was ever created.
     */
    public IWXAPI wxApi;
    /**
     * Reset at the start of every showRewardVideo call and set by onReward. It is read when the
     * video closes, so only a watched-through video reports completion.
     */
    public boolean rewarded = false;


    @Override
    public int[] getObserverActions() {
        // Subscribes this page to the single action uiAction returns. Request results still arrive
        // through the actions wrapped by multiAction.
        return new int[]{uiAction()};
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Restores the response that onSaveInstanceState stored under "data", but only if the
        // field is still empty.
        if (taskResponse == null && savedInstanceState != null) {
            taskResponse = savedInstanceState.getParcelable("data");
        }
        // Falls back to the last successful response cached by onReceiverNotify, so the page can
        // show images before the network answers.
        if (taskResponse == null) {
            taskResponse = SpUtils.getObject("taskActivityInfo", TaskResponse.class);
        }
        // With restored or cached data, the images are bound at once and the page-open call is
        // made for its activity id. The task lists wait for fresh data.
        if (taskResponse != null) {
            if (taskResponse.getActivityInfo() != null) {
                ActivityLogic.getInstance().loadTaskActivityDetail(multiAction(Actions.Activity.OPEN_TASK_PAGE), "" + taskResponse.getActivityInfo().getActivityId());
            }
            bindActivityImages();
        }
        // Always asks for a fresh list without a blocking dialog, since cached data may already be
        // on screen. The score request shows its own dialog.
        requestActivityDetail(false);
        requestScore();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        topImage = (ImageView) findViewById(R.id.topImageView);
        bottomImage = (ImageView) findViewById(R.id.bottomImageView);
        inviteLayout = (ViewGroup) findViewById(R.id.layout2);
        dailyLayout = (ViewGroup) findViewById(R.id.layout3);
        newHandLayout = (ViewGroup) findViewById(R.id.layout4);

        inviteTitleImage = (ImageView) findViewById(R.id.title2);
        dailyTitleImage = (ImageView) findViewById(R.id.title3);
        newHandTitleImage = (ImageView) findViewById(R.id.title4);
        scoreLayout = (ViewGroup) findViewById(R.id.layoutScore);
        scoreText = (MineTextView) findViewById(R.id.tvScore);
        todayScoreText = (MineTextView) findViewById(R.id.tvScoreToday);

        inviteList = (RecyclerView) findViewById(R.id.inviteListView);
        taskList = (RecyclerView) findViewById(R.id.taskListView);
        newUserList = (RecyclerView) findViewById(R.id.newUserListView);

        // Both handlers below return early on a fast double click or when no activity info has
        // loaded yet.
        findViewById(R.id.btnProgressDetail).setOnClickListener(v -> openProgressDetail(v));
        View view = findViewById(R.id.btnCoinRecordTop);
        view.setOnClickListener(v -> openCoinRecord(v));
        // The lower coin-record button forwards to the top one through performClick, so both share
        // one handler and one double-click guard.
        findViewById(R.id.btnCoinRecord).setOnClickListener(v -> view.performClick());
        inviteList.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayout.VERTICAL, false));
        inviteAdapter = new TaskInviteAdapter(this);
        inviteList.setAdapter(inviteAdapter);
        inviteAdapter.setCallback(new ActivitySimpleCallBack<TaskResponse.TaskBean>() {
            @Override
            public void onCallBack(TaskResponse.TaskBean value) {
                // Invite task type 10 opens the share dialog with share type 1, and type 11 with
                // type 2. Any other type does nothing.
                if (value.getTaskType() == 10) {
                    showShareDialog(1);
                } else if (value.getTaskType() == 11) {
                    showShareDialog(2);
                }
            }
        });

        taskList.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayout.VERTICAL, false));
        // The same spacing is set on the top and bottom of every item. If spacing were 15 px, two
        // adjacent task cards would sit 30 px apart, and the first and last would have 15 px of
        // outer margin.
        int spacing = getResources().getDimensionPixelSize(R.dimen.dp_5);
        taskList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, spacing, 0, spacing);
            }
        });
        dailyAdapter = new TaskAdapter(this);
        taskList.setAdapter(dailyAdapter);
        dailyAdapter.setCallback(new ActivitySimpleCallBack<TaskResponse.TaskBean>() {
            @Override
            public void onCallBack(TaskResponse.TaskBean value) {
                // Type 4 blocks with a dialog, tries an interstitial ad and reports the task done
                // at the same time. The dialog is cleared by the ACTION_COMPLTE_TASK result or
                // when the ad shows.
                if (value.getTaskType() == 4) {
                    showDialog();
                    showInterstitialAd();
                    ActivityLogic.getInstance().completeTask(multiAction(Actions.Activity.ACTION_COMPLTE_TASK), "" + value.getId());
                } else if (value.getTaskType() == 5) {
                    showRewardVideo(value.getId());
                } else if (value.getTaskType() == 6 || value.getTaskType() == 7) {
                    finish();
                    if (value.getTaskType() == 6) {
                        SpUtils.putString("call_carrierphone_taskId", "" + value.getId());
                    }
                    ObserverManager.getInstence().notifyUi(Actions.Common.ACTIONS_SHOW_CARGO_LIST, null, 0);
                    if (value.getTaskType() == 6) {
                        ObserverManager.getInstence().notifyUi(Actions.Common.ACTION_SHOW_REWARD_CARGO_LIST, true, 0);
                    }
                } else if (value.getTaskType() == 14) {
                    openMiniProgram(value);
                }
            }
        });

        newUserList.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayout.VERTICAL, false));
        // New-user tasks get a divider but no click callback, so tapping them starts nothing here.
        newHandAdapter = new TaskAdapter(this);
        newHandAdapter.setShowDivider(true);
        newUserList.setAdapter(newHandAdapter);

        helperButton = (ImageView) findViewById(R.id.btnHelper);
        helperButton.setOnClickListener(v -> showHelperDialog(v));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
    }

    public ImageView helperButton;

    private void showHelperDialog(View view) {
        // Shows the help layout in a dialog whose close button is its only action.
        new BaseDialog.Builder<>(this).setContentView(R.layout.dialog_task_helper_layout).setOnClickListener(R.id.btnClose, new BaseDialog.OnClickListener<View>() {
            @Override
            public void onClick(BaseDialog dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onReceiverNotify(int action, Object params, int status) {
        // Status 0 carries a result. Statuses 3 and 4 only hide the loading dialog, and any other
        // status is ignored.
        if (status == 0) {
            if (action == Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL) {
                hideDialog();
                TaskResponse now = (TaskResponse) params;
                // Only a non-null response replaces the cache, so a failed load keeps the last
                // good data for the next visit.
                if (now != null) {
                    SpUtils.putObject("taskActivityInfo", now);
                }
                // On the first response, with nothing restored or cached, the page-open call and
                // image binding run here instead of in initData.
                if (taskResponse == null) {
                    taskResponse = now;
                    if (taskResponse != null) {
                        if (taskResponse.getActivityInfo() != null) {
                            ActivityLogic.getInstance().loadTaskActivityDetail(multiAction(Actions.Activity.OPEN_TASK_PAGE), "" + taskResponse.getActivityInfo().getActivityId());
                        }
                        bindActivityImages();
                    }
                    bindTaskLists();
                } else {
                    taskResponse = now;
                    bindTaskLists();
                }
            } else if (action == Actions.Activity.ACTION_COMPLTE_TASK) {
                requestActivityDetail(true);
                requestScore();
                hideDialog();
            } else if (action == Actions.Activity.TASK_SCORE) {
                hideDialog();
                score = (ScoreBean) params;
                if (score != null) {
                    SpUtils.putObject("taskScore", score);
                    // Both totals are cached under "taskScore" and shown through setTextDelayed on
                    // the MineTextView.
                    scoreText.setTextDelayed("" + score.getSumGold());
                    todayScoreText.setTextDelayed("" + score.getDaySumGold());
                }
            } else if (action == Actions.Activity.OPEN_TASK_PAGE) {
                // When the page-open result arrives and the activity info shows a participate
                // value of 0, the score and list are loaded again, with dialogs, after that call.
                if (taskResponse != null && taskResponse.getActivityInfo() != null && taskResponse.getActivityInfo().getParticipate() == 0) {
                    requestScore();
                    requestActivityDetail(true);
                }
            }
        } else if (status == 3 || status == 4) {
            hideDialog();
        }
    }

    /**
     * The showDialog flag lets initData load quietly while refreshes after an action block the
     * page. The result is handled under ACTION_TASK_ACTIVITY_DETAIL.
     */
    public void requestActivityDetail(boolean showDialog) {
        if (showDialog) {
            showDialog();
        }
        ActivityLogic.getInstance().loadActivityList(multiAction(Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL));
    }

    public void requestScore() {
        // Always shows the loading dialog. The TASK_SCORE branch hides it.
        showDialog();
        ActivityLogic.getInstance().loadTaskScore(multiAction(Actions.Activity.TASK_SCORE));
    }

    public void openMiniProgram(TaskResponse.TaskBean task) {
        // Does nothing without task params or with an empty oa_number.
        if (task.getTaskParams() != null && !StringUtil.isEmpty(task.getTaskParams().getOa_number())) {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            }
            // When WeChat is missing, a toast asks the user to install it and the task is not
            // reported as done.
            if (!wxApi.isWXAppInstalled()) {
                ToastAction.toastShort("请先安装微信");
                return;
            }
            // Completion is sent before the mini program opens, because the app loses focus once
            // the request goes to WeChat.
            ActivityLogic.getInstance().completeSimpleTask(multiAction(Actions.Activity.ACTION_COMPLTE_TASK), "" + task.getId());
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = task.getTaskParams().getOa_number();
            req.path = task.getTaskParams().getOa_path();
            req.miniprogramType = 0;
            wxApi.sendReq(req);
            ToastUtil.show();
        }
    }

    private void openProgressDetail(View view) {
        if (AndroidUtil.isFastDoubleClick() || taskResponse == null || taskResponse.getActivityInfo() == null) {
            return;
        }
        // Needs the loaded activity info, which is passed straight to the city-invite page.
        ATCityInviteActivity.launch(this, taskResponse.getActivityInfo());
    }

    private void openCoinRecord(View view) {
        if (AndroidUtil.isFastDoubleClick() || taskResponse == null || taskResponse.getActivityInfo() == null) {
            return;
        }
        ATCoinRecord.start(this, "" + taskResponse.getActivityInfo().getActivityId());
    }


    // Hides the loading dialog if the reward video has not loaded in time.
    public Runnable hideDialogRunnable = new Runnable() {
        @Override
        public void run() {
            hideDialog();
        }
    };

    /**
     * Shows a dialog and schedules hideDialogRunnable for 3000 ms so the page never stays blocked
     * by a slow load. Every callback that ends the wait removes that runnable.
     */
    public void showRewardVideo(int taskId) {
        rewarded = false;
        showDialog();
        ObserverManager.getInstence().postDelayed(hideDialogRunnable, 3000);
        ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(this,
                "YOUR_REWARD_VIDEO_PLACEMENT_ID");
        ATRewardVideoExListener listener = new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                hideDialog();
                ObserverManager.getInstence().removeCallbacks(hideDialogRunnable);

            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                hideDialog();
                ObserverManager.getInstence().removeCallbacks(hideDialogRunnable);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                hideDialog();
                ObserverManager.getInstence().removeCallbacks(hideDialogRunnable);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                if (rewarded) {
                    showDialog();
                    ActivityLogic.getInstance().completeVideoTask(multiAction(Actions.Activity.ACTION_COMPLTE_TASK), "" + taskId, atAdInfo == null ? UUID.randomUUID().toString() : atAdInfo.getAdsourceId());
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                rewarded = true;
            }

            @Override
            public void onAgainReward(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdLoaded() {
                // Once a load finishes, even after the 3000 ms dialog timeout, the video still
                // plays.
                ObserverManager.getInstence().removeCallbacks(hideDialogRunnable);
                rewardVideoAd.show(ATTask.this);
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

            }
        };
        rewardVideoAd.setAdListener(listener);
        // A preloaded ad plays at once. Otherwise load is called and playback starts in
        // onRewardedVideoAdLoaded.
        if (rewardVideoAd.isAdReady()) {
            ObserverManager.getInstence().removeCallbacks(hideDialogRunnable);
            hideDialog();
            rewardVideoAd.show(this);
        } else {
            rewardVideoAd.load(getContext());
        }
    }

    public void bindTaskLists() {
        TaskResponse activity = taskResponse;
        if (activity == null) {
            return;
        }
        inviteAdapter.setList(activity.getInvitedTask());
        final List<TaskResponse.TaskBean> dailyTask = activity.getDailyTask();
        // Until AppStoreUtils reports the store check as passed, the daily list is emptied in
        // place, so its section is hidden below.
        if (!AppStoreUtils.isAppStorePassed()) {
            dailyTask.clear();
        }
        dailyAdapter.setList(dailyTask);
        newHandAdapter.setList(activity.getNewHandTask());
        // Each section shows only when StringUtil.isListValidate accepts its list. An invite list
        // that fails the check hides the invite block even though the adapter was given it.
        inviteLayout.setVisibility(StringUtil.isListValidate(activity.getInvitedTask()) ? View.VISIBLE : View.GONE);
        dailyLayout.setVisibility(StringUtil.isListValidate(dailyTask) ? View.VISIBLE : View.GONE);
        newHandLayout.setVisibility(StringUtil.isListValidate(activity.getNewHandTask()) ? View.VISIBLE : View.GONE);
        // The description text is revealed once any list data is bound, and also in
        // bindActivityImages.
        findViewById(R.id.tvDesc).setVisibility(View.VISIBLE);
    }

    public void bindActivityImages() {
        TaskResponse activity = taskResponse;
        if (activity == null) {
            return;
        }
        CityActivity city = activity.getActivityInfo();

        // A response without activity info leaves every image and background as laid out.
        if (city != null) {
            // The daily adapter receives its item background URL rather than a loaded image, so
            // its rows can draw it themselves.
            dailyAdapter.setBgUrl(city.getIntegralTaskBackgroundImg());
            findViewById(R.id.tvDesc).setVisibility(View.VISIBLE);
            LoadImageUitl.loadImage(city.getIntegralHeadImg(), topImage);
            LoadImageUitl.loadImage(city.getIntegralBodyImg(), bottomImage);
            LoadImageUitl.loadBg(city.getIntegralMyBgImg(), scoreLayout);
            LoadImageUitl.loadBg(city.getIntegralInviteBgImg(), inviteLayout);
            LoadImageUitl.loadImage(city.getIntegralInviteTitleImg(), inviteTitleImage);
            LoadImageUitl.loadBg(city.getIntegralDailyBgImg(), dailyLayout);
            LoadImageUitl.loadImage(city.getIntegralDailyTitleImg(), dailyTitleImage);
            LoadImageUitl.loadBg(city.getIntegralNewHandBgImg(), newHandLayout);
            LoadImageUitl.loadImage(city.getIntegralNewHandTitleImg(), newHandTitleImage);
            LoadImageUitl.loadImage(city.getIntegralQuestionMarkImg(), helperButton);
        }
    }


    /**
     * Puts the CityActivity under "data". initData reads that key only from the saved bundle,
     * where it holds a TaskResponse.
     */
    public static void start(Context context, CityActivity activity) {
        Intent intent = new Intent(context, ATTask.class);
        intent.putExtra("data", activity);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws when startActivity runs.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showShareDialog(final int type) {
        // Sharing needs an activity id, so nothing opens before activity info has loaded.
        if (taskResponse == null || taskResponse.getActivityInfo() == null) {
            return;
        }
        ShareDialog.Builder builder = new ShareDialog.Builder(this)
                .setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ShareChannel shareChannel) {

                    }

                    @Override
                    public boolean onIntercept(ShareChannel s) {
                        showDialog();
                        Flowable.fromCallable(new Callable<ShareUrl>() {
                                    @Override
                                    public ShareUrl call() throws Exception {
                                        // getShareUrlSync blocks, so it runs on the io scheduler
                                        // and the result is observed on the main thread. A null
                                        // result becomes an empty ShareUrl.
                                        ShareUrl shareUrl = ActivityLogic.getInstance().getShareUrlSync("" + taskResponse.getActivityInfo().getActivityId());
                                        if (shareUrl == null) {
                                            shareUrl = new ShareUrl();
                                        }
                                        // Tags the link with the invite type. For task type 11,
                                        // type is 2, so "&type=2" is appended to whatever link
                                        // came back.
                                        shareUrl.setShareLink(shareUrl.getShareLink() + "&type=" + type);
                                        return shareUrl;
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ShareUrl>() {
                                    @Override
                                    public void accept(ShareUrl shareUrl) throws Throwable {
                                        hideDialog();
                                        // An empty link only hides the dialog, and nothing is
                                        // shared.
                                        if (StringUtil.isEmpty(shareUrl.getShareLink())) {
                                        } else {
                                            // Any channel that receives a link asks for the city
                                            // activity list to refresh, including copy and save.
                                            ObserverManager.getInstence().notifyUi(Actions.Activity.ACTION_REFRESH_CITY_ACTIVITY_LIST, null, 0);
                                            // Copy puts the raw link on the clipboard and shows a
                                            // success toast. Save returns without sharing.
                                            if (s == ShareChannel.COPY) {
                                                AndroidUtil.clipboardCopyText(ATTask.this, shareUrl.getShareLink());
                                                toastSuccess("已复制到剪切板");
                                                return;
                                            } else if (s == ShareChannel.SAVE) {
                                                return;
                                            }
                                            // Other channels share a web card with the app's share
                                            // title, description and icon through ShareHelper.
                                            UMWeb web = new UMWeb(shareUrl.getShareLink());
                                            web.setTitle(getString(R.string.share_title));//标题
                                            web.setDescription(getString(R.string.share_content));//描述
                                            UMImage thumb = new UMImage(ATTask.this, R.drawable.icon_share);
                                            web.setThumb(thumb);
                                            ShareAction action = new ShareAction(ATTask.this);
                                            action.withMedia(web);
                                            ShareHelper.share(getActivity(), s, action, null);
                                        }

                                    }
                                }, new Consumer<Throwable>() {
                                    // Any failure in the sync call just clears the dialog with no
                                    // message.
                                    @Override
                                    public void accept(Throwable throwable) throws Throwable {
                                        hideDialog();
                                    }
                                });
                        return true;
                    }
                });
        builder.show();
    }


    public void showInterstitialAd() {
        // Interstitials are skipped until the store check passes, the same gate that empties the
        // daily list.
        if (!AppStoreUtils.isAppStorePassed()) {
            return;
        }
        ATInterstitial interstitialAd = new ATInterstitial(this,
                "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new ATInterstitialListener() {

            @Override
            public void onInterstitialAdLoaded() {

                // When the ad was not ready at call time, it plays as soon as it loads.
                interstitialAd.show(ATTask.this);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {

                // Clears the dialogs opened by the type 4 click only while the page is alive,
                // since the ad may appear after the user has left.
                if (!isFinishing() && !isDestroyed()) {
                    while (isLoading()) {
                        hideDialog();
                    }
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                AppLog.printD("onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
            }
        });
        // A preloaded ad plays immediately. Otherwise load is called and onInterstitialAdLoaded
        // shows it.
        if (interstitialAd.isAdReady()) {
            interstitialAd.show(this);
        } else {
            interstitialAd.load(this);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current response under "data" so initData can rebuild the page without waiting
        // on the cache or the network.
        if (taskResponse != null) {
            outState.putParcelable("data", taskResponse);
        }
    }
}
