/*
 * Fills a stub-inflated card with the on-site handling details of a PassportBean. onLayoutReady
 * looks up the child views and ties the group's visibility to the toggle's open or closed state,
 * so bind and expand depend on it having run first. bind either hides the whole card or folds it
 * and fills in the office's name, address, phone, hours, materials and source. The call button
 * dials the bean's landline.
 */
package com.renlevio.transport.driver.service.passport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.hjq.widget.layout.CustomViewStub;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CollpaseTextView;
import com.renlevio.transport.driver.service.entity.PassportBean;

import resources.R;

public class LiveSiteView extends CustomViewStub {

    public CollpaseTextView toggleView;
    public TextView nameView;
    public TextView addressView;
    public TextView mobileView;
    public TextView callView;
    public TextView dateView;
    public ExpandableTextView materialsView;
    public TextView sourceView;
    public Group group;

    public LiveSiteView(Context context) {
        super(context);
    }

    public LiveSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveSiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveSiteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutReady() {
        toggleView = findViewById(R.id.btnToggle);
        nameView = findViewById(R.id.tvName);
        addressView = findViewById(R.id.tvAddress);
        mobileView = findViewById(R.id.tvMobile);
        callView = findViewById(R.id.btnCall);
        dateView = findViewById(R.id.tvDate);
        materialsView = findViewById(R.id.tvNeedFiles);
        sourceView = findViewById(R.id.tvSource);
        group = findViewById(R.id.group);

        toggleView.setOnStateChangedListener(new CollpaseTextView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                // Only the views in the group follow the toggle; the views outside it stay visible
                // whether the card is folded or open.
                group.setVisibility(isOpen ? VISIBLE : GONE);
            }
        });
    }

    /**
     * A getOnSiteHandle value of 0 shows the card and folds it. Any other value hides the card and
     * returns before any text is set, so the hidden views keep the previous bean's text.
     */
    public void bind(final PassportBean bean) {
        // 是否到现场办理
        if (bean.getOnSiteHandle()==0) {
            setVisibility(VISIBLE);
            toggleView.fold();
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        nameView.setText(bean.getOrganizationName());
        addressView.setText(bean.getHandlePlace());
        mobileView.setText(bean.getLandLine());
        // The call button is shown only when a landline exists, but the click listener is attached
        // either way, capturing the bean passed to this bind.
        callView.setVisibility(StringUtil.isEmpty(bean.getLandLine())?GONE:VISIBLE);
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dial(bean,v);
            }
        });
        dateView.setText(bean.getWorkTime());
        // A null materials value becomes an empty string before it reaches the expandable text
        // view.
        materialsView.setContent(bean.getOnSiteMaterials()==null?"":bean.getOnSiteMaterials());
        // The source line is hidden when the source is empty; otherwise it shows the fixed prefix
        // followed by the source text.
        if (StringUtil.isEmpty(bean.getOnSiteSource())) {
            sourceView.setVisibility(GONE);
        } else {
            sourceView.setVisibility(VISIBLE);
            sourceView.setText("来源于  "+ bean.getOnSiteSource());
        }

    }

    private void dial(PassportBean bean, View v) {
        AndroidUtil.showDial(getContext(), bean.getLandLine());
    }

    /**
     * Opens the toggle from outside the card; it relies on onLayoutReady having set toggleView.
     */
    public void expand(){
        toggleView.open();
    }
}
