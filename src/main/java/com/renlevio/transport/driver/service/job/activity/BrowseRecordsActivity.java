/*
 * Shows the driver's browsing history of job positions in a paged list. Each page is loaded
 * through DriverRecruitLogic, and the replies are fed back into the list via onReceiverNotify.
 * Tapping an open position launches HomeJobDetailsActivity; a long press asks whether to delete
 * the record, and a successful delete refreshes the list. The list is also refreshed on every
 * onResume, which both loads the first page and reloads it after returning from a detail screen.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.driver.logic.DriverRecruitLogic;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.driver.service.job.adapter.BrowseRecordsAdapter;
import com.renlevio.transport.driver.service.job.bean.JobBean;

import com.renlevio.transport.driver.R;

/**
 * desc   : 浏览记录
 */

public class BrowseRecordsActivity
        extends BaseActivity {

    public PagerRecyclerView recyclerView;

    public BrowseRecordsAdapter adapter;

    /**
     * Sets up the list and adapter and registers a load listener that requests the given page.
     * Nothing is fetched here, since the first request comes from refresh() in onResume.
     */
    public final void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.enableEmptyView(true).showEmptyAdViewEnable(true).setLifecycleOwner(this);

        adapter = new BrowseRecordsAdapter();
        adapter.setLifecycleOwner(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageIndex, int pageSize) {
                // Replies are tagged with ACTION_BROWSE_RECORDS_LIST so onReceiverNotify can hand
                // them back to the list.
                DriverRecruitLogic.getInstance().getBrowseRecords(multiAction(Actions.DriverRecruit.ACTION_BROWSE_RECORDS_LIST), pageIndex, pageSize);
            }

        });

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemLongClickListener((adapter, view, position) -> onItemLongClick(adapter, view, position));
    }

    /**
     * Uses the adapter field, not the lambda parameter of the same name. Only items with
     * positionStatus 0 open details, and the double-click guard is checked only for those;
     * positionId is sent as a string extra.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        JobBean job = this.adapter.getItemOrNull(position);
        if (job != null && job.positionStatus == 0) {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            startActivity(new Intent(getContext(), HomeJobDetailsActivity.class)
                    .putExtra("positionId", String.valueOf(job.positionId)));
        }
    }

    /**
     * The record's positionId is captured from the pressed item. Deletion starts only on confirm,
     * and its result arrives as ACTION_DELETE_BROWSE_RECORDS.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        JobBean job = this.adapter.getItemOrNull(position);
        if (job != null) {
            new MessageDialog2.Builder(this)
                    .setMessage("是否删除该浏览记录?")
                    .setListener(new MessageDialog2.OnListener() {

                        @Override
                        public void onConfirm(@NonNull BaseDialog dialog) {
                            DriverRecruitLogic.getInstance().deleteBrowseRecords(multiAction(Actions.DriverRecruit.ACTION_DELETE_BROWSE_RECORDS), String.valueOf(job.positionId));
                        }
                    }).show();
        }
        // The long press is consumed when the dialog is shown.
        return job != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.refresh();
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_browse_records;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rec_browse_records);
        initList();
    }

    @Override
    public void onReceiverNotify(int action, @Nullable Object extra, int state) {

        // List replies are forwarded for every state, so a state 3 or 4 reply for the list reaches
        // the list as well as the toast below.
        if (action == Actions.DriverRecruit.ACTION_BROWSE_RECORDS_LIST) {
            recyclerView.onReceiverNotify(extra, state);
        }

        switch (state) {
            case 0:
                // After a delete succeeds, the list reloads from the start and extra is shown as
                // the success message.
                if (action == Actions.DriverRecruit.ACTION_DELETE_BROWSE_RECORDS) {
                    recyclerView.refresh();
                    toastSuccess(String.valueOf(extra));
                }
                break;

            case 3:
            case 4:
                hideDialog();
                toast(extra);
                break;
        }
    }
}
