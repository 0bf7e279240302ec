/*
 * Binds evaluation entries to list rows, with load-more support. Each row holds a nested
 * three-column image and video grid. The grid's layout manager and adapter are set once when the
 * holder is created, and convert only swaps in that row's file list. convert also joins every
 * dimension's name and star score into one line. It gathers the comma-split dimension labels into
 * a tip line that is hidden when there are none.
 */
package com.renlevio.transport.driver.ui.other.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.widget.view.SimpleRatingBar;
import com.hjq.widget.view.SmartTextView;
import com.renlevio.transport.base.adapter.BaseLoadMoreAdapter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.EvaluateBean;
import com.renlevio.transport.driver.ui.home.adapter.ImageVideoAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 评价列表
 */
public class EvaluateAdapter extends BaseLoadMoreAdapter<EvaluateBean, BaseViewHolder> {
    public LayoutInflater inflater;

    public EvaluateAdapter() {
        super(R.layout.item_evalutate);
        inflater = LayoutInflater.from(BaseApplication.getMyAppContext());
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getViewOrNull allows layouts without the grid. Setting the grid up here means a recycled
        // holder reuses one adapter instead of creating one on every bind.
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        RecyclerView listView = (RecyclerView) baseViewHolder.getViewOrNull(R.id.listView);
        if (listView != null) {
            listView.setLayoutManager(new WrapGridLayoutManager(listView.getContext(), 3));
            listView.setAdapter(new ImageVideoAdapter(R.layout.item_image_video_5));
        }
        return baseViewHolder;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EvaluateBean data) {
        showAd(3, helper, R.id.adNativeViewList);

        SimpleRatingBar ratingBar = (SimpleRatingBar) helper.getView(R.id.ratingBar);
        // Disabling the bar makes the rating display-only.
        ratingBar.setEnabled(false);
        ratingBar.setGrade(data.getScore());
        helper.setText(R.id.tvScore, StringUtil.getLongFloatString(data.getScore(), 1));
        helper.setText(R.id.tvDate, data.getCreateTime());
        helper.setText(R.id.tvRemark, data.getComment());
        // The remark view is hidden when the comment is empty.
        helper.setGone(R.id.tvRemark, StringUtil.isEmpty(data.getComment()));

        TextView listTip = (SmartTextView) helper.getView(R.id.listTip);
        List<EvaluateBean.WaybillEvaluateDimensionsDTO> list = data.getWaybillEvaluateDimensions();
        List<String> temp = new ArrayList<>();
        String des = "";
        // The null check in the loop condition means a null dimension list leaves des empty and
        // adds no tips.
        for (int i = 0; list != null && i < list.size(); i++) {
            EvaluateBean.WaybillEvaluateDimensionsDTO dto = list.get(i);

            String dimensionLabel = dto.getDimensionLabel();
            if (!TextUtils.isEmpty(dimensionLabel)) {
                // Labels are comma-separated; for example, "fast,polite" and "careful" give temp
                // [fast, polite, careful].
                temp.addAll(Arrays.asList(dimensionLabel.split(",")));
            }
            // The first dimension starts des, and later ones follow after three spaces; for
            // example, A with 5 and B with 4 give "A：5星   B：4星".
            if (TextUtils.isEmpty(des)) {
                des = dto.getDimensionName() + "：" + dto.getDimensionScore() + "星";
            } else {
                des += ("   " + dto.getDimensionName() + "：" + dto.getDimensionScore() + "星");
            }
        }
        helper.setText(R.id.tvDes, des);

        if (StringUtil.isListValidate(temp)) {
            listTip.setVisibility(View.VISIBLE);
            // Tips are joined with a full-width comma.
            listTip.setText(StringUtil.formatStr("，", temp));
        } else {
            listTip.setVisibility(View.GONE);
        }

        helper.setText(R.id.tvLoading, data.getStartAddress());
        helper.setText(R.id.tvUnLoading, data.getEndAddress());
        helper.setText(R.id.tvName, data.getDriverName());
        helper.setText(R.id.tvUserScore, data.getStrScore());
        helper.setText(R.id.tvOrderNum, String.valueOf(data.getAccomplishNumber()));

        LoadImageUitl.loadAvatar(data.getAvatar(), (ImageView) helper.getView(R.id.ivAvatar));

        RecyclerView listView = (RecyclerView) helper.getView(R.id.listView);
        if (StringUtil.isListValidate(data.getFileList())) {
            listView.setVisibility(View.VISIBLE);
            // This cast relies on the adapter set in onCreateDefViewHolder. getView here, unlike
            // getViewOrNull, needs the layout to contain the grid.
            ImageVideoAdapter adapter = (ImageVideoAdapter) listView.getAdapter();
            adapter.setNewInstance(data.getFileList());
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
