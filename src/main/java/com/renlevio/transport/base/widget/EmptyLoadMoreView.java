/*
 * Supplies the views for a BaseQuickAdapter load-more footer, built from the library's standard
 * layout. Its end-of-list hint has configurable text, colour and size. Each getter looks up one
 * child of the inflated root by id. getLoadEndView also restyles its hint and shows it only when
 * enabled, so by default the footer shows nothing once the end is reached.
 */
package com.renlevio.transport.base.widget;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;

public class EmptyLoadMoreView extends BaseLoadMoreView {
    private String noMoreDataTip = "";
    /**
     * Resolved once from the application context when the object is created, so that context must
     * already exist by then.
     */
    private int noMoreDataTextColor = BaseApplication.getMyAppContext().getColor(android.R.color.darker_gray);
    /**
     * Applied in sp units.
     */
    private int noMoreDataTextSize = 12;
    private boolean showLoadEndView = false;

    @NonNull
    @Override
    public View getLoadComplete(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.load_more_load_complete_view);
    }

    @NonNull
    @Override
    public View getLoadEndView(@NonNull BaseViewHolder baseViewHolder) {
        View view = baseViewHolder.getView(R.id.load_more_load_end_view);
        // The hint child is optional in the layout; without it, only the visibility below is
        // applied.
        TextView loadEndHintView = view.findViewById(R.id.load_more_endHintView);
        if (null != loadEndHintView) {
            loadEndHintView.setText(noMoreDataTip);
            loadEndHintView.setTextColor(noMoreDataTextColor);
            loadEndHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, noMoreDataTextSize);
        }
        // GONE rather than INVISIBLE, so a hidden end view takes up no space.
        view.setVisibility(showLoadEndView ? View.VISIBLE : View.GONE);
        return view;
    }

    @NonNull
    @Override
    public View getLoadFailView(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.load_more_load_fail_view);
    }

    @NonNull
    @Override
    public View getLoadingView(@NonNull BaseViewHolder baseViewHolder) {
        return baseViewHolder.getView(R.id.load_more_loading_view);
    }

    @NonNull
    @Override
    public View getRootView(@NonNull ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.brvah_quick_view_load_more, viewGroup, false);
    }

    /**
     * These setters only store values; they take effect the next time the end view is requested.
     */
    public void setNoMoreDataTextColor(@ColorInt int noMoreDataTextColor) {
        this.noMoreDataTextColor = noMoreDataTextColor;
    }

    public void setNoMoreDataTextSize(int noMoreDataTextSize) {
        this.noMoreDataTextSize = noMoreDataTextSize;
    }

    public void setNoMoreDataTip(String noMoreDataTip) {
        this.noMoreDataTip = noMoreDataTip;
    }

    public void setShowLoadEndView(boolean showLoadEndView) {
        this.showLoadEndView = showLoadEndView;
    }
}
