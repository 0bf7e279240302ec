/*
 * Shows evaluations in a paged list. Each row holds a read-only star rating and score, date,
 * comment, per-dimension scores, joined tag labels, route addresses, driver details and a nested
 * image/video grid. onCreateDefViewHolder installs the grid's layout manager and adapter once per
 * holder, and convert later only swaps the data in that same adapter, so the two methods depend on
 * each other.
 */
package com.renlevio.transport.driver.ui.mine.adapter;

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

public class MyEvaluatedAdapter extends BaseLoadMoreAdapter<EvaluateBean, BaseViewHolder> {
  public LayoutInflater inflater;

  public MyEvaluatedAdapter() {
    super(R.layout.item_my_evaluated);
    inflater = LayoutInflater.from(BaseApplication.getMyAppContext());
  }

  @NonNull
  @Override
  public BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Runs once per created holder, not per bind, so the three-column grid and its
    // ImageVideoAdapter are reused when the row is recycled; a layout without listView skips this
    // setup.
    BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
    RecyclerView listView = holder.getViewOrNull(R.id.listView);
    if (listView != null) {
      RecyclerView.LayoutManager layoutManager = new WrapGridLayoutManager(listView.getContext(), 3);
      listView.setLayoutManager(layoutManager);
      ImageVideoAdapter adapter = new ImageVideoAdapter(R.layout.item_image_video_5);
      listView.setAdapter(adapter);
    }
    return holder;
  }

  @Override
  public void convert(@NonNull BaseViewHolder helper, EvaluateBean item) {
    showAd(3, helper, R.id.adNativeViewList);
    SimpleRatingBar ratingBar = helper.getView(R.id.ratingBar);
    // Disabled so the bar only displays the score and cannot be changed by touch.
    ratingBar.setEnabled(false);
    ratingBar.setGrade(item.getScore());

    helper.setText(R.id.tvScore, StringUtil.getLongFloatString(item.getScore(), 1));
    helper.setText(R.id.tvDate, item.getCreateTime());
    helper.setText(R.id.tvRemark, item.getComment());
    // Hidden when the comment is empty so a blank line takes no space; it is set on every bind so
    // a recycled row shows it again.
    helper.setGone(R.id.tvRemark, StringUtil.isEmpty(item.getComment()));

    TextView tvTip = (SmartTextView) helper.getView(R.id.listTip);
    //评价维度
    List<EvaluateBean.WaybillEvaluateDimensionsDTO> waybillEvaluateDimensionsDTOS = item.getWaybillEvaluateDimensions();
    List<String> list = new ArrayList<>();
    String des = "";
    // The null check in the loop condition turns a missing dimension list into an empty des and no
    // tags. Comma-separated labels are flattened into one list, and scores build a line such as
    // "A：5星   B：4星" for dimensions A and B scored 5 and 4, with three spaces between entries.
    for (int i = 0; waybillEvaluateDimensionsDTOS != null && i < waybillEvaluateDimensionsDTOS.size(); i++) {
      EvaluateBean.WaybillEvaluateDimensionsDTO item1 = waybillEvaluateDimensionsDTOS.get(i);
      String dimensionLabel = item1.getDimensionLabel();
      if (!TextUtils.isEmpty(dimensionLabel)) {
        list.addAll(Arrays.asList(dimensionLabel.split(",")));
      }

      if (TextUtils.isEmpty(des)) {
        des = item1.getDimensionName() + "：" + item1.getDimensionScore() + "星";
      } else {
        des = des + "   " + item1.getDimensionName() + "：" + item1.getDimensionScore() + "星";
      }
    }
    helper.setText(R.id.tvDes, des);

    // Tags from all dimensions, for example "x,y" and "z", are shown as x，y，z; with no tags the
    // view is hidden.
    if (StringUtil.isListValidate(list)) {
      tvTip.setVisibility(View.VISIBLE);
      tvTip.setText(StringUtil.formatStr("，", list));
    } else {
      tvTip.setVisibility(View.GONE);
    }

    helper.setText(R.id.tvLoading, item.getStartAddress());
    helper.setText(R.id.tvUnLoading, item.getEndAddress());

    helper.setText(R.id.tvName, item.getDriverName());
    helper.setText(R.id.tvUserScore, item.getStrScore());
    // Appending an empty string turns the count into a String, so the CharSequence overload of
    // setText is used.
    helper.setText(R.id.tvOrderNum, item.getAccomplishNumber() + "");

    LoadImageUitl.loadAvatar(item.getAvatar(), (ImageView) helper.getView(R.id.ivAvatar));

    RecyclerView listView = helper.getView(R.id.listView);
    if (StringUtil.isListValidate(item.getFileList())) {
      listView.setVisibility(View.VISIBLE);
      // The cast relies on onCreateDefViewHolder having set an ImageVideoAdapter on this view;
      // setNewInstance replaces its data with this bean's file list.
      ImageVideoAdapter adapter = (ImageVideoAdapter) listView.getAdapter();
      adapter.setNewInstance(item.getFileList());
    } else {
      listView.setVisibility(View.GONE);
    }

  }

  @Override
  public @NonNull BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
    return new BaseLoadMoreModule(baseQuickAdapter);
  }

}
