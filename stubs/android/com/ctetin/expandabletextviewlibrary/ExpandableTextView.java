// Stand-in for ExpandableTextView (MZCretin, not served here): shows long content folded to a few
// lines with a "全文" link, tapping toggles between folded and full ("收起").
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {
    private static final int FOLD_LINES = 4;
    private static final String EXPAND_TEXT = "全文";
    private static final String CONTRACT_TEXT = "收起";
    private static final String ELLIPSIS = "...";

    private String content = "";
    private boolean expanded;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Folding settings in attrs are only passed to the superclass, so the fold is always four
     * lines, while the library can read its line limit from layout attributes.
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    public void setContent(String content) {
        // The content is shown as plain text, and only the fold link is clickable, while the
        // library can also turn links and mentions in it into clickable spans.
        this.content = content == null ? "" : content;
        this.expanded = false;
        if (getWidth() > 0) {
            render();
        } else {
            setText(this.content);
            post(new Runnable() {
                @Override
                public void run() {
                    render();
                }
            });
        }
    }

    private void render() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            setText(content);
            return;
        }
        StaticLayout layout = new StaticLayout(content, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getLineCount() <= FOLD_LINES) {
            setText(content);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String link;
        if (expanded) {
            builder.append(content).append(' ');
            link = CONTRACT_TEXT;
        } else {
            int end = layout.getLineEnd(FOLD_LINES - 1);
            int cut = Math.max(layout.getLineStart(FOLD_LINES - 1), end - ELLIPSIS.length() - EXPAND_TEXT.length() - 1);
            builder.append(content, 0, cut).append(ELLIPSIS);
            link = EXPAND_TEXT;
        }
        int start = builder.length();
        builder.append(link);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                expanded = !expanded;
                render();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF6063"));
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
