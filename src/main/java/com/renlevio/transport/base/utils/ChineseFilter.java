/*
 * Rejects any typed or pasted text unless every character is a common CJK ideograph.
 */
package com.renlevio.transport.base.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 在edittext的setFilters方法里加入InputFilter对象，可以拦截并处理edittext里的字符串。
 */

public class ChineseFilter implements InputFilter {
    // 中文文字的正则表达式
    private static final Pattern REGULAR_PATTERN = Pattern.compile("[\u4e00-\u9fa5]+");


    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // Empty input fails the "+" pattern and becomes "", so deletions still work.
        boolean isChinese = REGULAR_PATTERN.matcher(source.toString()).matches();
        if (!isChinese) {
            return "";
        }
        return null;
    }
}
