/*
 * Shows the win records for one activity passed in as an ActivityBean. initView builds the list,
 * the row binding and a StatusLayout that serves as the adapter's empty view, starting in its
 * loading state. initData recovers the bean and asks ActivityLogic for the records. The reply
 * arrives through onReceiverNotify, which fills the adapter on success or switches the status
 * layout to its error state, so adapter and statusLayout must exist by the time that callback
 * runs.
 */
package com.renlevio.transport.driver.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.StatusLayout;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ActivityBean;
import com.renlevio.transport.driver.entity.WinRecordBean;

import java.util.List;

import activity.ActivityLogic;

public class ATWinningRecord extends BaseActivity {

    public ActivityBean activityBean;
    public RecyclerView recyclerView;
    public BaseQuickAdapter<WinRecordBean, BaseViewHolder> adapter;
    public StatusLayout statusLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_winning_record;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    /**
     * Stores the bean under the key "data", the same key initData reads from the intent and,
     * failing that, from the saved state.
     */
    public static void launch(Context context, ActivityBean act) {
        Intent intent = new Intent(context, ATWinningRecord.class);
        intent.putExtra("data", act);
        context.startActivity(intent);
    }


    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        activityBean = (ActivityBean) getIntentExtra("data");
        if (activityBean == null && savedInstanceState != null) {
            activityBean = savedInstanceState.getParcelable("data");
        }
        // Without a bean there is nothing to query, so the screen closes before any request is
        // sent.
        if (activityBean == null) {
            finish();
            return;
        }
        loadWinRecords();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));

        (adapter = new BaseQuickAdapter<WinRecordBean, BaseViewHolder>(R.layout.item_winning_record) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, WinRecordBean item) {
                // A positive prizeId marks the record as claimed and disables the button; zero or
                // a negative value leaves it enabled.
                if (item.getPrizeId() > 0) {
                    holder.setText(R.id.button, "已领取");
                    holder.setEnabled(R.id.button, false);
                } else {
                    //未领取
                    holder.setText(R.id.button, "待领取");
                    holder.setEnabled(R.id.button, true);
                }
                // Whatever the claim state, the button is hidden when the record has no valid
                // prize list.
                holder.setGone(R.id.button, !StringUtil.isListValidate(item.getPrizeList()));
                LoadImageUitl.loadRoundCornerImage(item.getLevelImage(), (ImageView) holder.getView(R.id.imageview), R.color.solid_color);
                // The prize name is appended after a full-width colon only when present, e.g.
                // level "A" with prize "B" gives "A：B", and level "A" with an empty prize name
                // gives just "A".
                holder.setText(R.id.tvTitle, item.getLevelName() + (StringUtil.isEmpty(item.getPrizeName()) ? "" : "：" + item.getPrizeName()));
                holder.setText(R.id.tvDate, item.getWinTime());
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View itemView, int position) {
                // The adapter field is used rather than the callback parameter, because the
                // parameter is typed with wildcards and its getItem would not return a
                // WinRecordBean.
                WinRecordBean item = ATWinningRecord.this.adapter.getItem(position);
                if (!StringUtil.isListValidate(item.getPrizeList())) {
                    //没有奖品可领取
                    return;
                }
                item.getPrizeId();
            }
        });
        // As the adapter's empty view, the status layout is on screen only while the adapter holds
        // no rows.
        statusLayout = new StatusLayout(this);
        statusLayout.showLoading();
        adapter.setEmptyView(statusLayout);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int result) {
        // Result 0 is success; 3 and 4 show the error state, close any dialog and toast the data
        // as a message; any other result is ignored.
        if (result == 0) {
            if (action == Actions.Activity.MY_WIN_RECORD) {
                List<WinRecordBean> records = (List<WinRecordBean>) data;
                adapter.setNewInstance(records);
                // The empty state is only visible when the returned list is empty, because the
                // empty view is displayed only while the adapter has no rows.
                statusLayout.showEmpty();
            }
        } else {
            if (result == 3 || result == 4) {
                statusLayout.showError();
                hideDialog();
                toast(data);
            }
        }
    }

    public void loadWinRecords() {
        // Each call issues a fresh request for the current activityBean; onReceiverNotify picks up
        // the reply under Actions.Activity.MY_WIN_RECORD.
        ActivityLogic.getInstance().loadMyWinRecord(multiAction(Actions.Activity.MY_WIN_RECORD), activityBean);
    }
}
