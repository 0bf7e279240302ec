/*
 * Shows the user's saved search history, read from the "home_search_data" preference, as a flow of
 * chips. Below it sits an association list that stays hidden until showAssociations gets a
 * non-empty list. onResume rereads and parses the stored history each time the fragment comes
 * back, so entries saved elsewhere appear then. The clear button stores an empty list, empties the
 * chips and hides the history section. Both adapters hold a reference back to this fragment.
 */
package app.home;

import app.adapter.SearchHistoryAdapter;
import app.adapter.SearchHistoryAdapter2;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import app.common.AppUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.utils.FlowLayoutManager;

import app.presenter.PlainViewPresenter;
import app.presenter.PlainView;

import java.util.ArrayList;

import app.util.ImageLoader;
import app.util.SpacingItemDecoration;

public class SearchHistoryFragment extends BaseMvpFragment implements PlainView, View.OnClickListener {
    public SearchHistoryAdapter associationAdapter;
    public RecyclerView associationRecycler;
    public SearchHistoryAdapter2 historyAdapter;
    public RecyclerView historyRecycler;
    public LinearLayout historyLayout;

    /**
     * A null or empty list hides the association list. A non-empty list shows it and replaces its
     * rows.
     */
    public void showAssociations(ArrayList<String> searchHistoryBeans) {
        if (searchHistoryBeans == null) {
            this.associationRecycler.setVisibility(View.GONE);
        } else if (searchHistoryBeans.size() > 0) {
            this.associationRecycler.setVisibility(View.VISIBLE);
            this.associationAdapter.setNewData(searchHistoryBeans);
        } else {
            this.associationRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the clear button is handled; clicks from any other view are ignored.
        if (view.getId() == R.id.search_clean_layout) {
            ArrayList<String> arrayList = new ArrayList<>();
            // Overwrites the stored history under the same key onResume reads, so cleared entries
            // do not return on the next resume.
            AppUtils.putPreference(requireActivity(), "home_search_data", arrayList);
            this.historyAdapter.setNewData(arrayList);
            this.historyAdapter.notifyDataSetChanged();
            this.historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.ymsh_2021_home_search_fragment, (ViewGroup) null);
        this.historyLayout = view.findViewById(R.id.search_history_layout);
        this.historyRecycler = view.findViewById(R.id.search_history_recycler);
        this.associationRecycler = view.findViewById(R.id.search_association_list);
        view.findViewById(R.id.search_clean_layout).setOnClickListener(this);
        // Chips are laid out by FlowLayoutManager, which wraps them onto new lines.
        this.historyRecycler.setLayoutManager(new FlowLayoutManager(true));
        SearchHistoryAdapter2 searchHistoryAdapter = new SearchHistoryAdapter2(getActivity());
        this.historyAdapter = searchHistoryAdapter;
        searchHistoryAdapter.fragment = this;
        // The spacing sizes come from the dp_5 and dp_15 dimension resources converted to pixels.
        this.historyRecycler.addItemDecoration(new SpacingItemDecoration(ImageLoader.getDimensionPixels(requireActivity(), R.dimen.dp_5), ImageLoader.getDimensionPixels(requireActivity(), R.dimen.dp_15), 0, 0));
        this.historyRecycler.setAdapter(this.historyAdapter);
        // Nested scrolling is turned off on the history list.
        this.historyRecycler.setNestedScrollingEnabled(false);
        this.associationRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        SearchHistoryAdapter searchHistoryAdapter2 = new SearchHistoryAdapter(R.layout.ymsh_2021_adapter_auto_complete, null);
        this.associationAdapter = searchHistoryAdapter2;
        searchHistoryAdapter2.searchFragment = this;
        this.associationRecycler.setAdapter(this.associationAdapter);
        // Starts hidden; it becomes visible only when showAssociations gets entries.
        this.associationRecycler.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String str = (String) AppUtils.getPreference(requireActivity(), "home_search_data", "");
        // The token supplies the ArrayList<String> type so Gson builds a list of strings from the
        // stored JSON.
        ArrayList<String> arrayList = (ArrayList<String>) new Gson().fromJson(str, new StringListTypeToken(this).getType());
        // When the parse yields null, an empty list is used, so the history section is hidden
        // below.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        // A non-empty history shows the section and replaces the chips; otherwise the section is
        // hidden and the old chips stay in the adapter.
        if (arrayList.size() > 0) {
            this.historyLayout.setVisibility(View.VISIBLE);
            this.historyAdapter.setNewData(arrayList);
            this.historyAdapter.notifyDataSetChanged();
            return;
        }
        this.historyLayout.setVisibility(View.GONE);
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }
}
