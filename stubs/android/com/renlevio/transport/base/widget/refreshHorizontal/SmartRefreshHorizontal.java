// Stand-in for the sideways pull-to-refresh layout of SmartRefreshLayout (its horizontal module is served by no
// registry here): the served SmartRefreshLayout itself, so paging, refresh and load-more work, pulled vertically.
package com.renlevio.transport.base.widget.refreshHorizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SmartRefreshHorizontal extends SmartRefreshLayout {

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
