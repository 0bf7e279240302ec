/*
 * Shows a horizontal, page-by-page gallery of video and image items handed over in the intent,
 * starting at a given index. A PagerSnapHelper makes the RecyclerView settle on exactly one page,
 * and two scroll listeners receive this activity so they can pause playback and update the counter
 * text. pauseCurrentVideo finds the page that snapped into view and pauses its player, and onPause
 * pauses Jzvd's current player when the screen leaves.
 */
package com.dorrivik.ymsh.ui.activity;

import cn.jzvd.Jzvd;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoMultiAdapter;

import app.base.mvp.BasePresenter;
import app.base.mvp.BaseGoodsActivity;

import app.presenter.PlainView;
import app.presenter.PlainViewPresenter;

import app.config.AppConfig2;

import cn.jzvd.JzvdStd;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.VideoMultyItemBean;

import listener.BannerNumListener;
import listener.VideoPauseListener;

import java.util.ArrayList;

import recycler.BaseViewHolder2;

public class VideoImageActivity extends BaseGoodsActivity implements PlainView, View.OnClickListener {

    public RecyclerView bannerRecycler;
    public TextView bannerNumText;
    /**
     * The caller must put a serializable ArrayList under "imageList", and onCreate replaces this
     * empty list with it.
     */
    public ArrayList<VideoMultyItemBean> imageList = new ArrayList<VideoMultyItemBean>();
    public VideoMultiAdapter imageAdapter;
    /**
     * Index taken from the "pos" extra; it is used both for the first scroll and, as is, for the
     * counter text, so pos 2 with five items scrolls to the third item and reads "2/5".
     */
    public int startPosition = 0;
    public LinearLayoutManager layoutManager;
    //手动添加滑动辅助类
    public PagerSnapHelper snapHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ymsh_2022_video_image_activity);
        bannerRecycler = (RecyclerView) findViewById(R.id.shop_banner);
        bannerNumText = (TextView) findViewById(R.id.banner_num);
        findViewById(R.id.back).setOnClickListener(this);

        // The cast below needs the bar's parent to be a RelativeLayout; a height of zero or less
        // leaves the layout's own height.
        View barView = (View) findViewById(R.id.bar);
        //获取状态栏高度
        int bh = AppConfig2.statusBarHeight;
        if (bh > 0) {
            //调整顶部状态栏所在控件的高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)barView.getLayoutParams();
            layoutParams.height = bh;
            barView.setLayoutParams(layoutParams);
        }
        imageList = (ArrayList<VideoMultyItemBean>) getIntent().getSerializableExtra("imageList");
        startPosition = getIntent().getIntExtra("pos", 0);
        //recycler的布局管理, 只需要横向排列就可以，用默认的
        layoutManager = new LinearLayoutManager(this);
        //设置为横向滑动
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bannerRecycler.setLayoutManager(layoutManager);
        imageAdapter = new VideoMultiAdapter(imageList);
        //RecyclerView的自带工具类
        snapHelper = new PagerSnapHelper();
        //取消设置RecyclerView的滑动事件, 让PagerSnapHelper接手
        bannerRecycler.setOnFlingListener(null);
        //绑定事件到指定的recycler
        snapHelper.attachToRecyclerView(bannerRecycler);
        bannerRecycler.setAdapter(imageAdapter);
        bannerNumText.setText(startPosition + "/" + imageList.size());

        //滑动时候的事件
        bannerRecycler.addOnScrollListener(new VideoPauseListener(this));
        bannerRecycler.addOnScrollListener(new BannerNumListener(this));

        // Runs after the adapter is set, so the jump to the starting page has items to land on; it
        // moves without animation.
        bannerRecycler.scrollToPosition(startPosition);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    //页面退出时关闭视频
    @Override
    public void onPause() {
        super.onPause();
        // Pauses whichever player Jzvd currently tracks, so playback never runs on after the
        // screen has left.
        Jzvd.goOnPlayOnPause();
    }

    /**
     * findSnapView gives null when no page is laid out, and then nothing happens. A snapped page
     * whose root is a RelativeLayout is handled by pausing Jzvd's current player. Any other root
     * must belong to a BaseViewHolder2 whose player view is a JzvdStd, or the casts throw. That
     * player is paused only while its state is STATE_PLAYING.
     */
    public final void pauseCurrentVideo(RecyclerView recyclerView){
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView != null){
            if (snapView instanceof RelativeLayout){
                Jzvd.goOnPlayOnPause();
            }else {
                BaseViewHolder2 holder2 = (BaseViewHolder2) recyclerView.getChildViewHolder(snapView);
                if (holder2 != null){
                    JzvdStd jz = (JzvdStd)holder2.getView(R.id.player);
                    // JzvdStd has no pause call of its own: pause the player and show it paused,
                    // as Jzvd.goOnPlayOnPause does for the current player.
                    if (jz.state == Jzvd.STATE_PLAYING) {
                        jz.onStatePause();
                        jz.mediaInterface.pause();
                    }
                }
            }
        }
    }

    // 供滑动监听调用
    public static void pauseCurrentVideoOf(VideoImageActivity activity, RecyclerView recyclerView) {
        // Only forwards to the instance method, using the RecyclerView the listener passes in.
        activity.pauseCurrentVideo(recyclerView);
    }

    @Override
    public BasePresenter createPresenter() {
        // PlainViewPresenter is enough here because this screen sends no requests.
        return new PlainViewPresenter(this);
    }

}
