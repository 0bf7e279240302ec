/*
 * A single bottom-bar tab that inflates comm_bottom_tab_layout into itself and exposes its title,
 * badge counter and icon views. Styled XML attributes set the title, icon, text size, icon
 * visibility and title colour at construction, and setters change them later. The selected state
 * is copied onto the title and icon so their state-list drawables and colours follow it. A short
 * scale pulse and a badge resize run through a lazily built animator set and a one-shot layout
 * listener.
 */
package com.renlevio.transport.base.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.R;

public class BottomTabView extends RelativeLayout {

    public TextView tabTitle;
    public TextView tabCount;
    public ImageView tabIcon;

    private boolean isSelected = false;
    private ObjectAnimator mObjectAnimator;
    private AnimatorSet animatorSet;

    public BottomTabView(Context context) {
        super(context);
        initView(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Runs from every constructor; without attributes only the inflated defaults and the
     * background apply.
     */
    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.comm_bottom_tab_layout, this);
        tabTitle = (TextView) findViewById(R.id.tabTitle);
        tabCount = (TextView) findViewById(R.id.tabCount);
        tabIcon = (ImageView) findViewById(R.id.tabIcon);

        if(attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomBar_TabView);
            String title = typedArray.getString(R.styleable.BottomBar_TabView_tabTitle);
            if(title != null) {
                tabTitle.setText(title);
            }
            int icon = typedArray.getResourceId(R.styleable.BottomBar_TabView_tabIcon, 0);
            if(icon != 0) {
                tabIcon.setImageResource(icon);
            }
            // The dimension arrives already converted to pixels, hence COMPLEX_UNIT_PX; 0 means
            // unset and keeps the layout's size.
            int size = typedArray.getDimensionPixelOffset(R.styleable.BottomBar_TabView_tabTitleSize, 0);
            if(size != 0) {
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            // The icon is shown unless the attribute is explicitly false.
            boolean vising = typedArray.getBoolean(R.styleable.BottomBar_TabView_tabIconVisible, true);
            tabIcon.setVisibility(vising ?  VISIBLE : GONE);
            // Read as a resource id so a colour selector can follow the selected state.
            int color = typedArray.getResourceId(R.styleable.BottomBar_TabView_tabTitleColor, 0);
            if(color != 0) {
                tabTitle.setTextColor(ContextCompat.getColorStateList(context, color));
            }
            typedArray.recycle();
        }

        // Applied last, so it replaces any background given in the XML attributes.
        setBackgroundResource(R.drawable.comm_tab_background);
    }

    public void setCount(int count) {
        // Counts above 99 display as "99+", e.g. 150 becomes "99+" and 7 stays "7"; zero or
        // negative counts still set the text but hide the badge.
        String text = count > 99 ? "99+" : String.valueOf(count);
        tabCount.setText(text);
        tabCount.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    /**
     * Returns the displayed text, so after setCount(150) it gives "99+", not the number.
     */
    public String getCount() {
        return tabCount.getText().toString();
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // The children get the state so their selectors update; the field backs isSelected, which
        // BottomMenuBar checks to tell a reselect from a new selection.
        tabTitle.setSelected(selected);
        tabIcon.setSelected(selected);
        isSelected = selected;
        super.setSelected(selected);
    }

    public ImageView getTabIcon() {
        return tabIcon;
    }

    public void setIcon(int resId) {
        tabIcon.setImageResource(resId);
    }

    public void setTitle(String title) {
        tabTitle.setText(title);
    }

    public void setTitleColor(@ColorRes int id) {
        tabTitle.setTextColor(ContextCompat.getColor(getContext(), id));
    }

    public void setTitleColorStateList(int id) {
        tabTitle.setTextColor(ContextCompat.getColorStateList(getContext(), id));
    }

    public void startRotation() {
        // Built once and reused: both axes scale from 1.0 to 0.9 and back to 1.0 together over 100
        // ms with linear timing.
        if (animatorSet == null) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.9f, 1.0f).setDuration(100); //水平方向缩放
            scaleXAnimator.setInterpolator(new LinearInterpolator());
            scaleXAnimator.setRepeatCount(0);
            scaleXAnimator.setRepeatMode(ValueAnimator.RESTART); //重新执行

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.9f, 1.0f).setDuration(100); //垂直方向缩放
            scaleYAnimator.setInterpolator(new LinearInterpolator());
            scaleYAnimator.setRepeatCount(0);
            scaleYAnimator.setRepeatMode(ValueAnimator.RESTART); //重新执行

            animatorSet  = new AnimatorSet();//组合动画
            animatorSet.play(scaleXAnimator).with(scaleYAnimator); //两个动画同时开始
        }
        // A tap during a running pulse is ignored rather than restarting it.
        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    public void stopRotation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * 设置角标的大小
     * @param isSmall
     */
    public void setNewIconSize(boolean isSmall) {
        // Deferred to the next global layout; the listener removes itself first so each call
        // resizes only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Both branches read dp_10 and differ only in rounding: getDimensionPixelOffset
                // truncates and getDimensionPixelSize rounds, so 10.5 px gives 10 or 11.
                int width = isSmall ? getResources().getDimensionPixelOffset(R.dimen.dp_10) : getResources().getDimensionPixelSize(R.dimen.dp_10);
                // 拿到当前的LayoutParams
                ViewGroup.LayoutParams originlayout = tabCount.getLayoutParams();
                // Width and height are set equal, making the badge square.
                originlayout.width = width;
                originlayout.height = width;
                tabCount.setLayoutParams(originlayout);
            }
        });
    }

    /**
     * Shows or hides the badge without touching its text, so it can override the visibility that
     * setCount chose.
     */
    public void setVisible(boolean isVisible) {
        tabCount.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
