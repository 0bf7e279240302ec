/*
 * Shows one flash-sale session's goods in a three-column grid. The session bean is read once, in
 * onCreateView: its time goes to the adapter's countdownTime and its goods list becomes the
 * adapter data. The home page must therefore set xianShiTimeBean before the view is created, and
 * later changes to the bean do not reach the grid.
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
import app.presenter.PlainView;
import app.presenter.PlainViewPresenter;
import app.ui.adapter.LimitTimeAdapter;

/**
 * 模板首页限时抢购模块里一个场次的商品：xianShiTimeBean 在视图创建前由首页填好，
 * 场次时间交给适配器，点商品时带去限时抢购页。
 */
public class FlashSaleFragment extends BaseMvpFragment implements PlainView {
    public AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.FlashSaleBean.FlashSaleListBean xianShiTimeBean;
    public RecyclerView recyclerView;
    public LimitTimeAdapter ada;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters on the layout's root are not applied.
        View view = inflater.inflate(R.layout.ymsh_2022_fragment_flash_sale, null);
        recyclerView = view.findViewById(R.id.flash_sale_recycler);
        // 一页三个商品并排
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setNestedScrollingEnabled(false);
        ada = new LimitTimeAdapter(getActivity());
        recyclerView.setAdapter(ada);
        // With no bean, or a bean without goods, the adapter is still attached and the grid stays
        // empty.
        if (xianShiTimeBean != null) {
            ada.countdownTime = xianShiTimeBean.getTime();
            if (xianShiTimeBean.getGoodsList() != null) {
                ada.setNewData(xianShiTimeBean.getGoodsList());
            }
        }
        return view;
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlainViewPresenter(this);
    }
}
