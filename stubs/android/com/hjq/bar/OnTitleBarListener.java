// Stand-in for com.hjq.bar.OnTitleBarListener (TitleBar library, not served by any registry): clicks on the title bar's left, title and right views.
package com.hjq.bar;

public interface OnTitleBarListener {

    /** the left view (usually back) was clicked */
    default void onLeftClick(TitleBar titleBar) {
    }

    /** the title was clicked */
    default void onTitleClick(TitleBar titleBar) {
    }

    /** the right view was clicked */
    default void onRightClick(TitleBar titleBar) {
    }
}
