/*
 * Shows a ranking activity screen with an invite-progress list and a paged ranking list. Each
 * list's adapter asks for pages through its load listener, which calls ActivityLogic with a
 * multiAction tag, and the results come back through onReceiverNotify keyed by action and error
 * code. The current CityActivity comes from the launch data, the saved state or the first entry
 * returned by loadActivity; it sets the background image and rule text and supplies the id used
 * for share links. Each ranking result is stored in rankListBean, and countdownTask, posted on
 * ObserverManager, keeps the remaining time and the user's place up to date until onDestroy
 * removes it.
 */
package com.renlevio.transport.driver.ui.activity;

import android.animation.AnimatorSet;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.http.model.DataPager;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.callback.SimpleHttpCallback;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.InviteMemberDataResponse;
import com.renlevio.transport.driver.entity.RankListBean;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.service.entity.CityActivity;
import com.renlevio.transport.driver.ui.activity.adapter.RankAdapter;
import com.renlevio.transport.driver.ui.activity.adapter.RankProgressAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import share.ShareChannel;
import share.ShareHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.Callable;

import activity.ActivityLogic;

/**
 * 排行榜
 */
public class ATRankList extends BaseActivity {


    public RecyclerView progressRecycler;
    public RecyclerView rankRecycler;
    public RankProgressAdapter progressAdapter;
    public RankAdapter rankAdapter;
    /**
     * Null until it is filled from the launch extras, the saved Bundle or loadActivity;
     * showShareDialog builds no dialog while it is null.
     */
    public CityActivity activity;

    public TextView totalInviteText;
    public TextView totalValidText;
    public TextView rankPlaceText;
    public TextView myRankText;
    public TextView myTotalText;
    public TextView myNameText;
    public ShapeTextView dayText;
    public ShapeTextView hourText;
    public ShapeTextView minuteText;
    public ShapeTextView myPrizeButton;


    public ImageView bgImage;
    public ImageView inviteButton;
    /**
     * Returned by the scale animation started in initView and kept so onDestroy can cancel it.
     */
    public AnimatorSet inviteAnimator;

    public ImageView ruleImage;
    public TextView ruleText;
    /**
     * Last non-null ranking response; updateCountdown reads its over time and user ranking and
     * does nothing while this is still null.
     */
    public RankListBean rankListBean;

