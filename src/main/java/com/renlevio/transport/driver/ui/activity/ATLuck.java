/*
 * Runs a lottery-wheel screen for one campaign. It loads the campaign detail, lays the prize
 * levels out on the wheel, shows the remaining draw count and a paged list of win records, and
 * fades the title bar in as the page scrolls. Every request except the detail request needs the
 * activity field. Until the ACTION_DETAIL response arrives, those requests do nothing, or report
 * failure to the record list. When it arrives, onReceiverNotify fills the wheel and issues them
 * again. Starting the wheel sends a draw request; its result is stored in lotteryDraw, the wheel
 * stops on the matching level, and the draw count is fetched again.
 */
package com.renlevio.transport.driver.ui.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.bar.TitleBar;
import com.hjq.shape.view.ShapeButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.dialog.ShareDialog;
import com.renlevio.transport.base.ui.dialog.ShareDialogInterceptHelper;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ActivityBean;
import com.renlevio.transport.driver.entity.LotteryDrawBean;
import com.renlevio.transport.driver.entity.ShareUrl;
import com.renlevio.transport.driver.ui.activity.adapter.LuckAdapter;
import com.renlevio.transport.driver.ui.activity.adapter.WinRecordAdapter;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import share.ShareChannel;
import share.ShareEvents;
import share.ShareEventUtil;

import java.util.List;

import activity.ActivityLogic;

public class ATLuck extends BaseActivity {

    public TitleBar titleBar;
    public NestedScrollView scrollView;
    public RecyclerView luckView;
    public LuckAdapter luckAdapter;
    public PagerRecyclerView pagerList;
    public WinRecordAdapter winRecordAdapter;
    public TextView balanceView;
    public ShapeButton leftButton;
    public ShapeButton rightButton;
    public static void onRightButtonClick(View view) {

    }

    /**
     * Holds the campaign detail from the ACTION_DETAIL response. It is null until that arrives,
     * and the request methods and click handlers check it before using it.
     */
    public ActivityBean activity;
    /**
     * Holds the remaining draws parsed from the ACTION_LOTTERY_COUNT response, falling back to 0
     * when the text is not a number.
     */
    public int lotteryCount = 0;
    /**
     * Holds the result of the last successful draw; a failed draw does not clear it.
     */
    public LotteryDrawBean lotteryDraw;
    /**
     * Caches the share link; share() requests it when it is missing.
     */
    public ShareUrl shareUrl;


