// Stand-in for com.hjq.widget.view.RegexEditText (AndroidProject "widget" module, not published): an EditText that only takes input matching a regular expression.
package com.hjq.widget.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.hjq.attrs.NamedAttrs;

import java.util.regex.Pattern;

/**
 * The expression comes from app:inputRegex, from app:regexType (mobile, chinese, english, count,
 * name, nonnull) or from {@link #setInputRegex(String)}; an edit whose result would not match is
 * refused. Extra filters are added with {@link #addFilters(InputFilter)}.
 */
public class RegexEditText extends AppCompatEditText implements InputFilter {

    /** 手机号（只能以 1 开头） */
    public static final String REGEX_MOBILE = "[1]\\d{0,10}";
    /** 中文（普通的中文字符） */
    public static final String REGEX_CHINESE = "[\\u4e00-\\u9fa5]*";
    /** 英文（大写和小写的英文） */
    public static final String REGEX_ENGLISH = "[a-zA-Z]*";
    /** 计数（非 0 开头的数字） */
    public static final String REGEX_COUNT = "[1-9]\\d*";
    /** 用户名（中文、英文、数字） */
    public static final String REGEX_NAME = "[[\\u4e00-\\u9fa5]|[a-zA-Z]|\\d]*";
    /** 非空格的字符（不能输入空格） */
    public static final String REGEX_NONNULL = "\\S+";

    private Pattern mPattern;

    public RegexEditText(Context context) {
        this(context, null);
    }

    public RegexEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NamedAttrs a = new NamedAttrs(context, attrs, "inputRegex", "regexType");
        if (a.hasValue("inputRegex")) {
            setInputRegex(a.getString("inputRegex"));
        } else if (a.hasValue("regexType")) {
            switch (a.getInt("regexType", 0)) {
                case 0x01:
                    setInputRegex(REGEX_MOBILE);
                    break;
                case 0x02:
                    setInputRegex(REGEX_CHINESE);
                    break;
                case 0x03:
                    setInputRegex(REGEX_ENGLISH);
                    break;
                case 0x04:
                    setInputRegex(REGEX_COUNT);
                    break;
                case 0x05:
                    setInputRegex(REGEX_NAME);
                    break;
                case 0x06:
                    setInputRegex(REGEX_NONNULL);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
    }

    public boolean hasInputType(int type) {
        return (getInputType() & type) != 0;
    }

    public void addInputType(int type) {
        setInputType(getInputType() | type);
    }

    public void removeInputType(int type) {
        setInputType(getInputType() & ~type);
    }

    public void setInputRegex(String regex) {
        if (regex == null || regex.isEmpty()) {
            return;
        }
        mPattern = Pattern.compile(regex);
        addFilters(this);
        if (REGEX_MOBILE.equals(regex) || REGEX_COUNT.equals(regex)) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public String getInputRegex() {
        return mPattern == null ? null : mPattern.pattern();
    }

    /** adds a filter after the ones already set (a filter that is already there is not added again) */
    public void addFilters(InputFilter filter) {
        if (filter == null) {
            return;
        }
        InputFilter[] old = getFilters();
        for (InputFilter f : old) {
            if (f == filter) {
                return;
            }
        }
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        setFilters(filters);
    }

    public void clearFilters() {
        setFilters(new InputFilter[0]);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (mPattern == null) {
            return source;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // deleting everything is always allowed
        if (result.isEmpty()) {
            return source;
        }
        return mPattern.matcher(result).matches() ? source : "";
    }
}