    /**
     * The countdown runnable is removed from the shared ObserverManager and the invite scale
     * animation is cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // countdownTask reposts itself on every run, so without this removal it would keep firing
        // against this screen's views after the screen is gone.
        ObserverManager.getInstence().removeCallbacks(countdownTask);
        if (inviteAnimator != null) {
            inviteAnimator.cancel();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bgImage = findViewById(R.id.bgView);
        inviteButton = findViewById(R.id.btnInvite);
        inviteAnimator = AnimatorUtils.startScaleAnim(inviteButton);
        totalInviteText = findViewById(R.id.tvTotal1);
        totalValidText = findViewById(R.id.tvTotal2);
        rankPlaceText = findViewById(R.id.tvTotal3);
        dayText = findViewById(R.id.tvDay);
        hourText = findViewById(R.id.tvHour);
        minuteText = findViewById(R.id.tvMinute);

        myPrizeButton = findViewById(R.id.btnMyPrize);
        myRankText = findViewById(R.id.tvMyRank);
        myNameText = findViewById(R.id.tvMyName);
        myTotalText = findViewById(R.id.tvMyTotal);
        progressRecycler = findViewById(R.id.progressList);
        rankRecycler = findViewById(R.id.rankList);

        inviteButton.setOnClickListener(v -> showShareDialog());

        ruleImage = findViewById(R.id.imgRule);
        ruleText = findViewById(R.id.tvRule);
        findViewById(R.id.btnRule).setOnClickListener(this::onRuleClick);
        progressRecycler.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayout.VERTICAL, false));
        rankRecycler.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayout.VERTICAL, false));
        rankRecycler.setNestedScrollingEnabled(true);
        progressRecycler.setNestedScrollingEnabled(true);

        findViewById(R.id.btnHistory).setOnClickListener(this::onHistoryClick);
        myPrizeButton.setOnClickListener(this::onMyPrizeClick);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        rankAdapter = new RankAdapter();
        View empryView2 = getLayoutInflater().inflate(R.layout.layout_list_empty, rankRecycler, false);
        TextView emptyText2 = empryView2.findViewById(R.id.emptyTextView);
        ImageView emptyImage = empryView2.findViewById(R.id.emptyIcon);
        emptyImage.setImageResource(R.drawable.img_empty_activity);
        emptyText2.setText("活动火热进行中…");
        emptyText2.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_12), 0, 0);
        rankAdapter.setEmptyView(empryView2);
        rankAdapter.setUseEmpty(false);
        rankRecycler.setAdapter(rankAdapter);
        rankAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNo, int pageSize) {
                // The listener hands over (pageNo, pageSize), but loadRankList takes pageSize
                // first, so the arguments are swapped here to match its signature.
                loadRankList(pageSize, pageNo);
            }
        });


        progressAdapter = new RankProgressAdapter();
        View empryView = getLayoutInflater().inflate(R.layout.layout_list_empty, progressRecycler, false);
        empryView.setPadding(0, 0, 0, 0);
        TextView emptyText = empryView.findViewById(R.id.emptyTextView);
        emptyText.setText("暂无邀请记录…");
        progressAdapter.setEmptyView(empryView);
        progressAdapter.setUseEmpty(false);
        progressRecycler.setAdapter(progressAdapter);
        progressAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNo, int pageSize) {
                loadInviteMembers(pageNo, pageSize);
            }
        });
        // Launch extras win, and the saved Bundle is read only when no "data" parcelable came in;
        // it uses the same key that onSaveInstanceState writes.
        activity = (CityActivity) getParcelableData("data");
        if (activity == null && savedInstanceState != null) {
            activity = savedInstanceState.getParcelable("data");
        }

        // Whatever activity is already known is shown at once; loadActivity then fetches the list
        // anyway, replaces activity with its first entry and renders again.
        updateActivityInfo();
        loadActivity();
        // Both lists are started here, and their pages arrive in onReceiverNotify under
        // ACTION_INVITED_MEMBER and RANK_LIST.
        progressAdapter.refresh();
        rankAdapter.refresh();
        // The rule result arrives as RANK_RULE; this screen only uses its "activityRules" field.
        ActivityLogic.getInstance().loadRankRule(multiAction(Actions.Activity.RANK_RULE));
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object data, int error) {
        // Error 0 is the success path. Codes 3 and 4 pass null with the code to the matching
        // adapter, and any other nonzero code is ignored.
        if (error == 0) {
            if (action == Actions.Activity.ACTION_INVITED_MEMBER) {
                InviteMemberDataResponse response = (InviteMemberDataResponse) data;
                // The adapter is still told about a null response, with a null page list, while
                // the two totals keep their previous text.
                progressAdapter.onReceiverNotify(response != null ? response.getPageInfoList() : null, error);
                if (response != null) {
                    totalInviteText.setText(String.valueOf(response.getInviteCount()));
                    totalValidText.setText(String.valueOf(response.getValidCount()));
                }
            } else if (action == Actions.Activity.RANK_LIST) {
                // The same payload is cast to RankListBean here and to DataPager below, so a
                // ranking result must be an instance of both types.
                RankListBean rankListBean = (RankListBean) data;
                if (rankListBean != null) {
                    // A null result keeps the previous bean, so the countdown keeps showing the
                    // last known values.
                    this.rankListBean = rankListBean;
                }
                rankAdapter.onReceiverNotify((DataPager) data, error);
                updateCountdown();
                // Every ranking page posts the task again. Each run first removes any pending
                // copies of itself before reposting, so only one ten-second chain stays scheduled.
                ObserverManager.getInstence().postDelayed(countdownTask, 1000);
            } else if (action == Actions.Activity.RANK_RULE) {
                // The data is turned into a string, and the "activityRules" value read from it is
                // loaded as an image URL into ruleImage.
                LoadImageUitl.loadImage(GsonHelper.getValue(String.valueOf(data), "activityRules"), ruleImage);
            }
        } else if (error == 3 || error == 4) {
            if (action == Actions.Activity.ACTION_INVITED_MEMBER) {
                progressAdapter.onReceiverNotify(null, error);
            } else if (action == Actions.Activity.RANK_LIST) {
                rankAdapter.onReceiverNotify(null, error);
            }
        }
    }

    /**
     * The first run comes one second after a ranking result; each run refreshes the display and
     * schedules the next run ten seconds later.
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
            ObserverManager.getInstence().removeCallbacks(this);
            ObserverManager.getInstence().postDelayed(this, 1000 * 10);
        }
    };

    /**
     * Writes the days, hours and minutes left until the ranking's over time, plus the user's place
     * and valid count, into the header views.
     */
    public void updateCountdown() {
        if (rankListBean == null) {
            return;
        }
        // The over time must match this pattern for the result to be usable as an end instant in
        // milliseconds.
        long endTime = TimeUtil.parseTime(rankListBean.getOverTime(), "yyyy-MM-dd HH:mm:ss");
        long now = Calendar.getInstance().getTimeInMillis();
        int day = 0;
        int hour = 0;
        int minute = 0;
        // If the end time is not after now, all three fields stay 0.
        if (endTime > now) {
            // Whole seconds left, truncated. For 90061 seconds: day = 90061/86400 = 1, hour =
            // 3661/3600 = 1, minute = 3661%3600/60 = 1. The strict ">" checks mean exactly 60
            // seconds still shows 0 minutes.
            int second = (int) ((endTime - now) / 1000l);
            minute = second > 60 ? second % (60 * 60) / 60 : 0;
            hour = second > 60 * 60 ? second % (60 * 60 * 24) / (60 * 60) : 0;
            day = second > 60 * 60 * 24 ? second / (60 * 60 * 24) : 0;
        }
        dayText.setText(String.valueOf(day));
        hourText.setText(String.valueOf(hour));
        minuteText.setText(String.valueOf(minute));

        RankListBean.UserRankingDTO userRanking = rankListBean.getUserRanking();
        // A place of 0 is shown as not taking part: placeholders replace the rank and count, and
        // "未参与" is shown.
        if (userRanking.getPlace() == 0) {
            myRankText.setText("--");
            myTotalText.setText("未参与");
            rankPlaceText.setText("--");
        } else {
            myRankText.setText(userRanking.getPlace() + "");
            myTotalText.setText(userRanking.getValidCount() + "");
            rankPlaceText.setText(String.valueOf(userRanking.getPlace()));
        }
        myNameText.setText(StringUtil.formatStr("", userRanking.getUserName(), "（我的排名）"));


    }

