/*
 * Shows one page of icon-guide entries in a grid. iconGuides is read once, in onCreateView, both
 * to pick the column count and as the adapter data. It must be set before the view is created, and
 * setting it later changes neither the columns nor the items.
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

import java.util.List;

import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import app.presenter.PlainView;
import app.presenter.PlainViewPresenter;
import app.ui.adapter.IconGuideSortAdapter;

/**
 * 金刚区的一页图标（模板首页分类导航皮肤 1）：iconGuides 在视图创建前由首页填好，pageIndex 是它在分页里的位置。
 */
public class IconGuideFragment extends BaseMvpFragment implements PlainView {
    public int pageIndex;
    public List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.IconGuidesGroupBean> iconGuides;
    public RecyclerView recyclerView;
    public IconGuideSortAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ymsh_2022_fragment_jgq_sort, null);
        recyclerView = view.findViewById(R.id.fragment_sort_recycler);
        adapter = new IconGuideSortAdapter(getActivity());
        // 一行最多 5 个图标，一组 3、4 个时按个数平分一行
        int count = iconGuides == null ? 0 : iconGuides.size();
        // Examples: 4 icons give 4 columns and one full row; 2 icons give 5 columns with three
        // empty cells; 7 icons give 5 columns with rows of 5 and 2; a null list counts as 0 and
        // also gets 5.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), (count == 3 || count == 4) ? count : 5));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        if (iconGuides != null) {
            adapter.setNewData(iconGuides);
        }
        return view;
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }
}
