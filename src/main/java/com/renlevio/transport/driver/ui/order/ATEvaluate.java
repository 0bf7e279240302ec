/*
 * Lets the driver rate a finished order: startEvaluate passes the order in the "data" extra,
 * initData reads it and requests the server's label list, and onReceiverNotify turns the reply
 * into star-rated rows (showLabels) and a strip of positive tags (addPositiveLabelTags). The
 * user's choices are stored on the EvaluateLabel objects themselves (score, selectedStatusItem and
 * label items), so both tag areas and the submit call share that state. Images and videos collect
 * in two MediaSelector adapters, each capped by a max count. submitEvaluate hands text, order,
 * labels and adapters to UserLogic, and the ACTION_ADD_EVALUATE reply sets RESULT_OK and closes
 * the screen.
 */
package com.renlevio.transport.driver.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.SimpleRatingBar;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.EvaluateLabel;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

import activity.UserLogic;

import media.MediaSelector;

public class ATEvaluate extends BaseActivity {

  public RecyclerView               imageList;
  public RecyclerView               videoList;
  public LinearLayout               labelContainer;
  public EditText                   inputEdit;
  public TextView                   countText;
  public FlexboxLayout              labelLayout;
  public MediaSelector              imageAdapter;
  public MediaSelector              videoAdapter;

  /**
   * Caps passed both to the adapters and to the pickers, so a selection cannot exceed what the
   * list shows.
   */
  public int                        maxImageCount = 9;
  public int                        maxVideoCount = 3;
  /**
   * Read from the "data" extra; the activity finishes at once without it.
   */
  public OrderListBean              order;
  /**
   * Null until the label list arrives; submitEvaluate does nothing while it is null or empty.
   */
  public List<EvaluateLabel>        labels;

