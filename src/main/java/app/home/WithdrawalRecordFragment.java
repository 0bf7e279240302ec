/*
 * Shows a paged list of account detail records, loading ten per page from the paging API through
 * AccountDetailPresenter and showing a skeleton until the first successful reply. Page 1 replaces
 * the adapter data and later pages are appended. onLoadMore moves the page forward, and a failed
 * reply moves it back so the same page is requested again.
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
import com.dorrivik.ymsh.model.PagingAccountDetailBean;

import app.adapter.PagingAccountDetailAdapter;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import app.presenter.AccountDetailPresenter;
import app.presenter.PagingAccountDetailCallback;
import app.presenter.PagingAccountDetailView;

import recycler.BaseQuickAdapter2;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import java.util.List;

public class WithdrawalRecordFragment extends BaseMvpFragment implements PagingAccountDetailView, BaseQuickAdapter2.LoadMoreListener {
    public FrameLayout skeletonLayout;

    //控件
    public SkeletonScreen skeletonScreen;
    public PagingAccountDetailAdapter adapter;
    /**
     * 1-based page; incremented before each load-more request and decremented again when a reply
     * fails.
     */
    public int page = 1;//当前页码
    public int pageSize = 10;//页码大小
    //空数据标志
    public View emptyView;
    public RecyclerView recyclerView;

    @Override
    public BasePresenter createPresenter() {
        return new AccountDetailPresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ymsh_2021_recyclerview, null);
        
        recyclerView = view.findViewById(R.id.recycler_view);
        
        skeletonLayout =view.findViewById(R.id.skeleton_list_layout);


        //创建控件
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        //线性堆叠布局比如listview
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //设置排列方式的
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts with no data; showAccountDetails fills it.
        adapter = new PagingAccountDetailAdapter(R.layout.ymsh_2021_withdrawal_record_item, null);
        //给列表设置适配器
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();

        //骨架屏
        ViewSkeletonScreen.Builder skeletonBuilder = new ViewSkeletonScreen.Builder(skeletonLayout);
        skeletonBuilder.load(R.layout.ymsh_2021_sekeleton_withdrawal_record_view);
        skeletonBuilder.shimmer(false);
        // Shown straight away and hidden on the first successful reply.
        skeletonScreen = skeletonBuilder.show();

        initEmptyView();

        loadData();

        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadData() {
        beforeRequest();

        params.clear();
        params.put("page", page + "");
        params.put("size", pageSize + "");
        completeParams();
        AccountDetailPresenter accountDetailPresenter = (AccountDetailPresenter) getPresenter();
        accountDetailPresenter.apiService.pagingAccountDetail(params).enqueue(
                new PagingAccountDetailCallback(accountDetailPresenter));
    }

    public final void initEmptyView(){
        // Empty view that the adapter shows when a reply has no records.
        emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty_mengquan, null);
        View nodataLayout = emptyView.findViewById(R.id.nodata_layout);
        TextView topText = emptyView.findViewById(R.id.empty_txt);
        nodataLayout.setBackgroundResource(R.color.ymsh_2021_color_ffffff);
        topText.setText("暂无数据");
        topText.setTextColor(getResources().getColor(R.color.ymsh_2021_color_333333));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        page = page + 1;
        loadData();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showAccountDetails(PagingAccountDetailBean pagingAccountDetailBean) {
        hideLoading();
        PagingAccountDetailBean.DataBean data = pagingAccountDetailBean.getData();
        int code = pagingAccountDetailBean.getCode();
        // Success needs both code 101 and non-null data; anything else takes the failure branch.
        if (data != null && code == 101) {

            //关闭
            skeletonScreen.hide();

            List<PagingAccountDetailBean.DataBean.RecordsBean> records = data.getRecords();

            if (records != null) {
                if (records.size() > 0) {
                    // Later pages are appended, while page 1 replaces the list, so a reload from
                    // page 1 drops the rows shown before.
                    if (page > 1) {
                        adapter.addData(records);
                    } else {
                        adapter.setNewData(records);
                    }
                    adapter.loadMoreComplete();
                } else {
                    // An empty page ends load-more; on page 1 it also clears the list so the empty
                    // view is shown.
                    adapter.loadMoreEnd();
                    if (page == 1) {
                        adapter.setNewData(records);
                    }
                }
                //空数据标志的显示和不显示
                adapter.setEmptyView(emptyView);
            }

        } else {
            // Rolls the page back on failure so the next load-more asks for the same page again,
            // and ends the load-more in progress.
            if (page > 1) {
                page = page - 1;
                adapter.loadMoreComplete();
            }
            // Codes 121, 122 and 123 are posted as a DisableData event with the message; any other
            // code is shown as a toast.
            if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(pagingAccountDetailBean.getMsg()));
            } else {
                showToast(pagingAccountDetailBean.getMsg() + "");
            }
        }
    }
}
