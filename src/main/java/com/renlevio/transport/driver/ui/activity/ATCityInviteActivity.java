/*
 * Shows a city invitation campaign page: it binds cached campaign data from shared preferences
 * right away, then asks ActivityLogic for fresh details and rebinds when they arrive. Each request
 * is tagged with multiAction and its result comes back later through onReceiverNotify. That method
 * routes by action and dataFlag into rebinding, paging of the invited-member list, count updates
 * or a voice prompt. The taskResponse field is the shared state: it gates the invite and rule
 * buttons and supplies the activity id for the open-page, member and share-link requests. Sharing
 * fetches a link on an IO thread before copying it or handing it to a share channel.
 */
package com.renlevio.transport.driver.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.InviteMemberDataResponse;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.service.MusicService;
import com.renlevio.transport.driver.service.entity.CityActivity;
import com.renlevio.transport.driver.service.entity.TaskResponse;
import com.renlevio.transport.driver.ui.activity.adapter.CityProgressAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import activity.ActivityLogic;

import share.ShareChannel;
import share.ShareHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class ATCityInviteActivity extends BaseActivity {

    public ImageView ruleTitleImage;
    public TextView ruleText;
    public ImageView topImage;
    public ViewGroup progressLayout;
    public ImageView progressBackgroundImage;
    public ImageView tableHeaderImage;
    public RecyclerView inviteList;
    public ImageView bottomImage;
    public TextView allCountView;
    public TextView authCountView;
    public TextView carrierCountView;
    public TextView driverCountView;
    public TextView allCountLabel;
    public TextView authCountLabel;
    public TextView carrierCountLabel;
    public TextView driverCountLabel;
    public View ruleButton;

    /**
     * Stays null until the preference cache or a detail response fills it, so every reader checks
     * it (and its activity info) before use.
     */
    public TaskResponse taskResponse;
    public CityProgressAdapter progressAdapter;
    public ImageView inviteImage;
    /**
     * Held so onDestroy can cancel the infinitely repeating pulse on the invite button.
     */
    public AnimatorSet inviteAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }


    /**
     * The CityActivity must be non-null because its type is read first; type 3 opens ATTask
     * instead, and any other type opens this page with the object as the "data" extra.
     */
    public static void launchByType(Context context,final CityActivity cityActivity) {
        if(cityActivity.getType() == 3){
            ATTask.start(context,cityActivity);
            return;
        }

        Intent intent = new Intent(context, ATCityInviteActivity.class);
        intent.putExtra("data",cityActivity);
        context.startActivity(intent);
    }


    /**
     * Same as launchByType but without the type check, so a type 3 campaign would also open this
     * page.
     */
    public static void launch(Context context,CityActivity info){
        Intent intent = new Intent(context, ATCityInviteActivity.class);
        intent.putExtra("data",info);
        context.startActivity(intent);
    }

    /**
     * Relies on initView having created progressAdapter, since the cached branch calls refresh on
     * it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if(taskResponse == null){
            taskResponse = SpUtils.getObject("taskActivityInfo",TaskResponse.class);
        }

        // With a cached activity id, the open-page action is reported immediately rather than
        // waiting for the network reply.
        if(taskResponse != null && taskResponse.getActivityInfo() != null){
            ActivityLogic.getInstance().loadTaskActivityDetail(multiAction(Actions.Activity.OPEN_TASK_PAGE),taskResponse.getActivityInfo().getActivityId() + "");
        }

        if(taskResponse != null){
            bindActivityInfo();
            progressAdapter.refresh();
        }

        // Runs even when the cache hit, without a progress dialog, so the cached page is replaced
        // by fresh data in onReceiverNotify.
        fetchTaskDetail(false);

    }

    @Override
    public int[] getObserverActions() {
        return new int[]{ uiAction() };
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        ruleTitleImage = findViewById(R.id.ivRule);
        topImage = findViewById(R.id.topImageView);
        bottomImage = findViewById(R.id.bgBottom);
        progressLayout = findViewById(R.id.layoutProgress);
        progressBackgroundImage = findViewById(R.id.bgProgress);
        tableHeaderImage = findViewById(R.id.titleLayout);
        inviteImage = findViewById(R.id.ivProgress);
        allCountView = findViewById(R.id.tvAllCount);
        authCountView = findViewById(R.id.tvAuthCount);
        carrierCountView = findViewById(R.id.tvCarrierCount);
        driverCountView = findViewById(R.id.tvDriverCount);
        allCountLabel = findViewById(R.id.allCount);
        authCountLabel = findViewById(R.id.authCount);
        carrierCountLabel = findViewById(R.id.carrierCount);
        driverCountLabel = findViewById(R.id.driverCount);
        inviteList = findViewById(R.id.listView);
        inviteList.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        inviteList.setNestedScrollingEnabled(true);
        ruleText = findViewById(R.id.tvRule);
        progressAdapter = new CityProgressAdapter();
        progressAdapter.setPreLoadNumber(4);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_list_empty, inviteList,false);

        ImageView imageView = emptyView.findViewById(R.id.emptyIcon);
        imageView.setPadding(DensityUtils.dp2px(this,32),0,0,0);
        imageView.setImageResource(R.drawable.empty_city_activity);
        TextView emptyTextView = emptyView.findViewById(R.id.emptyTextView);
        emptyTextView.setTextColor(getColor(R.color.textcolorSecondary));
        emptyTextView.setPadding(0,getResources().getDimensionPixelOffset(R.dimen.dp_16),0,getResources().getDimensionPixelOffset(R.dimen.dp_16));
        emptyTextView.setText("暂无数据哦~");
        progressAdapter.setEmptyView(emptyView);
        progressAdapter.setUseEmpty(false);
        inviteList.setAdapter(progressAdapter);

        // The adapter's offset and size are passed through in the same order; loadInvitedMembers
        // then swaps them to pageSize, pageNo for ActivityLogic.
        progressAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageOffset, int pageSize) {
                loadInvitedMembers(pageOffset,pageSize);
            }
        });

        findViewById(R.id.btnInvite).setOnClickListener((v) -> {
            // Taps are ignored until task data exists, and rapid repeat taps are dropped.
            if(taskResponse == null || AndroidUtil.isFastDoubleClick()){
                return;
            }
            showShareDialog();
        });

        ruleButton = findViewById(R.id.btnRule);
        ruleButton.setOnClickListener(this::openRulePage);

        // The pulse starts as soon as the view is built and runs until onDestroy cancels it.
        inviteAnimator = startPulseAnimation(findViewById(R.id.btnInvite));
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so the infinite animator stops driving the button once
        // the page is gone.
        if(inviteAnimator != null){
            inviteAnimator.cancel();
            inviteAnimator = null;
        }
        super.onDestroy();
    }

    /**
     * Safe to call repeatedly: each call overwrites texts and colors and reloads every image, and
     * it returns without changes when there is no activity info.
     */
    public void bindActivityInfo(){
        if(taskResponse==null || taskResponse.getActivityInfo() ==null) return;
        CityActivity activityInfo = taskResponse.getActivityInfo();
        //set rule text
        if(!StringUtil.isEmpty(activityInfo.getName())){
            // API 24 and later need the flags overload of fromHtml; older devices use the
            // single-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                ruleText.setText(Html.fromHtml(activityInfo.getName(),Html.FROM_HTML_MODE_LEGACY));
            } else {
                ruleText.setText(Html.fromHtml(activityInfo.getName()));
            }
        }
        // Hidden when the campaign has no rule content; openRulePage keeps its own guard as well.
        ruleButton.setVisibility(StringUtil.isEmpty(activityInfo.getRuleContent())?View.GONE:View.VISIBLE);

        //set font color
        try{
            int color = Color.parseColor(activityInfo.getCountFontColor());
            allCountView.setTextColor(color);
            authCountView.setTextColor(color);
            carrierCountView.setTextColor(color);
            driverCountView.setTextColor(color);
            progressAdapter.setAccentColor(activityInfo.getCountFontColor());
        }catch (Exception ex){
            ex.printStackTrace();
        }
        try{
            int color = Color.parseColor(activityInfo.getCountChineseFontColor());
            allCountLabel.setTextColor(color);
            authCountLabel.setTextColor(color);
            carrierCountLabel.setTextColor(color);
            driverCountLabel.setTextColor(color);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        LoadImageUitl.loadImgeDontTransform( activityInfo.getActivityImageDetail(), topImage);
        LoadImageUitl.loadImgeDontTransform( activityInfo.getBottomImage(), bottomImage);
        LoadImageUitl.loadImgeDontTransform(activityInfo.getInviteImage(),inviteImage);
        LoadImageUitl.loadImgeDontTransform(activityInfo.getTableHeaderImage(),tableHeaderImage);
        // Unlike the other images, the rule title is given icon_activity_rule as a drawable
        // resource for loadImage.
        LoadImageUitl.loadImage( activityInfo.getRuleTitleImage(),ruleTitleImage,R.drawable.icon_activity_rule);
        // Loaded as a bitmap into BitmapRatioTarget so the view's height follows the image's
        // aspect ratio; thumbnail(0.5f) also requests a half-size version.
        Glide.with(progressBackgroundImage).asBitmap().load(activityInfo.getInviteBackgroundImage()).thumbnail(0.5f).into(new BitmapRatioTarget(progressBackgroundImage));
    }

    /**
     * A dialog shown here is hidden in onReceiverNotify, on either the success branch or the
     * dataFlag 3/4 branch.
     */
    public void fetchTaskDetail(boolean showProgress){
        if(showProgress){
            showDialog();
        }
        ActivityLogic.getInstance().loadActivityList(multiAction(Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL));
    }

    public void loadInvitedMembers(int pageNo,int pageSize){
        // With no activity id, the adapter gets flag 3 with null data straight away instead of
        // issuing a request.
        if(taskResponse ==null || taskResponse.getActivityInfo() ==null){
            progressAdapter.onReceiverNotify(null,3);
            return;
        }
        ActivityLogic.getInstance().loadInviteMembers(multiAction(Actions.Activity.ACTION_INVITED_MEMBER),taskResponse.getActivityInfo().getActivityId()+"",pageSize,pageNo);
    }


    public void showShareDialog(){
        if(taskResponse ==null || taskResponse.getActivityInfo() ==null) return;

        new ShareDialog.Builder(this)
                .setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public boolean onIntercept(ShareChannel channel) {
                        showDialog();
                        // getShareUrlSync blocks, so it runs on the IO scheduler. A null result is
                        // replaced by an empty ShareUrl because RxJava 3 does not allow a callable
                        // to emit null.
                        Flowable.fromCallable(new Callable<ShareUrl>() {
                            @Override
                            public ShareUrl call() throws Exception {
                                ShareUrl url = ActivityLogic.getInstance().getShareUrlSync(taskResponse.getActivityInfo().getActivityId()+"");
                                if (url == null){
                                    url = new ShareUrl();
                                }
                                return url;
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ShareUrl>() {
                            @Override
                            public void accept(ShareUrl shareUrl) throws Throwable {
                                // The dialog is closed before anything else on both the success
                                // and the error path; an empty link then ends the flow silently.
                                hideDialog();
                                if (StringUtil.isEmpty(shareUrl.getShareLink())){
                                    return;
                                }
                                //更新数据
                                ObserverManager.getInstence().notifyUi(Actions.Activity.ACTION_REFRESH_CITY_ACTIVITY_LIST, null, 0);
                                // COPY puts the link on the clipboard, SAVE does nothing, and
                                // every other channel shares a web link with the app's title, text
                                // and icon_share thumbnail.
                                if (channel == ShareChannel.COPY) {
                                    /**
                                     * 复制到剪切板
                                     */
                                    AndroidUtil.clipboardCopyText(ATCityInviteActivity.this, shareUrl.getShareLink());
                                    toastSuccess("已复制到剪切板");
                                }else if (channel == ShareChannel.SAVE) {
                                    // 保存渠道在此不做处理
                                } else {
                                    UMWeb web = new UMWeb(shareUrl.getShareLink());
                                    web.setTitle(getString(R.string.share_title)); // 标题
                                    web.setDescription(getString(R.string.share_content)); // 内容
                                    web.setThumb(new UMImage(ATCityInviteActivity.this, R.drawable.icon_share)); // 设置缩略图
                                    ShareAction shareAction =new ShareAction(ATCityInviteActivity.this);
                                    shareAction.withMedia(web);
                                    ShareHelper.share(getActivity(),channel, shareAction, null);

                                }
                            }
                        }, new Consumer<Throwable>() {
                            // Any error, including one thrown by getShareUrlSync, only closes the
                            // dialog; the user sees no message.
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                hideDialog();
                            }
                        });
                        return true;
                    }

                    @Override
                    public void onItemClick(ShareChannel channel) {

                    }
                })
                .show();
    }

    /**
     * A dataFlag of 0 carries a result for the given action. Flags 3 and 4 are handled alike, and
     * any other flag is ignored.
     */
    @Override
    public void onReceiverNotify(int action,Object data,int dataFlag){
        switch (dataFlag){
            case 0:{
                if(action == Actions.Activity.ACTION_TASK_ACTIVITY_DETAIL){
                    hideDialog();
                    TaskResponse response = (TaskResponse)data;

                    // Only non-null replies are cached, so a null reply leaves the stored copy in
                    // place for the next launch.
                    if(response != null){
                        SpUtils.putObject("taskActivityInfo", response);
                    }
                    // With no cached data, initData skipped the open-page report and the list
                    // refresh, so they run here on the first reply. Otherwise only the bindings
                    // are redone.
                    if(taskResponse == null){
                        taskResponse = response;
                        if(taskResponse != null && taskResponse.getActivityInfo() != null){
                            ActivityLogic.getInstance().loadTaskActivityDetail(multiAction(Actions.Activity.OPEN_TASK_PAGE),taskResponse.getActivityInfo().getActivityId()+"");
                        }
                        bindActivityInfo();
                        progressAdapter.refresh();
                    } else {
                        taskResponse = response;
                        bindActivityInfo();
                    }

                    break;
                }

                if(action == Actions.Activity.ACTION_INVITED_MEMBER){
                    InviteMemberDataResponse response = (InviteMemberDataResponse)data;
                    // The page list, or null, is forwarded with flag 0; the four counts change
                    // only when the response is non-null.
                    progressAdapter.onReceiverNotify(response != null? response.getPageInfoList() : null,dataFlag);
                    if(response != null){
                        bindInviteCounts(response);
                    }
                    break;
                }

                if(action == Actions.Activity.CITY_ACTIVITY_PROMPT){
                    // The payload is turned into a string and read as JSON for its speechMP3 and
                    // content keys.
                    String json = String.valueOf(data);
                    playPrompt(GsonHelper.getValue(json,"speechMP3"),GsonHelper.getValue(json,"content"));
                }
                break;
            }
            // The dialog is hidden for any action; only the member-list action also tells the
            // adapter, passing on the same flag.
            case 3:
            case 4:{
                hideDialog();
                if(action == Actions.Activity.ACTION_INVITED_MEMBER){
                    progressAdapter.onReceiverNotify(null,dataFlag);
                    break;
                }
                break;
            }
            default: break;
        }
    }

    /**
     * Needs loaded activity info, which is passed as the "data" extra to ATCityActivityRule.
     */
    private void openRulePage(View v){
        if(taskResponse == null || taskResponse.getActivityInfo() == null || AndroidUtil.isFastDoubleClick()){
            return;
        }

        Intent intent = new Intent(ATCityInviteActivity.this, ATCityActivityRule.class);
        intent.putExtra("data",taskResponse.getActivityInfo());
        startActivity(intent);

    }

    /**
     * The authenticated count shows validCount, and the carrier and driver counts show their
     * completed totals.
     */
    public void bindInviteCounts(InviteMemberDataResponse dataResponse){
        allCountView.setText(String.valueOf(dataResponse.getInviteCount()));
        authCountView.setText(String.valueOf(dataResponse.getValidCount()));
        carrierCountView.setText(String.valueOf(dataResponse.getCarrierComplete()));
        driverCountView.setText(String.valueOf(dataResponse.getDriverComplete()));
    }


    /**
     * Each cycle scales 1 → 1.2 → 1 over 2000 ms with linear timing, so at 500 ms the scale is 1.1
     * and at 1000 ms it is 1.2. X and Y play together and restart forever. The started set is
     * returned so the caller can cancel it.
     */
    public AnimatorSet startPulseAnimation(View view) {
        // 创建缩放动画
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f);
        scaleXAnimator.setDuration(2000);
        scaleXAnimator.setInterpolator(new LinearInterpolator());
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f);
        scaleYAnimator.setDuration(2000);
        scaleYAnimator.setInterpolator(new LinearInterpolator());
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);

        // 将两个动画添加到动画集合中
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();  // 开始动画


        return animatorSet;
    }

    /**
     * The target view's layout params must be ConstraintLayout.LayoutParams, or the cast in
     * setResource throws.
     */
    public class BitmapRatioTarget extends ImageViewTarget<Bitmap>{


        public BitmapRatioTarget(ImageView view) {
            super(view);
        }

        /**
         * Height 0 lets the constraint ratio size the view: a 1080×540 bitmap gives "1080:540", so
         * the height becomes half the width. The half-size thumbnail gives about the same ratio. A
         * null bitmap is ignored.
         */
        @Override
        public void setResource(Bitmap resource) {
            if(resource == null){
                return;
            }
            int bitmapWidth = resource.getWidth();
            int bitmapHeight = resource.getHeight();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = 0;
            layoutParams.dimensionRatio = bitmapWidth +":"+bitmapHeight;
            view.setLayoutParams(layoutParams);
            view.setImageBitmap(resource);
        }
    }

    /**
     * MusicService is started with the path in the "data" extra even when the path is empty. The
     * message dialog appears only for non-empty content, is left-aligned, and cannot be closed by
     * tapping outside it.
     */
    public final void playPrompt( String mp3Path, String content) {
        // 启动后台服务播放MP3
        Intent serviceIntent = new Intent(this, MusicService.class);
        serviceIntent.putExtra("data", mp3Path);
        startService(serviceIntent);

        if(!StringUtil.isEmpty(content)){
            new MessageDialog.Builder(this)
                    .setMessage(content)
                    .setCanceledOnTouchOutside(false)
                    .setTextGravity(Gravity.LEFT)
                    .show();
        }

    }


}
