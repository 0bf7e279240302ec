/*
 * A rolling-digit text view that starts at 0, applies new text after an 800 ms delay and hides
 * itself while its text is empty. setTextDelayed posts the update, and updateVisibility then
 * switches the view between GONE and VISIBLE.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.yy.mobile.rollingtextview.RollingTextView;

public class MineTextView extends RollingTextView {

    public MineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDigits();
    }

    public MineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDigits();
    }

    public MineTextView(Context context) {
        super(context);
        initDigits();
    }

    /**
     * Registers the digits 0–9 as the roll order and shows 0 as the starting value; all three
     * constructors call it.
     */
    public void initDigits() {
        addCharOrder("0123456789");
        setText("0", false);
    }

    public final boolean isTextEmpty() {

        if (!TextUtils.isEmpty(getText())) {
            return false;
        }

        return true;
    }

    /**
     * 设置文字，并根据自身内容是否为空，决定是否显示自身
     *
     * @param text 文字内容
     */
    public void setTextDelayed(final CharSequence text) {

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The comparison runs when the posted task fires, against the text at that moment,
                // so an update that already matches is skipped.
                if (TextUtils.equals(text,getText())){
                    return;
                }

                setText(text, true);

                refreshVisibility(MineTextView.this);

            }
        },800);

    }

    public static void refreshVisibility(MineTextView view) {

        view.updateVisibility();

    }

    public final void updateVisibility() {

        if (isTextEmpty()) {

            // Visibility is set only when it differs from the current state.
            if (getVisibility() != View.GONE) {

                setVisibility(View.GONE);

            }

        } else {

            if (getVisibility() != View.VISIBLE) {

                setVisibility(View.VISIBLE);

            }

        }

    }


}