  /**
   * The callback receives RESULT_OK after a successful submission.
   */
  public static void startEvaluate(BaseFragment activity,
                                   OrderListBean orderListBean,
                                   BaseActivity.OnActivityCallback callback) {
    Intent intent = new Intent(activity.getContext(), ATEvaluate.class);
    intent.putExtra("data", orderListBean);
    activity.startActivityForResult(intent, callback);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_evaluate;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    order = (OrderListBean) getParcelable("data");
    // Saved state is only a fallback, used when the intent has no order.
    if (savedInstanceState != null && order == null) {
      order = savedInstanceState.getParcelable("data");
    }
    if (order == null) {
      finish();
      return;
    }

    //图片列表、视频列表回复
    if (savedInstanceState != null) {
      ArrayList<? extends LocalMedia> parcelableArrayList =
              savedInstanceState.getParcelableArrayList("imgList");
      if (parcelableArrayList != null) {
        imageAdapter.setData(savedInstanceState.getParcelableArrayList("imgList"));
      }
      ArrayList<? extends LocalMedia> parcelableArrayList2 =
              savedInstanceState.getParcelableArrayList("videoList");
      if (parcelableArrayList2 != null) {
        videoAdapter.setData(savedInstanceState.getParcelableArrayList("videoList"));
      }
    }

    //标签列表
    UserLogic.getInstance().getEvaluateLabelList(Actions.User.ACTION_EVALUATE_LABEl_LIST);
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    labelContainer = findViewById(R.id.layout);
    inputEdit = findViewById(R.id.inputView);
    countText = findViewById(R.id.tvCount);
    labelLayout = findViewById(R.id.flexboxLabel);
    imageList = findViewById(R.id.listViewImg);
    videoList = findViewById(R.id.listViewVideo);

    imageAdapter = new MediaSelector(new MediaSelector.AddClickListener() {
      @Override
      public void onAddClick() {
        pickImages();
      }
    });
    imageAdapter.setMaxCount(maxImageCount);
    imageList.setAdapter(imageAdapter);

    videoAdapter = new MediaSelector(new MediaSelector.AddClickListener() {
      @Override
      public void onAddClick() {
        pickVideo();
      }
    }).setMaxCount(maxVideoCount);
    videoList.setAdapter(videoAdapter);

    findViewById(R.id.btnConfirm).setOnClickListener(v -> submitEvaluate());
    inputEdit.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(@NonNull Editable s) {
        super.afterTextChanged(s);
        // The counter shows the current character count of the input.
        countText.setText(inputEdit.getText().length() + "");
      }
    });
  }

  public final void submitEvaluate() {
    // Taps are ignored until labels have loaded, and rapid repeat taps are ignored too. The dialog
    // shown next is hidden in onReceiverNotify on success or on error codes 3 and 4.
    if (!StringUtil.isListValidate(labels) || AndroidUtil.isFastDoubleClick()) return;
    showDialog();
    String content = inputEdit.getText().toString();
    // Completion is handled in the ACTION_ADD_EVALUATE branch of onReceiverNotify.
    UserLogic.getInstance().uploadEvaluateMediaAndSubmit(multiAction(Actions.Order.ACTION_ADD_EVALUATE), content, order, labels, imageAdapter, videoAdapter);
  }

  public void showLabels(List<EvaluateLabel> labels) {
    this.labels = labels;
    // Rows are rebuilt from scratch, one per label, each time a list arrives.
    labelContainer.removeAllViews();
    LayoutInflater layoutInflater = LayoutInflater.from(this);
    final int padding = DensityUtils.dp2px(this, 3);
    final int horizontalPadding = DensityUtils.dp2px(this, 10);

    for (final EvaluateLabel label : labels) {
      View ratingItemView = layoutInflater.inflate(R.layout.layout_add_evaluate, labelContainer, false);
      TextView title = ratingItemView.findViewById(R.id.textView);
      TextView remarkTextView = ratingItemView.findViewById(R.id.tvRemark);
      FlexboxLayout flexboxLayout = ratingItemView.findViewById(R.id.flexboxLayout);
      title.setText(label.getValue());
      SimpleRatingBar ratingBar = ratingItemView.findViewById(R.id.ratingBar);
      ratingBar.setGradeStep(1);
      // On a grade change, this stores the score and status text, then replaces this row's tags
      // with the ones for the new grade and clears the label's earlier tag choices.
      ratingBar.setOnRatingBarChangeListener((simpleRatingBar, rating, fromUser) -> {
        label.score = (int) ratingBar.getGrade();
        EvaluateLabel.StatusNameItem item = label.getStatusItemByGrade((int) ratingBar.getGrade());
        if (item != null) {
          remarkTextView.setText(item.getEvaluateName());
          label.selectedStatusItem = item;
        }

        final List<EvaluateLabel.LabelNameItem> labelItems = label.getLabelByGrade((int) ratingBar.getGrade());
        flexboxLayout.removeAllViews();
        label.clearSelectedLabelItem();
        // Positive-strip chips carry their label as a tag, so chips from that strip that belong to
        // this label are unselected to match clearSelectedLabelItem.
        for (int i = 0; i < labelLayout.getChildCount(); i++) {
          if (labelLayout.getChildAt(i).getTag() == label) labelLayout.getChildAt(i).setSelected(false);
        }

        if (StringUtil.isListValidate(labelItems)) {
          for (EvaluateLabel.LabelNameItem labelItem : labelItems) {//循环标签名称
            final ShapeTextView textView = new ShapeTextView(ATEvaluate.this);
            textView.getShapeDrawableBuilder().setRadius(DensityUtils.dp2px(ATEvaluate.this, 30))
                    .setShape(0)
                    .setSolidColor(ContextCompat.getColor(ATEvaluate.this, R.color.solid_color))
                    .setSolidSelectedColor(ContextCompat.getColor(ATEvaluate.this, R.color.common_accent_color))
                    .setStrokeColor(ContextCompat.getColor(ATEvaluate.this, R.color.stroke_color))
                    .setStrokeSelectedColor(ContextCompat.getColor(ATEvaluate.this, R.color.common_accent_color))
                    .setStrokeWidth(DensityUtils.dp2px(ATEvaluate.this, 1)).intoBackground();
            textView.setPadding(horizontalPadding, padding, horizontalPadding, padding);
            textView.setTextColor(ContextCompat.getColorStateList(ATEvaluate.this, R.color.textcolor_normal_white_selector));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setText(labelItem.getLabelName());
            // Each chip toggles its own selection and adds or removes its item on the label.
            textView.setOnClickListener(view -> {
              textView.setSelected(!textView.isSelected());
              if (textView.isSelected()) {
                label.addLabelItem(labelItem);
              } else {
                label.removeLabelItem(labelItem);
              }
            });
            flexboxLayout.addView(textView);
          }
        }
      });
      // The listener is attached first, so if setGrade notifies it, the row starts with the status
      // text and tags for five stars.
      ratingBar.setGrade(5f);
      labelContainer.addView(ratingItemView);
    }
  }

  public void pickImages() {
    SelectPhotoDialog.Builder builder = new SelectPhotoDialog.Builder(this);
    // The picker starts from the current selection, and its result replaces the whole list; a
    // cancel leaves the list unchanged.
    builder.setSelectedList(imageAdapter.getData());
    builder.show(maxImageCount, true, new OnResultCallbackListener<LocalMedia>() {
      @Override
      public void onResult(ArrayList<LocalMedia> result) {
        imageAdapter.setData(result);
      }

      @Override
      public void onCancel() {

      }
    });
  }

  public void pickVideo() {
    // Works like pickImages: the result replaces the video list, and a cancel keeps it.
    SelectPhotoDialog.selectVideo(getActivity(), maxVideoCount, videoAdapter.getData(), new OnResultCallbackListener<LocalMedia>() {
      @Override
      public void onResult(ArrayList<LocalMedia> result) {
        videoAdapter.setData(result);
      }

      @Override
      public void onCancel() {

      }
    });
  }

  /**
   * Unselects every child of the layout except exclude, which keeps its state.
   */
  public void clearOtherSelections(FlexboxLayout flexboxLayout, TextView exclude) {
    for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
      View view = flexboxLayout.getChildAt(i);
      if (view != exclude) {
        view.setSelected(false);
      }
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Empty lists are skipped, so initData finds no key and keeps the adapters' own state.
    if (imageAdapter != null && StringUtil.isListValidate(imageAdapter.getData())) {
      outState.putParcelableArrayList("imgList", imageAdapter.getData());
    }
    if (videoAdapter != null && StringUtil.isListValidate(videoAdapter.getData())) {
      outState.putParcelableArrayList("videoList", videoAdapter.getData());
    }
  }

  /**
   * 添加好评标签
   */
  public void addPositiveLabelTags(List<EvaluateLabel> labels) {
    // For each label, this adds the five-star tags to the shared strip as fixed 80×27 dp chips;
    // labels with no such tags add nothing.
    if (!StringUtil.isListValidate(labels)) return;
    for (final EvaluateLabel label : labels) {
      final List<EvaluateLabel.LabelNameItem> labelItems = label.getLabelByGrade(5);
      if (!StringUtil.isListValidate(labelItems)) continue;
      for (final EvaluateLabel.LabelNameItem labelItem : labelItems) {//循环标签名称
        final ShapeTextView textView = new ShapeTextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.getShapeDrawableBuilder().setRadius(DensityUtils.dp2px(this, 30))
                .setShape(0)
                .setSolidColor(Color.parseColor("#F2F3F4"))
                .setSolidSelectedColor(Color.parseColor("#F7B61F"))
                .intoBackground();

        textView.getTextColorBuilder()
                .setTextColor(ContextCompat.getColor(this, R.color.textcolorPrimaryDark141414))
                .setTextSelectedColor(ContextCompat.getColor(this, R.color.common_accent_color))
                .intoTextColor();

        textView.setTextColor(ContextCompat.getColorStateList(this, R.color.textcolor_dark_white_selector));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setText(labelItem.getLabelName());
        textView.setOnClickListener(view -> toggleLabelChoice(textView, label, labelItem, view));
        // The tag links the chip to its label, so showLabels' rating listener can unselect it when
        // that label's grade changes.
        textView.setTag(label);


        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(DensityUtils.dp2px(this, 80), DensityUtils.dp2px(this, 27));
        labelLayout.addView(textView, layoutParams);
      }
    }
  }

  private static final void toggleLabelChoice(ShapeTextView textView,
                                              EvaluateLabel label,
                                              EvaluateLabel.LabelNameItem labelItem,
                                              View v) {
    // Flips selection and mirrors it in the label's items, the same way the rating-row chips do.
    textView.setSelected(!textView.isSelected());
    if (textView.isSelected()) {
      label.addLabelItem(labelItem);
    } else {
      label.removeLabelItem(labelItem);
    }
  }


  @Override
  public int[] getObserverActions() {
    // Registers the screen's own action and the label-list action for onReceiverNotify.
    return new int[]{uiAction(), Actions.User.ACTION_EVALUATE_LABEl_LIST};
  }

  @Override
  public void onReceiverNotify(int event, Object status, int succ) {
    // succ 0 means success, and 3 or 4 hide the dialog and toast the status text. Any other value
    // is ignored.
    if (succ == 0) {
      if (event == Actions.User.ACTION_EVALUATE_LABEl_LIST) {
        // Cleared before rebuilding, so submission stays blocked if the reply carries no data.
        labels = null;
        DataListResponse<EvaluateLabel> response = (DataListResponse<EvaluateLabel>) status;
        if (response != null && response.getData() != null) {
          showLabels(response.getData());
          addPositiveLabelTags(response.getData());
        }
      } else if (event == Actions.Order.ACTION_ADD_EVALUATE) {
        hideDialog();
        setResult(Activity.RESULT_OK);
        toastSuccess("评价成功");
        finish();
      }
    } else if (succ == 3 || succ == 4) {
      hideDialog();
      toast(String.valueOf(status));
    }
  }

  @Override
  public boolean keyboardEnable() {
    // Enables the keyboard for the comment input.
    return true;
  }
}
