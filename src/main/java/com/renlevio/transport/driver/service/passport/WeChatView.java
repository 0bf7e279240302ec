/*
 * Fills a stub-inflated card with the official-account details of a PassportBean. onLayoutReady
 * looks up the views and ties the group's visibility to the toggle's open or closed state. bind
 * then either hides the card or folds it and fills in the name, the steps and an optional source.
 * expand opens the toggle and, like bind, needs onLayoutReady to have run first.
 */
package com.renlevio.transport.driver.service.passport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CollpaseTextView;
import com.renlevio.transport.driver.service.entity.PassportBean;

import resources.R;

public class WeChatView extends CustomViewStub {

    public CollpaseTextView toggleView;
    public TextView nameView;
    public ExpandableTextView stepsView;
    public TextView sourceView;
    public Group group;

    public WeChatView(Context context) {
        super(context);
    }

    public WeChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WeChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutReady() {
        toggleView = findViewById(R.id.btnToggle);
        nameView = findViewById(R.id.tvName);
        stepsView = findViewById(R.id.tvNeedFiles);
        sourceView = findViewById(R.id.tvSource);
        group = findViewById(R.id.group);

        toggleView.setOnStateChangedListener(new CollpaseTextView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                group.setVisibility(isOpen ? VISIBLE : GONE);
            }
        });
    }

    /**
     * A getWxOfficialAccount value of 0 shows the card and folds it. Any other value hides the
     * card and returns without touching the text views.
     */
    public void bind(final PassportBean bean) {
        // 是否有公众号
        if (bean.getWxOfficialAccount()==0) {
            setVisibility(VISIBLE);
            toggleView.fold();

        } else {
            setVisibility(GONE);
            return;
        }

        nameView.setText(bean.getWebsiteName());
        // A null steps value becomes an empty string before it reaches the expandable text view.
        stepsView.setContent(bean.getWxOperationStep()==null?"":bean.getWxOperationStep());
        // The source line is hidden when the source is empty; otherwise it gets the fixed prefix
        // in front of the source.
        if (StringUtil.isEmpty(bean.getWxSource())) {
            sourceView.setVisibility(GONE);
        } else {
            sourceView.setVisibility(VISIBLE);
            sourceView.setText("来源于  "+ bean.getWxSource());
        }
    }

    public void expand(){
        toggleView.open();
    }
}
