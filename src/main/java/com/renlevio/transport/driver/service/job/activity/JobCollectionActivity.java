/*
 * Lists the user's collected jobs in a paged list, loading each page through DriverRecruitLogic
 * and passing the results back into the list via onReceiverNotify. Tapping an open job
 * (positionStatus 0) opens HomeJobDetailsActivity for it. Long-pressing an ended job
 * (positionStatus 1) offers to cancel its collection, and the list reloads once the result
 * arrives. The list also reloads on every resume, so changes made on the details screen show up.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.renlevio.transport.driver.service.job.adapter.JobCollectionAdapter;
import com.renlevio.transport.driver.service.job.bean.JobBean;

import res.R;

public class JobCollectionActivity extends BaseActivity {
    // 职位列表
    public PagerRecyclerView jobList;

    // 当前列表适配器
    public JobCollectionAdapter adapter;

    // 点击跳转职位详情
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Read from the adapter field rather than the listener parameter; getItemOrNull gives null
        // for an out-of-range position. The id is passed as a string extra named "positionId", the
        // key HomeJobDetailsActivity reads.
        JobBean item = this.adapter.getItemOrNull(position);
        // 空值判断
        if (null == item) return;
        // 只对招聘中的职位进行跳转
        if (0 != item.positionStatus) return;
        // 防抖
        if (AndroidUtil.isFastDoubleClick()) return;
        // 跳转至职位详情
        startActivity(new Intent(getContext(), HomeJobDetailsActivity.class).putExtra("positionId", String.valueOf(item.positionId)));
    }

    // 移除当前收藏职位
    private boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Open jobs get no dialog on long press. For ended jobs, confirming sends the cancel
        // request, and the list is refreshed when its result arrives in onReceiverNotify.
        JobBean jobBean = this.adapter.getItemOrNull(position);
        // 取消收藏消息框
        if (null != jobBean && 1 == jobBean.positionStatus) {// 只有招聘已结束的职位才可以长按取消收藏
            new MessageDialog2.Builder(this).setMessage("是否取消收藏该职位?").setListener(new MessageDialog2.OnListener() {
                @Override
                public void onConfirm(BaseDialog dialog) {
                    // 取消收藏
                    DriverRecruitLogic.getInstance().cancelCollectionJob(multiAction(Actions.DriverRecruit.ACTION_CANCEL_COLLECTION_JOB), String.valueOf(jobBean.positionId));
                }
            }).show();
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    // 初始化列表
    public final void setupList() {
        // 设置管理器
        jobList.setLayoutManager(new LinearLayoutManager(this));
        // 设置适配器
        adapter = new JobCollectionAdapter();
        // Ties the adapter to this activity's lifecycle.
        adapter.setLifecycleOwner(this);
        jobList.setAdapter(adapter);
        // 设置加载器
        jobList.setLoadListener(new RefreshRecyclerView.LoadListener() {
            // The list calls this with the offset and page size for each page it needs; the result
            // comes back as ACTION_JOB_COLLECTION_LIST.
            @Override
            public void onLoadData(int offset, int limit) {
                // 调用接口-职位分页列表
                DriverRecruitLogic.getInstance().getJobCollectionList(multiAction(Actions.DriverRecruit.ACTION_JOB_COLLECTION_LIST), offset, limit);
            }
        });
        // 绑定事件
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_job_collection;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 获取职位列表对象
        jobList = findViewById(R.id.rec_job);
        // 初始化
        setupList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {
        // Page results go to the list together with their code. A cancel result refreshes the list
        // and toasts the returned data as text, whatever the code.
        if (action == Actions.DriverRecruit.ACTION_JOB_COLLECTION_LIST) {
            jobList.onReceiverNotify(data, code);
        } else if (action == Actions.DriverRecruit.ACTION_CANCEL_COLLECTION_JOB) {
            // 取消收藏后刷新
            jobList.refresh();
            // 提示
            toastSuccess(String.valueOf(data));
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void onResume() {
        // Refreshing on every resume picks up jobs collected or cancelled on the details screen.
        super.onResume();

        // 刷新职位列表
        jobList.refresh();
    }
}
