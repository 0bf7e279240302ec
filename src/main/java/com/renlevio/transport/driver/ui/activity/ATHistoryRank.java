/*
 * Shows a past ranking for one campaign, identified by the activity id passed to start with a
 * title for the date line. initData closes the page when the id is empty; otherwise it refreshes
 * the adapter, whose load listener requests pages through loadRankPage. Replies arrive in
 * onReceiverNotify: the podium list goes to the adapter and the user's own entry fills the header
 * row. The adapter's empty view is enabled only once a reply or failure arrives, so it does not
 * flash during the first load.
 */
package com.renlevio.transport.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.HistoryRankDetailListResponse;
import com.renlevio.transport.driver.ui.activity.adapter.HistoryRankAdapter;

import activity.ActivityLogic;

/**
 * 历史排名
 */
public class ATHistoryRank extends BaseActivity {


    public TextView dateText;

    public View myRankLayout;
    public View dividerView;

    public TextView myRankText;
    public TextView nameText;

    public TextView personCountText;

    public RecyclerView rankList;

    public HistoryRankAdapter historyAdapter;
    public String activityId;

    public static void start(Context context, final String data, final String title) {


        Intent intent = new Intent(context, ATHistoryRank.class);
        intent.putExtra("data",data);
        intent.putExtra("title",title);
        context.startActivity(intent);


    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_history_rank;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        dateText = findViewById(R.id.tvDate);
        myRankLayout = findViewById(R.id.layoutMyRank);
        dividerView = findViewById(R.id.divider);
        myRankText = findViewById(R.id.tvMyRank);
        nameText = findViewById(R.id.tvName);
        personCountText = findViewById(R.id.tvPersonCount);
        rankList = findViewById(R.id.listView);
        rankList.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        historyAdapter = new HistoryRankAdapter();
        rankList.setAdapter(historyAdapter);

        View emptyView = getLayoutInflater().inflate(R.layout.layout_list_empty, rankList,false);
        TextView emptyTextView = emptyView.findViewById(R.id.emptyTextView);
        emptyTextView.setText("活动火热进行中…");
        historyAdapter.setEmptyView(emptyView);
        historyAdapter.setUseEmpty(false);

        historyAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageOffset, int pageSize) {
                // The listener gives offset then size, but loadRankPage takes size first, so the
                // arguments are swapped here to match.
                loadRankPage(pageSize,pageOffset);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        activityId = getString("data");
        // A missing or empty id closes the page before any request is made.
        if(StringUtil.isEmpty(activityId)){
            finish();
            return;
        }
        dateText.setText(getString("title"));

        historyAdapter.refresh();
    }

    @Override
    public void onReceiverNotify(int action,Object data,int dataFlag){
        switch (dataFlag){
            case 0:{
                if(action == Actions.Activity.RANK_HISTORY_DETAIL_LIST){
                    // Enabled before the data is passed on, so an empty or null podium list shows
                    // the "activity in progress" message.
                    historyAdapter.setUseEmpty(true);
                    HistoryRankDetailListResponse response = (HistoryRankDetailListResponse)data;
                    if(response != null){
                        historyAdapter.onReceiverNotify(response.getPodiumList(),dataFlag);
                        bindMyRank(response.getMyPodium());
                    } else {
                        historyAdapter.onReceiverNotify(null,dataFlag);
                    }

                    break;
                }
                break;
            }
            case 3:
            // The empty view is enabled and redrawn so a failed load shows a message, and the data
            // payload is toasted.
            case 4:{
                historyAdapter.setUseEmpty(true);
                historyAdapter.notifyDataSetChanged();
                toast(data);
                break;
            }
            default: break;
        }
    }


    public void loadRankPage(int pagesize,int pageIndex){
        ActivityLogic.getInstance().loadRankHistoryDetail(multiAction(Actions.Activity.RANK_HISTORY_DETAIL_LIST),activityId,pagesize,pageIndex);
    }

    /**
     * A null entry shows only the placeholder name, with "--" and "not participated". Place 0
     * shows the same two values but still formats the user's name. Otherwise, for example, place 5
     * with 12 valid invites shows "No.5" and "12".
     */
    public void  bindMyRank(final HistoryRankDetailListResponse.RankingItem rankingItem ){
        if(rankingItem ==null){
            nameText.setText("（我的排名）");
            myRankText.setText("--");
            personCountText.setText("未参与");
            return;
        }

        if(rankingItem.getPlace() ==0){
            myRankText.setText("--");
            personCountText.setText("未参与");
        } else {
            myRankText.setText("No."+rankingItem.getPlace());
            personCountText.setText(""+rankingItem.getValidCount());
        }


        nameText.setText(StringUtil.formatStr("",rankingItem.getUserName(),"（我的排名）"));

    }


}