    @Override
    public int getLayoutId() {
        return R.layout.activity_luck;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.titleBar);
        scrollView = findViewById(R.id.scrollView);
        luckView = findViewById(R.id.luckView);
        balanceView = findViewById(R.id.tvBalance);
        leftButton = findViewById(R.id.btnLeft);
        rightButton = findViewById(R.id.btnRight);
        pagerList = findViewById(R.id.listView);
        //滑动渐变标题栏
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                float top = 100;
                float offset = scrollY;
                //标题栏颜色
                float w = 1;
                // Opacity grows linearly over the first 100 px of scroll and is capped at 1. For
                // example, a scrollY of 50 gives 0.5, which blendColor turns into an alpha byte of
                // 127.
                float alpha = w * offset / top;
                if (alpha >= 1) {
                    alpha = 1;
                }
                titleBar.setBackgroundColor(blendColor(alpha, Color.parseColor("#FE913E")));
            }
        });

        luckAdapter = new LuckAdapter();
        luckView.setAdapter(luckAdapter);
        luckAdapter.setListener(new LuckAdapter.LuckSpinListener() {
            @Override
            public boolean canStart() {
                return lotteryCount <= 0;
            }

            @Override
            public void onStop(int result) {
                checkWinLevel();
            }

            @Override
            public void onStart() {
                startLottery();
            }
        });

        int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_3);
        luckView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets dp_3 on all four sides, so neighbouring cells end up twice that
                // far apart.
                outRect.set(spacing, spacing, spacing, spacing);
            }
        });

        findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rule text comes from the campaign detail, so the dialog is not shown before
                // the detail has loaded.
                if(activity == null)return;
                MessageDialog.Builder builder = new MessageDialog.Builder(ATLuck.this, R.layout.layout_activity_rule_dialog);
                builder.setMessage(activity.getActivityRuleDesc())
                .setTitle("活动规则")
                .setButtonText("确定")
                .show();
            }
        });
        findViewById(R.id.btnRight).setOnClickListener(view-> onRightButtonClick(view));



        //中奖记录
        pagerList.setNestedScrollingEnabled(true);
        winRecordAdapter = new WinRecordAdapter();
        pagerList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        pagerList.setAdapter(winRecordAdapter);
        pagerList.enableEmptyView(false);
        pagerList.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNumber, int pageSize) {
                // requestWinRecords takes (pageSize, pageNumber), the reverse of the listener's
                // parameter order.
                requestWinRecords(pageSize, pageNumber);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On a fresh start activity is null, so only the detail request takes effect here.
        // requestShareUrl, requestLotteryCount and fillLevelList return early, and
        // requestWinRecords answers any record load with status 3. The ACTION_DETAIL branch of
        // onReceiverNotify repeats these calls once the detail is in.
        if(activity == null)
        requestDetail();

        if(shareUrl == null)
            requestShareUrl();

        requestLotteryCount();
        pagerList.refresh();
        fillLevelList();

    }

    @Override
    public int[] getObserverActions() {
        // ACTION_DETAIL is listed on its own because requestDetail passes the bare action, not one
        // wrapped by multiAction like the other requests.
        return new int[]{uiAction(), Actions.Activity.ACTION_DETAIL};
    }

    public void fillLevelList() {
        if(activity == null) return;

        List<ActivityBean.LevelListDTO> list = activity.getLevelList();
        // A campaign that StringUtil.isListValidate rejects for its prize levels closes the
        // screen, since the wheel would have nothing to show.
        if(!StringUtil.isListValidate(list)) {
            finish();
            return;
        };
        //填充奖项
        String name = "谢谢参与";
        String empty = "empty";
        // Pads the prizes to eight with filler entries named 谢谢参与. Each filler is inserted at a
        // random index from 0 to size minus 1, so a filler is never placed at the end. For
        // example, five levels get three fillers. Lists of eight or more are left as they are.
        while (list.size() < 8) {
            list.add((int) (Math.random() * list.size()), new ActivityBean.LevelListDTO(name, empty));
        }
        // An entry with a null name and value goes at index 4, which is the middle of nine cells
        // when exactly eight prizes precede it.
        list.add(4, new ActivityBean.LevelListDTO(null, null));
        luckAdapter.setNewInstance(list);
    }

    @Override
    public void onReceiverNotify(int action, Object intent, int statusCode) {
        if(action == Actions.Activity.WIN_RECORD){
            // Win-record results go to the paging list for every status, so it can append or stop
            // loading. A failure then still falls through to the dialog and toast handling below.
            pagerList.onReceiverNotify(intent, statusCode);
        }
        switch (statusCode) {
            case 3:
            case 4: { //失败
                // A failed draw settles the wheel from the existing lotteryDraw. The wheel resets
                // if no draw has succeeded yet; otherwise it stops on the previous result's level.
                if(action == Actions.Activity.LOTTERY_DRAW){
                    highlightWinLevel();
                    toast(intent);
                    return;
                }
                hideDialog();
                toast(intent);
                break;
            }
            case 0: { //成功
                if (action == Actions.Activity.ACTION_LOTTERY_COUNT) {
                    hideDialog();
                    String lotteryNumber = (String) intent;
                    lotteryCount = StringUtil.parseInt(lotteryNumber, 0);
                    balanceView.setText(String.valueOf(lotteryCount));
                }else if (action == Actions.Activity.ACTION_SHARE_URL) {
                    shareUrl = (ShareUrl) intent;
                }else if (action == Actions.Activity.LOTTERY_DRAW) {
                    lotteryDraw = (LotteryDrawBean) intent;
                    highlightWinLevel();
                    //抽奖成功需要重新请求机会次数
                    requestLotteryCount();
                } else if(action == Actions.Activity.ACTION_DETAIL) {
                    // A null detail closes the screen. Otherwise the wheel is filled, and the
                    // record list, share link and draw count are loaded now that the activity id
                    // is known.
                    activity = (ActivityBean) intent;
                    if(activity == null) {
                        finish();
                        return;
                    }
                    fillLevelList();
                    pagerList.refresh();
                    requestShareUrl();
                    requestLotteryCount();
                }
                break;
            }
            default:
                break;
        }
    }

    public void checkWinLevel() {
        if(lotteryDraw == null)return;
        if(activity != null && StringUtil.isListValidate(activity.getLevelList())) {
            for(int i =0; i < activity.getLevelList().size(); i++) {
                ActivityBean.LevelListDTO levelListDTO = activity.getLevelList().get(i);
                if(lotteryDraw.getLevelId() == levelListDTO.getId()) {
                    return;
                }
            }

        }
    }

    public void highlightWinLevel() {
        // With no draw result there is nothing to land on, so the wheel is reset.
        if(lotteryDraw == null) {
            luckAdapter.reset();
            return;
        }
        // Looks up the drawn level id in activity.getLevelList() and stops the wheel at that
        // index. If no level matches, the wheel is left as it is.
        if(activity != null && StringUtil.isListValidate(activity.getLevelList())) {
            for(int i =0; i < activity.getLevelList().size(); i++) {
                ActivityBean.LevelListDTO levelListDTO = activity.getLevelList().get(i);
                if(lotteryDraw.getLevelId() == levelListDTO.getId()) {
                    luckAdapter.stopAt(i);
                    return;
                }
            }

        }
    }

    /**
     * 分享
     */
    public void share() {
        // Without a link this call only starts the request and does not show the dialog. A later
        // call uses the link cached from the ACTION_SHARE_URL response.
        if (shareUrl == null) {
            requestShareUrl();
            return;
        }
        UMWeb umWeb = new UMWeb(shareUrl.getShareLink());
        umWeb.setTitle(getString(R.string.share_title));
        umWeb.setDescription(getString(R.string.share_content));
        UMImage umImage = new UMImage(this, R.drawable.icon_share);
        umWeb.setThumb(umImage);
        new ShareDialog.Builder(this)
                .setShareLink(umWeb)
                .setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(ShareChannel channel) {
                        // 复制到剪切板
                        if (channel == ShareChannel.COPY) {
                            // The copy channel is handled here by putting the share link on the
                            // clipboard.
                            AndroidUtil.clipboardCopyText(ATLuck.this, shareUrl.getShareLink());
                            toastSuccess("已复制到剪切板");
                        }
                    }

                    @Override
                    public boolean onIntercept(final ShareChannel channel) {
                        return ShareDialogInterceptHelper.onIntercept(this, channel);
                    }
                })
                .setListener(new ShareEvents.Listener() {
                    @Override
                    public void onStart(ShareChannel channel) {

                    }

                    @Override
                    public void onSuccess(ShareChannel channel) {

                    }

                    @Override
                    public void onError(ShareChannel channel, Throwable throwable) {
                        toast(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(ShareChannel channel) {
                        ShareEventUtil.notifyCancel(this, channel);
                    }
                })
                .show();
    }

    public static int blendColor(float ratio, int color) {
        // The ratio is scaled to 0..255 and clamped, then placed in the top byte above the
        // colour's RGB. A ratio of 1 gives 0xFF, and a negative ratio gives a fully transparent
        // colour.
        int alpha = (int) (ratio * 255);
        alpha = Math.min(0xff, Math.max(0, alpha));
        return (alpha << 24) + (color & 0x00ffffff);
    }

    // 获取中奖记录
    public void requestWinRecords(int pageSize, int pageNumber) {
        if(activity == null){
            // Without the campaign id there is nothing to query, so the list is given status 3,
            // the failure code, to end its load.
            pagerList.onReceiverNotify(null, 3);
            return;
        }
        // The numeric activity id is sent as a string, and the response returns under WIN_RECORD.
        ActivityLogic.getInstance().loadWinRecords(multiAction(Actions.Activity.WIN_RECORD), activity.getActivityId() + "", pageSize, pageNumber);
    }

    public void requestDetail() {
        ActivityLogic.getInstance().loadActivityDetail(Actions.Activity.ACTION_DETAIL);
    }

    public void requestLotteryCount() {
        if(activity == null) return;
        ActivityLogic.getInstance().loadLotteryCount(multiAction(Actions.Activity.ACTION_LOTTERY_COUNT), activity.getActivityId() + "");
    }

    public void requestShareUrl() {
        if(activity == null) return;
        ActivityLogic.getInstance().loadShareUrl(multiAction(Actions.Activity.ACTION_SHARE_URL), activity.getActivityId() + "");
    }


    public void startLottery() {
        // The draw result comes back as LOTTERY_DRAW. onReceiverNotify stores it in lotteryDraw,
        // stops the wheel on the won level and refreshes the draw count.
        ActivityLogic.getInstance().drawLottery(multiAction(Actions.Activity.LOTTERY_DRAW),
                activity.getActivityId() + "");
    }

    @Override
    public void onRightClick(TitleBar titleBar) {
        // Opens the winning-record screen for this campaign, but only once its detail has loaded.
        if(activity == null) return;
        ATWinningRecord.launch(this, activity);
    }
}
