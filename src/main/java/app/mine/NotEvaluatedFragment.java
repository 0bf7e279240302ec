/*
 * Shows a paged list of orders that still await an evaluation. Tapping a row opens the order
 * detail. Tapping a child view the adapter registers opens the evaluation screen, and the list
 * reloads when that screen returns. Pages are requested through onLoadMore, requestList and
 * UserLogic, and results arrive in onReceiverNotify under NOTEVALUATE_LIST.
 */
package app.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.ui.mine.adapter.NotEvaluatedAdapter;
import com.renlevio.transport.driver.ui.order.ATEvaluate;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.hyy.phb.driver.R;

import activity.UserLogic;

/**
 * 未评
 */
public class NotEvaluatedFragment extends BaseFragment {


    public PagerRecyclerView pagerList;
    public NotEvaluatedAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_not_evaluated;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        pagerList = findViewById(R.id.listView);
        pagerList.setLayoutManager(new WrapLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        pagerList.setEmptyViewNestedScrollingEnabled(false);
        pagerList.setPageSize(30);
        pagerList.showEmptyAdViewEnable(true).setLifecycleOwner(this);
        final int spacing = getResources().getDimensionPixelOffset(com.dorrivik.ymsh.R.dimen.dp_4);
        final int horizontalSpacing = getResources().getDimensionPixelOffset(com.dorrivik.ymsh.R.dimen.dp_8);
        pagerList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The first row's top uses the larger horizontal value and later rows use spacing;
                // the sides always use horizontalSpacing. With spacing 8 and horizontalSpacing 16,
                // row 0 gets top 16, and rows are 16 apart (8 bottom plus 8 top).
                final int top = lp.getViewLayoutPosition() == 0 ? horizontalSpacing : spacing;
                outRect.set(horizontalSpacing, top, horizontalSpacing, spacing);
            }
        });
        adapter = new NotEvaluatedAdapter();
        adapter.setLifecycleOwner(this);
        adapter.setOnItemClickListener(this::openOrderDetail);
        // Fires for child views inside a row, as registered by the adapter, separately from the
        // whole-row click.
        adapter.setOnItemChildClickListener(this::onEvaluateClicked);
        pagerList.setLoadListener(this::onLoadMore);
        pagerList.setAdapter(adapter);
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void initData() {
        pagerList.refresh();
    }


    /**
     * 点击列表Item
     */
    private void openOrderDetail(BaseQuickAdapter adapter, View v, int position) {
        // Passes the row's order object from getListOrder straight to the detail screen.
        Intent intent = ATOrderDetail.createIntent(getContext(), this.adapter.getItem(position).getListOrder());
        startActivity(intent);
    }

    /**
     * 评价
     */
    private void onEvaluateClicked(BaseQuickAdapter adapter, View v, int position) {
        // Passes this fragment as host, with onEvaluateResult as the callback for when the
        // evaluation screen finishes.
        ATEvaluate.startEvaluate(this, this.adapter.getItem(position).getListOrder(),this::onEvaluateResult);
    }

    private void onEvaluateResult(int resultCode, @Nullable Intent data) {
        // Reloads the list whatever the result code or data.
        pagerList.refresh();
    }

    private void onLoadMore(int page, int count) {
        requestList(page, count);
    }

    /**
     * 请求列表
     *
     * @param page  页数
     * @param count 数量
     */
    public void requestList(int page, int count) {
        // Sends no filter arguments, only page and count, tagged with NOTEVALUATE_LIST.
        UserLogic.getInstance().getNotEvaluatedList(multiAction(Actions.User.NOTEVALUATE_LIST), page, count);
    }

    @Override
    public void onReceiverNotify(int action, @Nullable Object obj, int flag) {
        // Only this list's action is forwarded; other actions are ignored.
        if (action == Actions.User.NOTEVALUATE_LIST) {
            pagerList.onReceiverNotify(obj, flag);
        }
    }
}
