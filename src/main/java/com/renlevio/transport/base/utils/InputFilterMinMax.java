/*
 * Android input filter that builds the text an edit would produce and keeps the edit only if that
 * text parses as a float within the inclusive bounds given to the constructor.
 */
package com.renlevio.transport.base.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 限制输入框中的数值范围 [min, max]。
 * 输入后的结果超出范围或不是数字时拒绝本次输入；删除操作总是允许（空输入交给提交时检查）。
 */
public class InputFilterMinMax implements InputFilter {

    private final float min;
    private final float max;

    public InputFilterMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 删除字符不做限制
        if (end <= start) {
            return null;
        }
        // The candidate is the old text before dstart, then the inserted slice, then the old text
        // after dend, so a replaced selection is checked as a whole.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        try {
            float value = Float.parseFloat(result);
            if (value >= min && value <= max) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        // An empty string tells the framework to drop the inserted characters, while null keeps
        // the edit as typed; text that doesn't parse, or is out of range, ends up here.
        return "";
    }
}
