/*
 * Shows a paged list of past ranking phases and opens a phase's ranking when a child view of an
 * item is tapped. Loading goes through the adapter's load listener, which calls
 * requestHistoryRank. The result comes back later in onReceiverNotify, which advances the page
 * number and tells the adapter whether more pages remain. The empty view stays off until the first
 * response or failure, so the placeholder does not show while the first page is still loading.
 */
package com.renlevio.transport.driver.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.HistoryRankListResponse;
import com.renlevio.transport.driver.ui.activity.adapter.HistoryRankListAdapter;
import com.renlevio.transport.driver.ui.activity.adapter.MyRankListAdapter;

import java.util.List;

import activity.ActivityLogic;

public class ATHistoryRankList extends BaseActivity {

    public RecyclerView rankList;
    public HistoryRankListAdapter historyAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_rank_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rankList = findViewById(R.id.listView);
        rankList.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        historyAdapter = new HistoryRankListAdapter();
        rankList.setAdapter(historyAdapter);
        historyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                HistoryRankListResponse item = historyAdapter.getItem(position);
                // The ranking number passed to ATHistoryRank comes from the tapped item's
                // getOne(). The title is built by MyRankListAdapter.formatPhaseTitle from the
                // phase number and the start and end times.
                ATHistoryRank.start(ATHistoryRankList.this, item.getOne().getRankingNo(), MyRankListAdapter.formatPhaseTitle(item.getPhaseNum(), item.getStartTime(), item.getOverTime()));
            }
        });
        View empty = getLayoutInflater().inflate(R.layout.layout_list_empty, rankList, false);
        empty.setBackgroundResource(R.drawable.bg_item_history_rank_empty);
        TextView emptyTextView = empty.findViewById(R.id.emptyTextView);
        emptyTextView.setText("活动火热进行中…");
        ImageView emptyIcon = empty.findViewById(R.id.emptyIcon);
        emptyIcon.setImageResource(R.drawable.img_empty_activity);
        empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 279)));
        historyAdapter.setEmptyView(empty);
        // This is switched on only in onReceiverNotify, so the 279 dp placeholder never covers an
        // empty list before a response has arrived.
        historyAdapter.setUseEmpty(false);
        historyAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNumber, int pageSize) {
                // The listener supplies (pageNumber, pageSize), while requestHistoryRank takes
                // (pageSize, pageNumber), so the arguments are swapped here to match.
                requestHistoryRank(pageSize, pageNumber);
            }
        });

        final int offset = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        rankList.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only a bottom offset of dp_16 is set, which leaves a gap below every item,
                // including the last one.
                outRect.set(0, 0, 0, offset);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // requestHistoryRank is called only from the load listener, so the first page is requested
        // through the adapter's refresh rather than directly.
        historyAdapter.refresh();
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object intent, int statusCode) {
        switch (statusCode) {
            case 0: { //成功
                if (action == Actions.Activity.RANK_HISTORY_LIST) {
                    historyAdapter.setUseEmpty(true);
                    List<HistoryRankListResponse> data = (List<HistoryRankListResponse>) intent;
                    // The check counts the items already shown, before this response is added.
                    // With a page size of 10, the first response arrives while the list is empty,
                    // so the page stays 1 and the data replaces the list. A response that arrives
                    // once 10 or more items are shown raises the page number by one and is
                    // appended.
                    if (historyAdapter.getItemCount() >= historyAdapter.getPageSize()) {
                        //当请求到的数据数量等于一页数量时继续
                        historyAdapter.setPageNumber(historyAdapter.getPageNumber() + 1);
                    }
                    if (historyAdapter.getPageNumber() == 1) {
                        historyAdapter.setNewInstance(data);
                    } else {
                        if (data != null) {
                            historyAdapter.addData(data);
                        }
                    }
                    // A full page means more may follow, so loading stays open. A short or null
                    // page ends paging, which also covers an empty first page.
                    if (data != null && data.size() >= historyAdapter.getPageSize()) {
                        historyAdapter.loadComplete();
                    } else {
                        historyAdapter.loadEnd();
                    }
                }
                break;
            }

            case 3:
            case 4: { //失败
                // A failure also switches the empty view on, so a first load that fails shows the
                // placeholder instead of a blank list.
                historyAdapter.setUseEmpty(true);
                historyAdapter.notifyDataSetChanged();
                toast(intent);
            }
            default:
                break;
        }
    }


    public void requestHistoryRank(int pageSize, int pageNumber) {
        // The response reaches onReceiverNotify under the RANK_HISTORY_LIST action.
        ActivityLogic.getInstance().loadRankHistory(multiAction(Actions.Activity.RANK_HISTORY_LIST), pageSize, pageNumber);
    }
}
