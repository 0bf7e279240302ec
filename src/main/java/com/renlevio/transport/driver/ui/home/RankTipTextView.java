/*
 * Subclasses MarqueeTextView with the three standard view constructors, each of which only calls
 * its parent. onDraw also just calls the parent, so the view draws exactly as MarqueeTextView
 * does.
 */
package com.renlevio.transport.driver.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xin.marquee.text.view.MarqueeTextView;

public class RankTipTextView extends MarqueeTextView {

    public RankTipTextView(@Nullable Context context) {
        super(context);
    }

    public RankTipTextView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RankTipTextView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
    }
}
