/*
 * Shows a grid of category icons from navList, which the caller must set before the view is
 * created. The column count depends on how many icons there are. The presenter is a plain one with
 * no data loading of its own.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppPageTemplateBean;

import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import app.ui.adapter.SortIconAdapter;

import app.presenter.PlainViewPresenter;
import app.presenter.PlainView;

import java.util.List;

public class CategorySortFragment extends BaseMvpFragment implements PlainView {
    public List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.IconGuidesCategoryBean.IconNavListBean> navList;
    public RecyclerView recyclerView;
    public SortIconAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.ymsh_2022_fragment_jgq_sort, (ViewGroup) null);
        // With no navList, the bare layout is returned and recyclerView and adapter stay null.
        if (this.navList == null) {
            return inflate;
        }
        this.recyclerView = inflate.findViewById(R.id.fragment_sort_recycler);
        final SortIconAdapter sortIconAdapter = new SortIconAdapter(getActivity());
        this.adapter = sortIconAdapter;
        // Three or four icons fill one row; otherwise five per row
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), (this.navList.size() == 3 || this.navList.size() == 4) ? this.navList.size() : 5));
        this.recyclerView.setAdapter(sortIconAdapter);
        this.adapter.setNewData(this.navList);
        return inflate;
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }
}
