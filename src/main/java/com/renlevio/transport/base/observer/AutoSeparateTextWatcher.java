/*
 * Reformats an EditText's content as the user types, regrouping its non-separator characters by
 * the rules array and putting the cursor back after the same number of characters.
 * afterTextChanged strips separators, rebuilds the text with format, writes it back under the
 * formatting flag and then restores the selection.
 */
package com.renlevio.transport.base.observer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入时按规则自动分组插入分隔符，例如手机号按 {3, 4, 4} 显示为 "138 0013 8000"。
 * 读取内容时需自行去掉分隔符。
 */
public class AutoSeparateTextWatcher implements TextWatcher {

    private final EditText editText;
    private int[] rules = new int[]{3, 4, 4};
    private char separator = ' ';
    /**
     * True while this watcher writes the formatted text back, so the nested afterTextChanged call
     * returns at once instead of formatting again.
     */
    private boolean formatting;

    public AutoSeparateTextWatcher(EditText editText) {
        this.editText = editText;
    }

    /** 每组的长度，最后一组之后不再插入分隔符 */
    public void setRules(int[] rules) {
        this.rules = rules;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        int cursor = editText.getSelectionEnd();
        // 光标前的有效字符数
        int digitsBeforeCursor = 0;
        StringBuilder raw = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == separator) {
                continue;
            }
            // Characters before the cursor are counted without separators, so the cursor can be
            // placed by content rather than by raw index.
            if (i < cursor) {
                digitsBeforeCursor++;
            }
            raw.append(c);
        }
        String formatted = format(raw.toString());
        // Nothing to change; skipping the replace also leaves the cursor where it is.
        if (formatted.equals(text)) {
            return;
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        // 按有效字符数把光标放回原位
        int position = 0;
        int counted = 0;
        // Walks the new text until as many non-separator characters have passed; with rules {3, 4,
        // 4} and 4 digits before the cursor, position ends at 5, right after "138 0".
        while (position < formatted.length() && counted < digitsBeforeCursor) {
            if (formatted.charAt(position) != separator) {
                counted++;
            }
            position++;
        }
        editText.setSelection(Math.min(position, editText.getText().length()));
    }

    private String format(String raw) {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        // Each rule takes the next group, cut short when the text runs out; characters left after
        // the last rule are appended with no separator, so raw 1380013800099 under {3, 4, 4} gives
        // "138 0013 800099".
        for (int i = 0; i < rules.length && index < raw.length(); i++) {
            int end = Math.min(index + rules[i], raw.length());
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(raw, index, end);
            index = end;
        }
        if (index < raw.length()) {
            builder.append(raw.substring(index));
        }
        return builder.toString();
    }
}
