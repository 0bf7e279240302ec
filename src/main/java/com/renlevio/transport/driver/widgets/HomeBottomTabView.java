/*
 * A BottomTabView subclass that passes all four constructor forms straight to the base class. Its
 * overrides of initView and setSelected call the base behavior, and initView additionally builds
 * wrap-content RelativeLayout parameters with a center-in-parent rule.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renlevio.transport.base.widget.BottomTabView;

public class HomeBottomTabView extends BottomTabView {

    public HomeBottomTabView(Context context) {
        super(context);
    }

    public HomeBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeBottomTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ImageView tabIcon;


    /**
     * Base initialization runs first, and the layout parameters are built after it.
     */
    @Override
    public void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
