/*
 * Turns feedback entries into list rows with load-more paging. Each row shows the type, content,
 * date, an optional reply and a three-column grid of images. onCreateDefViewHolder builds the
 * nested image grid once per view holder. convert then only reuses that grid's ImageAdapter, so
 * convert depends on holders created by this adapter.
 */
package com.renlevio.transport.driver.ui.settings.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.Feedback;
import com.renlevio.transport.driver.ui.home.adapter.ImageAdapter;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.util.Arrays;
import java.util.List;

public class FeedbackAdapte extends BaseQuickAdapter<Feedback, BaseViewHolder> implements LoadMoreModule {

    public FeedbackAdapte() {
        super(R.layout.item_feedback);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = super.onCreateDefViewHolder(parent, viewType);
        // getViewOrNull keeps the holder usable when the layout has no listView; in that case no
        // grid or adapter is attached.
        RecyclerView recyclerView = viewHolder.getViewOrNull(R.id.listView);
        if (recyclerView != null) {
            final int spanCount = 3;
            WrapGridLayoutManager gridLayoutManager = new WrapGridLayoutManager(recyclerView.getContext(), spanCount);
            recyclerView.setLayoutManager(gridLayoutManager);
            ImageAdapter adapter = new ImageAdapter();
            adapter.setShowMargin(false);
            // Columns are spaced by dp_12 with edge spacing off (false), and each image's corners
            // are rounded by dp_10.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, recyclerView.getResources().getDimensionPixelOffset(R.dimen.dp_12), false));
            adapter.setCornerRadius(recyclerView.getResources().getDimensionPixelOffset(R.dimen.dp_10));
            recyclerView.setAdapter(adapter);
        }
        return viewHolder;
    }

    @Override
    public void convert(BaseViewHolder helper, Feedback item) {
        // Types longer than four characters go on a new line after the label. A 2-character type
        // stays on one line, while a 5-character type becomes label, line break, type. An empty or
        // null type shows only the label.
        helper.setText(R.id.tvType, !StringUtil.isEmpty(item.getFeedbackType()) ? item.getFeedbackType().length() > 4 ? "反馈类型：\n" + item.getFeedbackType() : "反馈类型：" + item.getFeedbackType() : "反馈类型：");
        helper.setText(R.id.tvContent, item.getContent());
        helper.setText(R.id.tvDate, item.getCreateTime());
        // Visibility is set in both branches because holders are recycled: a row without a reply
        // must hide a reply view that an earlier item left visible.
        if (StringUtil.isEmpty(item.getReplyContent())) {
            //暂未回复
            helper.setGone(R.id.tvReply, true);
        } else {
            //回复内容
            helper.setText(R.id.tvReply, "回复：" + item.getReplyContent());
            helper.setGone(R.id.tvReply, false);
        }

        RecyclerView recyclerView = helper.getView(R.id.listView);
        ImageAdapter imageAdapter = (ImageAdapter) recyclerView.getAdapter();
        String feedbackImage = item.getFeedbackImage();
        if (!StringUtil.isEmpty(feedbackImage)) {
            // Comma-separated paths become the grid items, so "a.jpg,b.jpg" gives two images; with
            // no image string the grid is only hidden.
            List<String> split = Arrays.asList(feedbackImage.split(","));
            imageAdapter.setList(split);
            recyclerView.setVisibility(StringUtil.isListValidate(split) ? View.VISIBLE : View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
