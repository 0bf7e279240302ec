/*
 * Shows search history entries and starts a search when one is tapped, through whichever host is
 * set: a SearchHistoryFragment whose activity is a HomeSearchActivity, a MorePlSearchListActivity,
 * or both.
 */
package app.adapter;

import android.os.Build;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.ui.activity.HomeSearchActivity;
import com.dorrivik.ymsh.ui.activity.MorePlSearchListActivity;
import app.home.SearchHistoryFragment;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter2<String, BaseViewHolder2> {
    /**
     * Either host field may stay null; each one that is set handles the tap.
     */
    public SearchHistoryFragment searchFragment;
    public MorePlSearchListActivity searchActivity;

    public SearchHistoryAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder2 helper, final String item) {
        helper.setText(R.id.adapter_auto_complete_text, item);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                if (searchFragment != null) {
                    // This path reads the keyword from the fragment's associationAdapter at the
                    // same position, not from this row's item, then calls searchKeyword and
                    // searchWithHistory with true; the host activity must be a HomeSearchActivity
                    // for the casts.
                    int postion = helper.getAdapterPosition();

                    ((HomeSearchActivity) searchFragment.getActivity()).searchKeyword("" + searchFragment.associationAdapter.getItem(postion));
                    ((HomeSearchActivity) searchFragment.getActivity()).searchWithHistory(Boolean.TRUE, "" + searchFragment.associationAdapter.getItem(postion));
                }

                if (searchActivity != null) {
                    // The activity path searches with the row's own text.
                    searchActivity.searchKeyword(item);
                }
            }
        });
    }
}
