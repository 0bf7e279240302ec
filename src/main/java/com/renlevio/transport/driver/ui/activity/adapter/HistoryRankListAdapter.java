/*
 * Binds one past ranking phase: a date title built by MyRankListAdapter.formatPhaseTitle and up to
 * three podium cards. Each card shows a name, a valid count, an award amount and an award image
 * that opens PhotoViewerActivity when tapped. A phase without a valid list shows an empty layout
 * reading "活动已结束" in place of the button, title and cards.
 */
package com.renlevio.transport.driver.ui.activity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.HistoryRankListResponse;

public class HistoryRankListAdapter extends BaseLoadMoreAdapter<HistoryRankListResponse, BaseViewHolder> {


    public HistoryRankListAdapter() {
        super(R.layout.item_history_rank);
        // Registering the id lets the adapter's child click listener receive taps on that view; no
        // handler is attached here.
        addChildClickViewIds(R.id.button);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HistoryRankListResponse item) {
        // This switch runs first. The null checks on getOne, getTwo and getThree below set each
        // card's visibility again, so a non-null podium entry shows its card even in the empty
        // branch.
        if (StringUtil.isListValidate(item.getList())) {
            holder.setVisible(R.id.button, true);
            holder.setVisible(R.id.layoutTitle, true);
            holder.setVisible(R.id.item1, true);
            holder.setVisible(R.id.item2, true);
            holder.setVisible(R.id.item3, true);
            holder.setGone(R.id.layoutEmpty, true);
        } else {
            //没有数据
            holder.setGone(R.id.button, true);
            holder.setGone(R.id.layoutTitle, true);
            holder.setGone(R.id.item1, true);
            holder.setGone(R.id.item2, true);
            holder.setGone(R.id.item3, true);
            holder.setVisible(R.id.layoutEmpty, true);
            holder.setText(R.id.emptyTextView, "活动已结束");
        }
        holder.setText(R.id.tvDate, MyRankListAdapter.formatPhaseTitle(item.getPhaseNum(), item.getStartTime(), item.getOverTime()));

        View one = holder.getView(R.id.item1);
        View two = holder.getView(R.id.item2);
        View three = holder.getView(R.id.item3);

        // Each podium card is filled only when its entry exists and is hidden otherwise. The medal
        // background is fixed per card: gold for the first, silver for the second and bronze for
        // the third.
        HistoryRankListResponse.UserRankingItem item1 = item.getOne();
        if (item1 != null) {
            one.setVisibility(View.VISIBLE);
            setItemText(one, R.id.tvName, item1.getUserName());
            setItemText(one, R.id.tvPersonCount, item1.getValidCount() + "");
            // The award gets a yuan sign prefix, e.g. award 200 shows "¥200".
            setItemText(one, R.id.tvMoney, "¥" + item1.getAward());
            ImageView imageView = one.findViewById(R.id.imageView);
            LoadImageUitl.loadImage(item1.getAwardImages(), imageView, R.drawable.comm_null_image);
            // The URL is copied to a local before the listener is set, so a click opens the image
            // of the entry bound here, and rebinding a recycled card replaces the listener.
            String awardImages = item1.getAwardImages();
            imageView.setOnClickListener(v -> previewFirstImage(awardImages, v));
            TextView ivGlod = one.findViewById(R.id.ivGlod);
            ivGlod.setBackgroundResource(R.drawable.icon_gold);
        } else {
            one.setVisibility(View.GONE);
        }
        HistoryRankListResponse.UserRankingItem item2 = item.getTwo();
        if (item2 != null) {
            two.setVisibility(View.VISIBLE);
            setItemText(two, R.id.tvName, item2.getUserName());
            setItemText(two, R.id.tvPersonCount, item2.getValidCount() + "");
            setItemText(two, R.id.tvMoney, "¥" + item2.getAward());
            ImageView imageView = two.findViewById(R.id.imageView);
            LoadImageUitl.loadImage(item2.getAwardImages(), imageView, R.drawable.comm_null_image);
            String awardImages = item2.getAwardImages();
            imageView.setOnClickListener(v -> previewSecondImage(awardImages, v));
            TextView ivGlod = two.findViewById(R.id.ivGlod);
            ivGlod.setBackgroundResource(R.drawable.icon_silver);
        } else {
            two.setVisibility(View.GONE);
        }
        HistoryRankListResponse.UserRankingItem item3 = item.getThree();
        if (item3 != null) {
            three.setVisibility(View.VISIBLE);
            setItemText(three, R.id.tvName, item3.getUserName());
            setItemText(three, R.id.tvPersonCount, item3.getValidCount() + "");
            setItemText(three, R.id.tvMoney, "¥" + item3.getAward());
            ImageView imageView = three.findViewById(R.id.imageView);
            LoadImageUitl.loadImage(item3.getAwardImages(), imageView, R.drawable.comm_null_image);
            String awardImages = item3.getAwardImages();
            imageView.setOnClickListener(v -> previewThirdImage(awardImages, v));
            TextView ivGlod = three.findViewById(R.id.ivGlod);
            ivGlod.setBackgroundResource(R.drawable.icon_bronze);
        } else {
            three.setVisibility(View.GONE);
        }
    }

    /**
     * 通用方法：设置子项TextView的文本
     */
    public void setItemText(View item, @IdRes int viewId, CharSequence text) {
        // The lookup is scoped to the given card, so the shared ids tvName, tvPersonCount and
        // tvMoney resolve to that card's own views.
        TextView textView = item.findViewById(viewId);
        textView.setText(text);
    }

    private void previewFirstImage(String imgUrl, View v) {
        // An empty image URL opens nothing; otherwise the URL is handed to PhotoViewerActivity.
        // The second and third preview methods do the same.
        if (StringUtil.isEmpty(imgUrl)) {
            return;
        }
        PhotoViewerActivity.start(getContext(), imgUrl);
    }

    private void previewSecondImage(String imgUrl, View v) {
        if (StringUtil.isEmpty(imgUrl)) {
            return;
        }
        PhotoViewerActivity.start(getContext(), imgUrl);
    }

    private void previewThirdImage(String imgUrl, View v) {
        if (StringUtil.isEmpty(imgUrl)) {
            return;
        }
        PhotoViewerActivity.start(getContext(), imgUrl);
    }
}
