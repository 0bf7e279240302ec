/*
 * Builds a vertical block in code: a bold title, an orange score line, a comment line and a
 * sideways-scrolling row of thumbnails, then fills it from an OrderEvaluate through setEvaluate.
 * The constructor creates the children once and keeps them in public fields. setEvaluate only
 * rewrites their text and rebuilds the thumbnail row, so it can be called again for another
 * evaluation. A null evaluation hides the whole view.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.driver.entity.OrderEvaluate;

import java.util.List;

/**
 * 订单详情里的「我的评价」：评分、评语和评价图片（视频显示首帧）
 */
public class EvaluateView extends LinearLayout {

    /**
     * Created once in the constructor and reused by every setEvaluate call.
     */
    public TextView titleView;
    public TextView scoreView;
    public TextView commentView;
    public HorizontalScrollView imageScroll;
    public LinearLayout imageLayout;

    public EvaluateView(Context context) {
        this(context, null);
    }

    public EvaluateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here. Children are added in the order title, score, comment,
     * images, which is also their top-to-bottom order because the layout is vertical.
     */
    public EvaluateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.getPaint().setFakeBoldText(true);
        titleView.setText("我的评价");
        addView(titleView);

        scoreView = new TextView(context);
        scoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        scoreView.setTextColor(Color.parseColor("#FF7A00"));
        LayoutParams scoreParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.topMargin = dp(8);
        addView(scoreView, scoreParams);

        commentView = new TextView(context);
        commentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        commentView.setTextColor(Color.parseColor("#666666"));
        LayoutParams commentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        commentParams.topMargin = dp(6);
        addView(commentView, commentParams);

        // A HorizontalScrollView takes only one direct child, so thumbnails go into imageLayout
        // and never into the scroll view itself.
        imageScroll = new HorizontalScrollView(context);
        imageScroll.setHorizontalScrollBarEnabled(false);
        imageLayout = new LinearLayout(context);
        imageLayout.setOrientation(HORIZONTAL);
        imageScroll.addView(imageLayout);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParams.topMargin = dp(8);
        addView(imageScroll, scrollParams);
    }

    /**
     * The score is printed with one decimal, so 4.5 shows as 评分：4.5 and 5 shows as 评分：5.0. A null
     * or empty comment shows the 未填写评语 placeholder instead.
     */
    public void setEvaluate(OrderEvaluate evaluate) {
        if (evaluate == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        scoreView.setText(String.format("评分：%.1f", evaluate.getScore()));
        commentView.setText(TextUtils.isEmpty(evaluate.getComment()) ? "未填写评语" : evaluate.getComment());

        // Old thumbnails are cleared first, so calling this again does not pile images from an
        // earlier evaluation onto the row.
        imageLayout.removeAllViews();
        List<AttachFileBean> files = evaluate.getFileList();
        // Each attachment gets its own 70dp square, center-cropped ImageView with an 8dp gap on
        // its right. The file path is then handed to LoadImageUitl to fill it.
        for (AttachFileBean file : files) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(dp(70), dp(70));
            params.rightMargin = dp(8);
            imageLayout.addView(imageView, params);
            LoadImageUitl.loadImage(file.getPath(), imageView);
        }
        // With no attachments the row is hidden, so no empty strip or top margin is left under the
        // comment.
        imageScroll.setVisibility(files.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Converts dp to pixels with the current display density and truncates the result; 70dp at
     * density 3.0 gives 210px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
