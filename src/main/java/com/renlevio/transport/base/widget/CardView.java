/*
 * Builds a tile that centers an inflated icon-and-title layout inside itself, with a badge text
 * view for counts. Each constructor funnels into initView, which inflates the layout, caches the
 * title, icon and badge views, and then applies any XML attributes for title, icon, badge
 * background, padding, icon-to-title spacing, text size and text color. The public setters and
 * getters work on those cached views, so they rely on initView having run during construction.
 */
package com.renlevio.transport.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.renlevio.transport.base.R;

public class CardView extends RelativeLayout {
    private TextView textView;
    private ImageView iconView;
    /**
     * Badge view: setNewCount shows a number in it and showNewView shows it empty; both hide it
     * with GONE.
     */
    private TextView newView;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here with a null attribute set or a zero default style
     * attribute.
     */
    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Only callable on API 21 and above, where the four-argument RelativeLayout constructor
     * exists.
     */
    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public CardView(Context context, AttributeSet attrs, int defStyleAttr,
                    int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {

        // Clipping is turned off so children of the inflated layout may draw beyond this view's
        // bounds and padding instead of being cut off.
        setClipChildren(false);
        setClipToPadding(false);

        // Inflated with attachToRoot false so it can be added below with its own wrap-content,
        // centered parameters rather than the layout file's root parameters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_layout_cardview, this, false);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, the value a verb rule such as CENTER_IN_PARENT needs.
        lp.addRule(CENTER_IN_PARENT, -1);
        addView(view, lp);
        setBackgroundResource(R.drawable.comm_transparent_selector);
        // These lookups search the whole tree, so they find the views inside the layout just
        // added.
        textView = findViewById(R.id.textView);
        iconView = findViewById(R.id.icon);
        newView = findViewById(R.id.newview);
        // With no attributes, as when built from code, padding stays as the superclass set it and
        // no styling is applied.
        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Comm_CardView);
            String title = typedArray.getString(R.styleable.Comm_CardView_cardtitle);
            if (null != title) {
                setTitle(title);
            }
            // A resource id of 0 means the attribute was absent, so the layout's own icon is kept.
            int iconResId = typedArray.getResourceId(R.styleable.Comm_CardView_cardicon, 0);
            if (0 != iconResId) {
                iconView.setImageResource(iconResId);
            }
            if (typedArray.hasValue(R.styleable.Comm_CardView_cardNewsBgRes)) {
                int drawableId = typedArray.getResourceId(R.styleable.Comm_CardView_cardNewsBgRes, 0);
                if (0 != drawableId) {
                    newView.setBackgroundResource(drawableId);
                }
            }
            // Vertical sides fall back to paddingVertical, then to dp_10; horizontal sides fall
            // back to paddingHorizontal, then to 0; an explicit single side wins. Example: only
            // paddingTop of 4px gives top 4, bottom dp_10, left 0, right 0.
            int defaultPadding = getResources().getDimensionPixelSize(R.dimen.dp_10);
            int vPadding = typedArray.hasValue(R.styleable.Comm_CardView_android_paddingVertical) ?
                    typedArray.getDimensionPixelSize(R.styleable.Comm_CardView_android_paddingVertical, defaultPadding) : defaultPadding;
            int tPadding = typedArray.hasValue(R.styleable.Comm_CardView_android_paddingTop) ?
                    typedArray.getDimensionPixelSize(R.styleable.Comm_CardView_android_paddingTop, defaultPadding) : vPadding;
            int bPadding = typedArray.hasValue(R.styleable.Comm_CardView_android_paddingBottom) ?
                    typedArray.getDimensionPixelSize(R.styleable.Comm_CardView_android_paddingBottom,defaultPadding) : vPadding;
            int hPadding = typedArray.hasValue(R.styleable.Comm_CardView_android_paddingHorizontal) ?
                    typedArray.getDimensionPixelSize(R.styleable.Comm_CardView_android_paddingHorizontal, defaultPadding) : 0;
            int leftPadding = typedArray.hasValue(R.styleable.Comm_CardView_android_paddingLeft) ?
                    typedArray.getDimensionPixelSize(R.styleable.Comm_CardView_android_paddingLeft, 0) :  hPadding;
            int rightPadding = typedArray.hasValue(R.styleable.Comm_CardView_android_paddingRight) ?
                    typedArray.getDimensionPixelSize(R.styleable.Comm_CardView_android_paddingRight, 0) :  hPadding;
            setPadding(leftPadding, tPadding, rightPadding, bPadding);
            // -1 marks "not set", so an explicit 0 still clears the title's top margin. The cast
            // requires the title's parent to give it margin-capable layout params.
            int drawablePadding = typedArray.getDimensionPixelSize(R.styleable.Comm_CardView_carddrawablepadding, -1);
            if (drawablePadding > -1) {
                MarginLayoutParams lp2 = (MarginLayoutParams) textView.getLayoutParams();
                lp2.topMargin =  drawablePadding;
                textView.setLayoutParams(lp2);
            }
            // getDimension already returns pixels, so the size is applied in PX to avoid scaling
            // it twice; 0 means not set.
            float textSize = typedArray.getDimension(R.styleable.Comm_CardView_cardtextsize, 0);
            if(textSize != 0){
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            // -1 is used as the "not set" marker for the color.
            int textColor = typedArray.getColor(R.styleable.Comm_CardView_cardtextcolor, -1);
            if(textColor != -1){
                textView.setTextColor(textColor);
            }
            // Recycled only after every attribute has been read; the array must not be touched
            // afterwards.
            typedArray.recycle();
        }
    }

    public void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    public void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public Drawable getDrawable() {
        return iconView.getDrawable();
    }

    public CharSequence getTitle() {
        return textView.getText();
    }

    public void setTitle(CharSequence title) {
        textView.setText(title);
    }

    /**
     * A count of zero or less hides the badge; a positive count shows it with the number as text.
     */
    public void setNewCount(int count) {
        if (count > 0) {
            newView.setVisibility(VISIBLE);
            newView.setText(String.valueOf(count));
        } else {
            newView.setVisibility(GONE);
        }
    }

    public void showNewView(boolean visible) {
         // Clearing the text lets the badge appear without a stale count.
         newView.setText("");
        newView.setVisibility(visible ? VISIBLE : GONE);
    }
}
