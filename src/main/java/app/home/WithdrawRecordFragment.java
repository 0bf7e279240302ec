/*
 * Shows a paged list of withdrawal records, with a skeleton placeholder until the first successful
 * response. onCreateView builds the list, adapter, skeleton and empty view, then calls loadData.
 * loadData sends page and pageSize through the presenter's apiService with a WithdrawListCallback,
 * and showWithdrawList handles the response. page is shared state: onLoadMore advances it before
 * each request, and showWithdrawList steps it back when a later page fails.
 */
package app.home;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.WithdrawListBean;

import app.adapter.WithdrawListAdapter;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import app.presenter.WithdrawListPresenter;
import app.presenter.WithdrawListCallback;
import app.presenter.WithdrawListView;

import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import recycler.BaseQuickAdapter2;

import java.util.List;

public class WithdrawRecordFragment extends BaseMvpFragment implements WithdrawListView, BaseQuickAdapter2.LoadMoreListener {
    public RecyclerView recyclerView;
    public FrameLayout skeletonLayout;
    public SkeletonScreen skeletonScreen;
    public WithdrawListAdapter adapter;
    public View emptyView;
    /**
     * 1-based page to request; page 1 replaces the adapter's data and any higher page appends to
     * it.
     */
    public int page = 1;
    /**
     * Sent as the size parameter, asking for ten records per request.
     */
    public int pageSize = 10;

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ymsh_2021_recyclerview, null);
        this.recyclerView = view.findViewById(R.id.recycler_view);
        this.skeletonLayout = view.findViewById(R.id.skeleton_list_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new WithdrawListAdapter(R.layout.ymsh_2021_withdrawal_record_item, null);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnLoadMoreListener(this, this.recyclerView);
        this.adapter.disableLoadMoreIfNotFullPage();
        ViewSkeletonScreen.Builder builder = new ViewSkeletonScreen.Builder(this.skeletonLayout);
        builder.load(R.layout.ymsh_2021_sekeleton_withdrawal_record_view);
        builder.shimmer(false);
        // The skeleton is hidden only on a response with code 101 and non-null data, so after a
        // failed first page it stays visible.
        this.skeletonScreen = builder.show();
        showEmptyView();
        loadData();
        return view;
    }

    @Override
    public BasePresenter createPresenter() {
        return new WithdrawListPresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadData() {
        showLoading();
        // signParams is reused by every request, so it is cleared before page and size are put
        // back and buildSignParams runs.
        signParams.clear();
        signParams.put("page", page + "");
        signParams.put("size", pageSize + "");
        buildSignParams();
        WithdrawListPresenter presenter = (WithdrawListPresenter) getPresenter();
        presenter.apiService.withdrawList(signParams).enqueue(new WithdrawListCallback(presenter));
    }

    public final void showEmptyView() {
        // Inflated without a parent, so the layout params set below are what make it fill the list
        // area.
        this.emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        View viewById = this.emptyView.findViewById(R.id.nodata_layout);
        TextView nodataTxt = this.emptyView.findViewById(R.id.empty_txt);
        viewById.setBackgroundResource(R.color.ymsh_2021_color_ffffff);
        nodataTxt.setText("\u6682\u65e0\u6570\u636e");
        nodataTxt.setTextColor(getResources().getColor(R.color.ymsh_2021_color_333333));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onLoadMore() {
        // The page is advanced before the request; a failed page is rolled back in showWithdrawList.
        page++;
        loadData();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showWithdrawList(WithdrawListBean data) {
        dismissLoading();
        List<WithdrawListBean.DataBean.RecordsBean> records;
        WithdrawListBean.DataBean resultData = data.getData();
        int codeNum = data.getCode();
        // Only code 101 with non-null data counts as success; code 101 with null data falls
        // through to the toast branch.
        if (resultData != null && codeNum == 101) {
            skeletonScreen.hide();
            records = resultData.getRecords();
            if (records != null) {
                if (records.size() > 0) {
                    // With ten records on page 1 and ten on page 2, the list shows twenty rows.
                    if (page > 1) {
                        adapter.addData(records);
                    } else {
                        adapter.setNewData(records);
                    }
                    adapter.loadMoreComplete();
                } else {
                    // An empty page ends load-more; on page 1 the empty list is also set, so the
                    // empty view can show.
                    adapter.loadMoreEnd();
                    if (page == 1) adapter.setNewData(records);
                }
                // Reached only when records is non-null, so a null records list leaves the empty
                // view unset.
                adapter.setEmptyView(emptyView);
            }
        } else if (codeNum == 121 || codeNum == 122 || codeNum == 123) {
            // these codes are forwarded as a DisableData event instead of a toast
            EventBus.getDefault().post(new DisableData(data.getMsg()));
        } else {
            showToast(data.getMsg() + "");
        }
        // If page 3 fails, page drops back to 2, and loadMoreComplete lets the next scroll request
        // page 3 again; a failed page 1 is left as is.
        if ((resultData == null || codeNum != 101) && page > 1) {
            // A failed later page is asked for again on the next load-more.
            page--;
            adapter.loadMoreComplete();
        }
    }
}