    public void loadInviteMembers(int pageNo, int pageSize) {
        // pageSize is passed before pageNo, the same order loadRankList uses.
        ActivityLogic.getInstance().loadInvitedMembers(multiAction(Actions.Activity.ACTION_INVITED_MEMBER), pageSize, pageNo);
    }

    /**
     * pageSize comes first here, unlike loadInviteMembers; the listener in initData swaps its
     * arguments to fit.
     */
    public void loadRankList(int pageSize, int pageNo) {
        ActivityLogic.getInstance().loadRankList(multiAction(Actions.Activity.RANK_LIST), pageSize, pageNo);
    }

    /**
     * Returns early while activity is null. Otherwise it loads the detail image untransformed into
     * the background, and shows the activity name as HTML in ruleText. The legacy-mode overload is
     * used from API 24 (N) upward, and the one-argument form below that; an empty name leaves the
     * text as it was.
     */
    public void updateActivityInfo() {
        if (activity == null) {
            return;
        }
        LoadImageUitl.loadImgeDontTransform(activity.getActivityImageDetail(), bgImage);
        if (!StringUtil.isEmpty(activity.getName())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ruleText.setText(Html.fromHtml(activity.getName(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                ruleText.setText(Html.fromHtml(activity.getName()));
            }
        }
    }

    private void onRuleClick(View view) {
        startActivity(ATRules.class);
    }

    private void onHistoryClick(View view) {
        startActivity(ATHistoryRankList.class);
    }

    private void onMyPrizeClick(View view) {
        startActivity(ATMyHistory.class);
    }

    public void showShareDialog() {
        // With no activity yet, a fetch is started and no dialog appears; a later tap opens it
        // once loadActivity has set activity.
        if (activity == null) {
            loadActivity();
            return;
        }
        new ShareDialog.Builder(this).setOnItemClickListener(new ShareDialog.OnItemClickListener() {
            @Override
            public boolean onIntercept(ShareChannel channel) {
                showDialog();
                // The share URL is fetched synchronously on an io thread and delivered on the main
                // thread. A null result becomes an empty ShareUrl, so the empty-link check below
                // simply ends the flow.
                Flowable.fromCallable(new Callable<ShareUrl>() {
                    @Override
                    public ShareUrl call() throws Exception {
                        String activityId = activity.getActivityId() + "";
                        ShareUrl shareUrl = ActivityLogic.getInstance().getShareUrlSync(activityId);
                        return shareUrl != null ? shareUrl : new ShareUrl();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<ShareUrl>() {
                                       @Override
                                       public void accept(ShareUrl shareUrl) throws Throwable {
                                           // The progress dialog opened in onIntercept is hidden
                                           // on success here and on error in the second consumer.
                                           hideDialog();
                                           if (StringUtil.isEmpty(shareUrl.getShareLink())) {
                                               return;
                                           }

                                           // COPY puts the link on the clipboard and SAVE does
                                           // nothing. Every other channel builds a UMWeb with the
                                           // share title, text and icon and passes it to
                                           // ShareHelper.
                                           if (channel == ShareChannel.COPY) {
                                               AndroidUtil.clipboardCopyText(ATRankList.this, shareUrl.getShareLink());
                                               toastSuccess("已复制到剪切板");
                                           } else if (channel != ShareChannel.SAVE) {
                                               UMWeb web = new UMWeb(shareUrl.getShareLink());
                                               web.setTitle(getString(R.string.share_title));
                                               web.setDescription(getString(R.string.share_content));
                                               web.setThumb(new UMImage(ATRankList.this, R.drawable.icon_share));
                                               ShareAction shareAction = new ShareAction(ATRankList.this);
                                               shareAction.withMedia(web);
                                               ShareHelper.share(getActivity(), channel, shareAction, null);
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) throws Throwable {
                                           hideDialog();
                                       }
                                   }
                        );
                // Handling of every channel happens in this method; onItemClick below is left
                // empty.
                return true;
            }

            @Override
            public void onItemClick(ShareChannel channel) {
            }

        }).show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under "data", the key initData reads back when there are no launch extras.
        if (activity != null) {
            outState.putParcelable("data", activity);
        }
    }


    /**
     * Only onSuccess is handled. A null result or an empty data list leaves activity and the views
     * unchanged; otherwise the first entry becomes the current activity.
     */
    public void loadActivity() {
        ActivityLogic.getInstance().loadRankingActivities(new SimpleHttpCallback<DataPagerListResponse<CityActivity>>() {
            @Override
            public void onSuccess(DataPagerListResponse<CityActivity> result) {
                if (result != null && StringUtil.isListValidate(result.getDataList())) {
                    activity = result.getDataList().get(0);
                    updateActivityInfo();
                }
            }
        });
    }
}
