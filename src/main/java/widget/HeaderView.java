/*
 * Builds its children in code, a small spinner followed by a hint label, and lets the
 * pull-to-refresh frame drive them through the PtrUIHandler callbacks. Reset and prepare show the
 * idle hint with the spinner hidden. Refresh begin shows the spinner with a refreshing hint, and
 * completion hides it again with a done hint. While the finger drags, onUIPositionChange switches
 * the hint between pull and release depending on whether the drag has passed the frame's refresh
 * offset.
 */
package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 商城页面的下拉刷新头：转圈加一行提示文字，随下拉状态变化。
 * 由 PtrFrameLayout 的 setHeaderView 和 addPtrUIHandler 一起使用。
 */
public class HeaderView extends LinearLayout implements PtrUIHandler {

    public ProgressBar progressBar;
    public TextView textView;

    public HeaderView(Context context) {
        // Delegates with no attributes and a default style of 0, so no XML attributes apply.
        this(context, null, 0);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Vertical padding is 12dp, converted through the display metrics. Example: at density 3
        // it becomes 36 pixels.
        int padding = dp(12);
        setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(context);
        int size = dp(18);
        // The spinner is a fixed 18dp square with an 8dp margin on its right, and stays hidden
        // until a refresh begins.
        LayoutParams progressParams = new LayoutParams(size, size);
        progressParams.rightMargin = dp(8);
        addView(progressBar, progressParams);
        progressBar.setVisibility(View.GONE);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setText("下拉刷新");
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    // 同 setTextColor：提示文字和转圈的颜色
    public void setColor(int color) {
        setTextColor(color);
        // Indeterminate tint lists exist from API 21, so on older devices only the text colour
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    private int dp(int value) {
        // The cast truncates the float result. Example: at density 1.5, 18dp gives 27 pixels and
        // 12dp gives 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        textView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Prepare sets the same state as reset, so a new pull starts from the pull hint even if
        // the previous refresh left the done hint showing.
        progressBar.setVisibility(View.GONE);
        textView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        textView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // 只在手指拖动时切换提示，松手后的回弹不改文字
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        // Example: with a refresh offset of 120 px, a drag at 150 px shows the release hint, and
        // dragging back to 90 px restores the pull hint.
        if (indicator.getCurrentPosY() >= frame.getOffsetToRefresh()) {
            textView.setText("释放刷新");
        } else {
            textView.setText("下拉刷新");
        }
    }
}
