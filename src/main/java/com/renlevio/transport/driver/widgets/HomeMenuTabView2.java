/*
 * Single-view form of the menu tab: the text itself is the title, and the arrow is an end compound
 * drawable, so no child views or constraints are needed. setSelected swaps the text colour and
 * reloads the arrow from the stored resource ids. The colour setters repaint only when their
 * colour matches the current state.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.renlevio.transport.driver.R;

public class HomeMenuTabView2 extends AppCompatTextView {
    public int arrowDownRes;
    public int arrowUpRes;
    public int selectedColor;
    public int unselectedColor;

    public HomeMenuTabView2(@NonNull Context context) {
        this(context, null);
    }

    public HomeMenuTabView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMenuTabView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Colours and arrow ids are assigned before initView, which reads unselectedColor and
        // arrowUpRes.
        super(context, attrs, defStyleAttr);
        arrowDownRes = R.drawable.filter_icon_arrow_down;
        arrowUpRes = R.drawable.filter_icon_arrow_up;
        selectedColor = ContextCompat.getColor(getContext(), R.color.common_accent_color);
        unselectedColor = ContextCompat.getColor(getContext(), R.color.textcolorPrimary);
        initView();
    }

    public void  initView(){
        setMaxLines(1);
        setTextColor(unselectedColor);
        // dp_4 separates the text from the arrow. setMaxEms(6) caps the width at six ems, so with
        // one line a long title cannot push the arrow away.
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dp_4));
        setGravity(Gravity.CENTER);
        setMaxEms(6);
        setArrowDrawable(ContextCompat.getDrawable(getContext(),arrowUpRes));
    }

    public HomeMenuTabView2 setSelectedColor(@ColorInt int selectedColor) {
        this.selectedColor = selectedColor;
        if (isSelected()) {
            setTextColor(this.selectedColor);
        }
        return this;
    }

    public HomeMenuTabView2 setUnselectedColor(@ColorInt int unselectedColor) {
        this.unselectedColor = unselectedColor;
        if (!isSelected()) {
            setTextColor(this.unselectedColor);
        }
        return this;
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            setTextColor(selectedColor);
            // A fresh drawable is loaded from the stored id on every selection change.
            setArrowDrawable(ContextCompat.getDrawable(getContext(),arrowDownRes));
        } else {
            setTextColor(unselectedColor);
            setArrowDrawable(ContextCompat.getDrawable(getContext(),arrowUpRes));
        }
    }

    public HomeMenuTabView2 setArrowDrawable(Drawable drawable) {
        // Relative placement puts the arrow in the end slot, which is the right side in
        // left-to-right layouts and the left side in right-to-left ones. The other three slots are
        // cleared.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        return this;
    }


    public HomeMenuTabView2 setTextGravity(int gravity) {
        setGravity(gravity);
        return this;
    }

    /**
     * Returns this view, since the text lives on the view itself.
     */
    public TextView getTextView() {
        return this;
    }
}
