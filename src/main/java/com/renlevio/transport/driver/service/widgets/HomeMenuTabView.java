/*
 * A tab-like ConstraintLayout built entirely in code from a rounded grey background, a leading
 * icon, a centred title and a trailing arrow. setSelected drives the look, switching the title
 * between selectedColor and unselectedColor and the arrow between the up and down drawables.
 * setSelectedColor and setUnselectedColor only store their values, so the next setSelected call
 * applies them. Most setters return this for chaining.
 */
package com.renlevio.transport.driver.service.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeView;
import com.renlevio.transport.base.utils.DensityUtils;

import com.renlevio.transport.driver.R;

public class HomeMenuTabView extends ConstraintLayout {

    public TextView titleView;
    public ImageView arrowView;
    public ImageView iconView;
    @DrawableRes
    public int arrowUpRes = R.drawable.filter_icon_arrow_up;
    @DrawableRes
    public int arrowDownRes = R.drawable.filter_icon_arrow_down;
    @ColorInt
    public int selectedColor = ContextCompat.getColor(getContext(), R.color.common_accent_color);
    @ColorInt
    public int unselectedColor = ContextCompat.getColor(getContext(), R.color.textcolorPrimaryDark);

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
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        // The background shape is added first, so it is drawn beneath the icon, title and arrow
        // added after it.
        ShapeView shapeView = new ShapeView(getContext());
        shapeView.getShapeDrawableBuilder()
                .setRadius(DensityUtils.dp2px(getContext(), 15f))
                .setShape(0)
                .setSolidColor(Color.parseColor("#F5F6F7"))
                .intoBackground();
        // A width of 0 with both sides constrained to the parent makes the shape stretch from edge
        // to edge, less the 10dp left margin.
        LayoutParams lp1 = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.topToTop = ConstraintSet.PARENT_ID;
        lp1.bottomToBottom = ConstraintSet.PARENT_ID;
        lp1.leftToLeft = ConstraintSet.PARENT_ID;
        lp1.rightToRight = ConstraintSet.PARENT_ID;
        lp1.leftMargin = DensityUtils.dp2px(getContext(), 10f);
        shapeView.setLayoutParams(lp1);
        addView(shapeView);

        titleView = new TextView(getContext());
        // Generated ids are needed because the title's constraints refer to iconView and arrowView
        // by id.
        titleView.setId(View.generateViewId());
        titleView.setMaxLines(1);
        titleView.setGravity(Gravity.CENTER);

        // The arrow is created before the title's layout params, because lp0 needs arrowView's id,
        // but it is added last. It starts with the down arrow, which matches the unselected state.
        arrowView = new ImageView(getContext());
        arrowView.setId(View.generateViewId());
        arrowView.setImageResource(arrowDownRes);

        iconView = new ImageView(getContext());
        iconView.setId(View.generateViewId());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topToTop = ConstraintSet.PARENT_ID;
        lp.bottomToBottom = ConstraintSet.PARENT_ID;
        lp.leftToLeft = ConstraintSet.PARENT_ID;
        iconView.setLayoutParams(lp);
        addView(iconView);

        // The title fills the space between the icon and the arrow. Its width of 0 with
        // constrainedWidth keeps long text from pushing into the arrow, and the 4dp left margin
        // separates it from the icon.
        LayoutParams lp0 = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp0.constrainedWidth = true;
        lp0.leftToRight = iconView.getId();
        lp0.topToTop = ConstraintSet.PARENT_ID;
        lp0.bottomToBottom = ConstraintSet.PARENT_ID;
        lp0.rightToLeft = arrowView.getId();
        lp0.horizontalChainStyle = ConstraintSet.CHAIN_PACKED;
        lp0.leftMargin = DensityUtils.dp2px(getContext(), 4f);
        titleView.setLayoutParams(lp0);
        addView(titleView);

        // The arrow is pinned to the parent's right edge with a 4dp inset.
        LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.topToTop = ConstraintSet.PARENT_ID;
        lp2.bottomToBottom = ConstraintSet.PARENT_ID;
        lp2.rightToRight = ConstraintSet.PARENT_ID;
        lp2.horizontalChainStyle = ConstraintSet.CHAIN_PACKED;
        lp2.rightMargin = DensityUtils.dp2px(getContext(), 4f);
        arrowView.setLayoutParams(lp2);
        addView(arrowView);
    }

    public HomeMenuTabView setIconRes(@DrawableRes int iconRes) {
        iconView.setImageResource(iconRes);
        return this;
    }

    public HomeMenuTabView setTitleMaxLines(int maxLines) {
        titleView.setMaxLines(maxLines);
        return this;
    }

    /**
     * Unlike most setters here, this one and setTitleTextSize return void, so they end a chain.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sets the colour directly. The next setSelected call overwrites it with selectedColor or
     * unselectedColor.
     */
    public HomeMenuTabView setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public HomeMenuTabView setSelectedColor(@ColorInt int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public HomeMenuTabView setUnselectedColor(@ColorInt int unselectedColor) {
        this.unselectedColor = unselectedColor;
        return this;
    }

    public HomeMenuTabView setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
        return this;
    }

    public void setTitleTextSize(int unit, float size) {
        titleView.setTextSize(unit, size);
    }

    public ImageView getArrowView() {
        return arrowView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public HomeMenuTabView setArrowDrawable(Drawable drawable) {
        this.arrowView.setImageDrawable(drawable);
        return this;
    }

    /**
     * The cast holds because initView gave the arrow ConstraintLayout params, which extend
     * MarginLayoutParams. Only the margin field of the existing params object is changed here.
     */
    public void setArrowMarginLeft(int leftMargin) {
        ViewGroup.MarginLayoutParams mlp = (MarginLayoutParams) arrowView.getLayoutParams();
        mlp.leftMargin = leftMargin;
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so the view's own selected state is updated; then the current colour
        // and arrow fields are applied.
        super.setSelected(selected);
        if (selected) {
            titleView.setTextColor(selectedColor);
            arrowView.setImageResource(arrowUpRes);
        } else {
            titleView.setTextColor(unselectedColor);
            arrowView.setImageResource(arrowDownRes);
        }
    }
}
