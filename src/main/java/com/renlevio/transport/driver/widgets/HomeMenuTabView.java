/*
 * Menu-row tab header built entirely in code: a ConstraintLayout holding a one-line title and an
 * arrow icon, centred together in a packed horizontal chain. setSelected drives both children:
 * selected shows selectedColor with the down arrow, unselected shows unselectedColor with the up
 * arrow. The colour setters store their colour but repaint the title only when it matches the
 * current state, so the other colour waits for the next setSelected. setTitleColor and
 * setArrowDrawable bypass that state, and the next selection change overwrites what they set.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.driver.R;

public class HomeMenuTabView extends ConstraintLayout {
    public TextView titleView;
    public ImageView arrowView;
    public int arrowDownRes;
    public int arrowUpRes;
    public int selectedColor;
    public int unselectedColor;

    public HomeMenuTabView(@NonNull Context context) {
        this(context, null);
    }

    public HomeMenuTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMenuTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HomeMenuTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Arrow resources and colours are assigned before initViews because initViews reads
        // unselectedColor and arrowUpRes to give the initial unselected look.
        super(context, attrs, defStyleAttr);
        arrowDownRes = R.drawable.filter_icon_arrow_down;
        arrowUpRes = R.drawable.filter_icon_arrow_up;
        selectedColor = ContextCompat.getColor(getContext(), R.color.common_accent_color);
        unselectedColor = ContextCompat.getColor(getContext(), R.color.textcolorPrimary);
        initViews();
    }

    public HomeMenuTabView setSelectedColor(@ColorInt int selectedColor) {
        this.selectedColor = selectedColor;
        if (isSelected()) {
            titleView.setTextColor(this.selectedColor);
        }
        return this;
    }

    public HomeMenuTabView setUnselectedColor(@ColorInt int unselectedColor) {
        this.unselectedColor = unselectedColor;
        if (!isSelected()) {
            titleView.setTextColor(this.unselectedColor);
        }
        return this;
    }

    /**
     * super runs first, so isSelected already reflects the new state. The arrow is reset from the
     * stored resource ids, which replaces any drawable set through setArrowDrawable.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            titleView.setTextColor(selectedColor);
            arrowView.setImageResource(arrowDownRes);
        } else {
            titleView.setTextColor(unselectedColor);
            arrowView.setImageResource(arrowUpRes);
        }
    }

    public void initViews() {
        titleView = new TextView(getContext());
        // Constraints refer to views by id, so both views need generated ids. The arrow gets its
        // id before the title's params reference it.
        titleView.setId(View.generateViewId());
        titleView.setMaxLines(1);
        titleView.setTextColor(unselectedColor);
        titleView.setGravity(Gravity.CENTER);
        arrowView = new ImageView(getContext());
        arrowView.setId(View.generateViewId());
        arrowView.setImageResource(arrowUpRes);

        // Wrap-content width with constrainedWidth lets a long title shrink instead of pushing the arrow out;
        // the packed chain centers title and arrow as a pair.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.constrainedWidth = true;
        params.leftToLeft = LayoutParams.PARENT_ID;
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;
        params.rightToLeft = arrowView.getId();
        params.horizontalChainStyle = LayoutParams.CHAIN_PACKED;
        params.leftMargin = DensityUtils.dp2px(getContext(), 4.0f);
        titleView.setLayoutParams(params);
        addView(titleView);


        // The arrow closes the chain, with its left side tied to the title and its right side to
        // the parent.
        LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.topToTop = LayoutParams.PARENT_ID;
        params2.leftToRight = titleView.getId();
        params2.bottomToBottom = LayoutParams.PARENT_ID;
        params2.rightToRight = LayoutParams.PARENT_ID;
        params2.horizontalChainStyle = LayoutParams.CHAIN_PACKED;
        arrowView.setLayoutParams(params2);

        addView(arrowView);


    }

    /**
     * Paints the title directly without touching selectedColor or unselectedColor, so the next
     * setSelected replaces this colour.
     */
    public HomeMenuTabView setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public HomeMenuTabView setArrowDrawable(Drawable drawable) {
        this.arrowView.setImageDrawable(drawable);
        return this;
    }

    /**
     * Writes the margin into the arrow's existing ConstraintLayout params. Those params extend
     * MarginLayoutParams, so the cast holds for the params set in initViews.
     */
    public void setArrowMarginLeft(int margin) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) arrowView.getLayoutParams();
        layoutParams.leftMargin = margin;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public HomeMenuTabView setMaxLines(int maxLines) {
        titleView.setMaxLines(maxLines);
        return this;
    }

    public HomeMenuTabView setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
        return this;
    }

    public void setTitleSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }


    public ImageView getArrowView() {
        return arrowView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
