/*
 * Fills a stub-inflated card with the website-handling details of a PassportBean. onLayoutReady
 * looks up the views and ties the group's visibility to the toggle's open or closed state. bind
 * then either hides the card or folds it, fills in the site's name, address, steps and source, and
 * makes the address tappable. A tap opens the address in BrowserActivity, and a long press copies
 * it to the clipboard.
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
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CollpaseTextView;
import com.renlevio.transport.driver.service.entity.PassportBean;

import resources.R;

public class WebSiteView extends CustomViewStub {

    public CollpaseTextView toggleView;
    public TextView nameView;
    public TextView addressView;
    public ExpandableTextView stepsView;
    public TextView sourceView;
    public Group group;

    public WebSiteView(Context context) {
        super(context);
    }

    public WebSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSiteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WebSiteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutReady() {
        toggleView = findViewById(R.id.btnToggle);
        nameView = findViewById(R.id.tvName);
        addressView = findViewById(R.id.tvWebSite);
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
     * A getWebsiteHandle value of 0 shows the card and folds it. Any other value hides the card
     * and returns before any text or listener is set.
     */
    public void bind(final PassportBean bean) {
        // 是否可在网站办理
        if (bean.getWebsiteHandle()==0) {
            setVisibility(VISIBLE);
            toggleView.fold();

        } else {
            setVisibility(GONE);
            return;
        }
        nameView.setText(bean.getWebsiteName());
        addressView.setText(bean.getWebsiteAddress());
        // A null steps value becomes an empty string before it reaches the expandable text view.
        stepsView.setContent(bean.getWebsiteOperationStep()==null?"":bean.getWebsiteOperationStep());
        if (StringUtil.isEmpty(bean.getWebsiteSource())) {
            sourceView.setVisibility(GONE);
        } else {
            sourceView.setVisibility(VISIBLE);
            sourceView.setText("来源于  "+ bean.getWebsiteSource());
        }
        // Both address listeners are replaced on each bind that shows the card, so a tap or long
        // press acts on the bean most recently bound.
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebsite(bean,v);
            }
        });
        // A long press copies the address and consumes the event only when an address exists.
        // Returning false when there is none leaves the press to default handling.
        addressView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!StringUtil.isEmpty(bean.getWebsiteAddress())) {
                    AndroidUtil.clipboardCopyText(v.getContext(), bean.getWebsiteAddress());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Drops taps that AndroidUtil.isFastDoubleClick flags, as well as taps when there is no
     * address; any other tap opens the address in BrowserActivity.
     */
    private void openWebsite(PassportBean bean, View v) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        } else if (StringUtil.isEmpty(bean.getWebsiteAddress())) {
            return;
        }
        BrowserActivity.start(getContext(), bean.getWebsiteAddress());
    }

    /**
     * Opens the toggle from outside the card; toggleView is only set once onLayoutReady has run.
     */
    public void expand(){
        toggleView.open();
    }
}
