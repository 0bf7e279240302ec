/*
 * Shows the ranking history returned by loadMyRankHistory in a single list. On start it sends one
 * request for page 1 with a page size of 10, and the response replaces the list contents. No load
 * listener is set, so no further pages are requested. The empty view with 暂无中奖记录 stays off until a
 * response or failure arrives.
 */
package com.renlevio.transport.driver.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.activity.adapter.MyRankListAdapter;

import java.util.List;

import activity.ActivityLogic;

public class ATMyHistory extends BaseActivity {

    public RecyclerView rankList;
    public MyRankListAdapter myRankAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_history;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rankList = findViewById(R.id.listView);
        rankList.setLayoutManager(new WrapLinearLayoutManager(this,RecyclerView.VERTICAL,false));
        myRankAdapter = new MyRankListAdapter();
        rankList.setAdapter(myRankAdapter);

        View empty = getLayoutInflater().inflate(R.layout.layout_list_empty, rankList, false);
        empty.setBackgroundResource(R.drawable.bg_item_history_rank_empty);
        TextView emptyTextView = empty.findViewById(R.id.emptyTextView);
        emptyTextView.setText("暂无中奖记录");
        empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 279)));
        myRankAdapter.setEmptyView(empty);
        // This is switched on only in onReceiverNotify, so the placeholder does not appear before
        // the first response.
        myRankAdapter.setUseEmpty(false);

        final int offset = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        rankList.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only a bottom gap of dp_16 is set, below every item.
                outRect.set(0,0,0,offset);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Asks for page 1 with a page size of 10; this is the only request the screen makes.
        requestMyHistory(10, 1);
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object intent, int statusCode) {
        switch (statusCode){
            case 0: { //成功
                if(action == Actions.Activity.RANK_MY_HISTORY_LIST) {
                    myRankAdapter.setUseEmpty(true);
                    List data = (List) intent;
                    // The response replaces the whole list. Because the cast is to a raw List, the
                    // element type is not checked here.
                    myRankAdapter.setNewInstance(data);
                }
                break;
            }

            case 3:
            case 4:{ //失败
                // A failure also switches the empty view on, so a failed load shows the
                // placeholder rather than a blank area.
                myRankAdapter.setUseEmpty(true);
                myRankAdapter.notifyDataSetChanged();
                toast(intent);
                break;
            }
            default:
                break;
        }
    }

    public void requestMyHistory(int pageSize, int pageNumber){
        // The result comes back to onReceiverNotify under RANK_MY_HISTORY_LIST.
        ActivityLogic.getInstance().loadMyRankHistory(multiAction(Actions.Activity.RANK_MY_HISTORY_LIST), pageSize, pageNumber);
    }
}
