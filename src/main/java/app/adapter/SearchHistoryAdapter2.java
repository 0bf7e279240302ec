/*
 * Shows stored search keywords as a list and, on tap, runs a search for the tapped keyword through
 * the hosting HomeSearchActivity.
 */
package app.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.ui.activity.HomeSearchActivity;

import app.home.SearchHistoryFragment;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

/**
 * 搜索历史记录
 */
public class SearchHistoryAdapter2 extends BaseQuickAdapter2<String, BaseViewHolder2> {

    /**
     * Must be set before any tap, and its activity must be a HomeSearchActivity, or the click
     * handler throws.
     */
    public SearchHistoryFragment fragment;

    public SearchHistoryAdapter2(Activity activity) {
        super(R.layout.ymsh_2021_adapter_search_history);
    }

    @Override
    public void convert(BaseViewHolder2 helper, final String keyword) {
        helper.setText(R.id.adapter_search_history_text, keyword);
        helper.getView(R.id.adapter_search_history_layout).setOnClickListener(new View.OnClickListener() {
            // The keyword is trimmed so leading and trailing spaces never reach the search; the
            // true flag is passed through as given.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                //搜索列表
                ((HomeSearchActivity) fragment.getActivity()).doSearch(true, keyword.trim());
            }
        });
    }
}
