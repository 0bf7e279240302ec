// Stand-in for com.hjq.shape.view.ShapeEditText (ShapeView library, not served by any registry): an edit text whose background is drawn from the shape_* attributes.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.builder.TextColorBuilder;

public class ShapeEditText extends AppCompatEditText {

    private ShapeDrawableBuilder mShapeDrawableBuilder;
    private TextColorBuilder mTextColorBuilder;

    public ShapeEditText(Context context) {
        super(context);
        initShape(null);
    }

    public ShapeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initShape(attrs);
    }

    public ShapeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initShape(attrs);
    }

    private void initShape(AttributeSet attrs) {
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
        // without shape attributes the view keeps the background the layout gave it
        if (mShapeDrawableBuilder.isFromAttributes()) {
            mShapeDrawableBuilder.intoBackground();
        }
        mTextColorBuilder = new TextColorBuilder(this, attrs);
        if (mTextColorBuilder.isFromAttributes()) {
            mTextColorBuilder.intoTextColor();
        }
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }

    public TextColorBuilder getTextColorBuilder() {
        return mTextColorBuilder;
    }
}
