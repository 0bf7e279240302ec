/*
 * A labelled input row: a title, a regex-filtered edit field and a unit text, configured from XML
 * attributes. initAttrs runs from every constructor and looks up the child views, so it must run
 * before any setter that uses them. Attributes cover the hint, prefix, unit and title; a
 * right-hand drawable and its tint on the unit view; the input type; a maximum length; and an
 * input pattern. The pattern is given either as a custom regex or as a numbered preset.
 */
package com.renlevio.transport.driver.service.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.widget.view.RegexEditText;
import com.hjq.widget.view.SmartTextView;
import com.renlevio.transport.base.widget.RequiredTextView;

import support.DrawableSupport;

import com.renlevio.transport.driver.R;

public class InputItemView extends FrameLayout {
    public RequiredTextView titleView;
    public RegexEditText inputView;
    public SmartTextView unitView;
    /**
     * Stored so that a drawable passed to setRightDrawable later gets the same tint as the one
     * already shown.
     */
    public int rightDrawableTint = Color.TRANSPARENT;

    public InputItemView(@NonNull Context context) {
        super(context);
        // With no attributes only inflation and the view lookups do real work; title, hint and
        // unit are then set to null.
        initAttrs(null);
    }

    public InputItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public InputItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    public InputItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    public void initAttrs(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.ser_layout_input_item, this, true);
        titleView = findViewById(R.id.tvTitle);
        inputView = findViewById(R.id.inputView);
        unitView = findViewById(R.id.tvUnit);
        // These start as null, so the four setters at the end run even when attrs is null.
        String pre = null, hint = null, title = null, unit = null;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Ser_InputView);
            hint = typedArray.getString(R.styleable.Ser_InputView_ser_hint);
            pre = typedArray.getString(R.styleable.Ser_InputView_ser_prefix);
            unit = typedArray.getString(R.styleable.Ser_InputView_ser_unit);
            title = typedArray.getString(R.styleable.Ser_InputView_ser_titletext);
            // The tint is read before the drawable, so setRightDrawable applies the XML tint
            // rather than the transparent default.
            if (typedArray.hasValue(R.styleable.Ser_InputView_ser_right_drawableTint)) {
                setRightDrawableTint(typedArray.getColor(R.styleable.Ser_InputView_ser_right_drawableTint, 0));
            }
            if (typedArray.hasValue(R.styleable.Ser_InputView_ser_right_drawable)) {
                int drawableRes = typedArray.getResourceId(R.styleable.Ser_InputView_ser_right_drawable, 0);
                setRightDrawable(DrawableSupport.getDrawable(getContext(), drawableRes));
            }
            if (typedArray.hasValue(R.styleable.Ser_InputView_android_inputType)) {
                int inputType = typedArray.getInt(R.styleable.Ser_InputView_android_inputType, 0);
                inputView.setInputType(inputType);
            }
            if (typedArray.hasValue(R.styleable.Ser_InputView_android_maxLength)) {
                // -1 is the fallback, and any negative value adds no filter; 0 still adds a filter
                // with a length of 0.
                int maxLength = typedArray.getInt(R.styleable.Ser_InputView_android_maxLength, -1);
                if (maxLength >= 0) {
                    inputView.addFilters(new InputFilter.LengthFilter(maxLength));
                }
            }
            // 自定义正则
            if (typedArray.hasValue(R.styleable.Ser_InputView_ser_inputRegex)) {
                // A custom regex wins: the numbered preset is read only when ser_inputRegex is
                // absent.
                String inputRegex = typedArray.getString(R.styleable.Ser_InputView_ser_inputRegex);
                inputView.setInputRegex(inputRegex);
            } else if (typedArray.hasValue(R.styleable.Ser_InputView_ser_regexType)) {
                int type = typedArray.getInt(R.styleable.Ser_InputView_ser_regexType, 0);
                // Type 0 and any number outside 1 to 9 set no pattern.
                switch (type) {
                    case 0: // 所有:全部
                        break;
                    case 1: // 手机号
                        // Read as a whole-string pattern, it allows a leading 1 and up to 10 more
                        // digits, so "13" matches and "23" does not.
                        inputView.setInputRegex( "[1]\\d{0,10}");
                        break;
                    case 2: // 中文:全汉字
                        inputView.setInputRegex( "[\\u4e00-\\u9fa5]*");
                        break;
                    case 3: // 英文:全英文
                        inputView.setInputRegex( "[a-zA-Z]*");
                        break;
                    case 4: // 数字:全数字
                        inputView.setInputRegex( "\\d*");
                        break;
                    case 5: // 非零正整数
                        inputView.setInputRegex( "[1-9]\\d*");
                        break;
                    case 6: // 数字、中文、英文
                        inputView.setInputRegex( "[[\\u4e00-\\u9fa5]|[a-zA-Z]|\\d]*");
                        break;
                    case 7: // 除空字符以外
                        inputView.setInputRegex( "\\S+");
                        break;
                    case 8: // 金额(精确到分)
                        // Read as a whole-string pattern, it accepts "0", "0." and "0.05", or a
                        // number without a leading zero with up to 41 integer digits and two
                        // decimals. So "12.34" and "12." match, while "012" and "12.345" do not.
                        inputView.setInputRegex( "(([0]|(0[.]\\d{0,2}))|([1-9]\\d{0,40}(([.]\\d{0,2})?)))");
                        break;
                    case 9: // 0或正整数
                        // Either a lone "0" or digits without a leading zero: "0" and "105" match,
                        // "05" does not.
                        inputView.setInputRegex( "[0]|[1-9]\\d*");
                        break;
                }
            }
            // The TypedArray is obtained only inside this branch, so it is recycled here.
            typedArray.recycle();
        }
        // Applied after the branch, so the values read from XML, or nulls, always reach the views.
        titleView.setPreFix(pre);
        titleView.setText(title);
        inputView.setHint(hint);
        unitView.setText(unit);
    }

    public InputItemView setRightDrawable(Drawable drawable) {
        DrawableSupport.setDrawableTint(drawable, rightDrawableTint);
        DrawableSupport.setCompoundDrawable(unitView, drawable, Gravity.RIGHT);
        return this;
    }

    public InputItemView setRightDrawableTint(int tint) {
        this.rightDrawableTint = tint;
        DrawableSupport.setDrawableTint(DrawableSupport.getCompoundDrawable(unitView, Gravity.RIGHT), tint);
        return this;
    }

    public String getHintText() {
        return inputView.getHint().toString();
    }

    public String getInputText() {
        return inputView.getText().toString();
    }

    public void setInputText(CharSequence text) {
        inputView.setText(text);
    }
}
