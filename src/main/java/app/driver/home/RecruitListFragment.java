/*
 * Shows one tab of the signed-in driver's posted recruitment positions as a paged list, filtered
 * by a status code chosen from the integer "type" argument. The list's load callback calls
 * loadJobs, which sends a request through DriverRecruitLogic tagged with a multiAction action.
 * Results return through onReceiverNotify, which forwards list data to the PagerRecyclerView and
 * refreshes the list after a status switch or a delete succeeds. Item taps open the details screen
 * or show an audit failure reason, and child taps edit, toggle or delete a position. The tab type
 * is saved in onSaveInstanceState and read back in initView.
 */
package app.driver.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.MessageDialog;
import com.renlevio.transport.base.ui.dialog.MessageDialog2;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.driver.service.job.activity.RecruitJobDetailsActivity;
import com.renlevio.transport.driver.service.job.activity.ReleasePositionActivity;
import com.renlevio.transport.driver.service.job.adapter.RecruitAdapter;
import com.renlevio.transport.driver.service.job.bean.JobBean;

import app.driver.logic.DriverRecruitLogic;
import u6.R;

/** 司机招聘职位列表Fragment */
public class RecruitListFragment extends BaseFragment {
    /**
     * Paged list view; it is looked up in initView before initRecycler configures it, so
     * initRecycler must not run earlier.
     */
    public PagerRecyclerView jobList;

    /**
     * Status code sent to getRecruitList: "" for type 0, and "0", "1", "2" for types 1 to 3; it
     * stays null for any other type.
     */
    public String statusFilter;
    public RecruitAdapter adapter;
    /**
     * Tab index given to newInstance; only 0 to 3 map to a filter.
     */
    public int tabType;

    @Override
    public int getLayoutId() {
        return R.layout.ser_fragment_recruit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments win over saved state, and the saved-state branch runs only when the arguments
        // lack "type". Example: type 2 gives statusFilter "1".
        if (null != getArguments() && getArguments().containsKey("type")) {
            tabType = getArguments().getInt("type");
            if (0 == tabType) {
                statusFilter = "";
            } else if (1 == tabType) {
                statusFilter = "0"; // 招聘中
            } else if (2 == tabType) {
                statusFilter = "1"; // 已结束
            } else if (3 == tabType) {
                statusFilter = "2"; // 审核失败
            }
        } else if (null != savedInstanceState && savedInstanceState.containsKey("type")) {
            tabType = savedInstanceState.getInt("type");
            if (0 == tabType) {
                statusFilter = "";
            } else if (1 == tabType) {
                statusFilter = "0";
            } else if (2 == tabType) {
                statusFilter = "1";
            } else if (3 == tabType) {
                statusFilter = "2";
            }
        }

        jobList = findViewById(R.id.rec_job);
        initRecycler();
    }

    @Override
    public void initData() {
        // Reads the arguments again with no null check, so this assumes the fragment was built by
        // newInstance; it overwrites the filter chosen in initView.
        tabType = getArguments().getInt("type");
        if (0 == tabType) {
            statusFilter = "";
        } else if (1 == tabType) {
            statusFilter = "0";
        } else if (2 == tabType) {
            statusFilter = "1";
        } else if (3 == tabType) {
            statusFilter = "2";
        }
        // The refresh comes after statusFilter is set because loadJobs reads that field when it
        // builds the request.
        jobList.refresh();
    }

    @Override
    public int[] getObserverActions() {
        // Only uiAction() is registered; onReceiverNotify then tells the list, switch and delete
        // replies apart by their action codes.
        return new int[] {uiAction()};
    }

    @Override
    public void onReceiverNotify(int action, Object any, int state) {
        // List replies go to the pager in every state so it can handle data, empty and error cases
        // itself; a list reply in state 3 or 4 also reaches the toast below.
        if (action == Actions.DriverRecruit.ACTION_DRIVER_RECRUIT_LIST) {
            jobList.onReceiverNotify(any, state);
        }
        // State 0 is the success path for switch and delete; states 3 and 4 close the progress
        // dialog and toast the payload; any other state is ignored here.
        switch (state) {
            case 0:
                {
                    // Reloads the list so the item shows its new status, then toasts the returned
                    // message.
                    if (action == Actions.DriverRecruit.ACTION_JOB_SWITCH) {
                        jobList.refresh();
                        toastSuccess(String.valueOf(any));
                    } else if (action == Actions.DriverRecruit.ACTION_DELETE_FAIL_JOB) {
                        // Closes the progress dialog opened by deleteFailJob before reloading.
                        hideDialog();
                        jobList.refresh();
                        toastSuccess(String.valueOf(any));
                    }
                    break;
                }
            case 3:
            case 4:
                hideDialog();
                toast(any);
                break;
        }
    }

    public final void initRecycler() {
        jobList.showEmptyAdViewEnable(true);
        jobList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecruitAdapter();
        adapter.setLifecycleOwner(this);
        jobList.setAdapter(adapter);
        // Bottom padding is the bottom bar height plus 12dp, so the last card can scroll clear of
        // the bar; with a 50dp bar this gives 62dp.
        int bottomBarHeight =
                getResources().getDimensionPixelOffset(R.dimen.ser_bottombar_height)
                        + getResources().getDimensionPixelOffset(R.dimen.dp_12);
        int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        jobList.getListView().setPadding(horizontalPadding, jobList.getListView().getTop(), horizontalPadding, bottomBarHeight);
        // Turning off clipping lets items draw into the padding while scrolling.
        jobList.getListView().setClipToPadding(false);
        jobList.getListView().setClipChildren(false);
        jobList.showEmptyAdViewEnable(true).setLifecycleOwner(this);
        // Every page the pager asks for is sent to loadJobs with its page index and size.
        jobList.setLoadListener(
                new RefreshRecyclerView.LoadListener() {
                    @Override
                    public void onLoadData(int pageIndex, int pageSize) {
                        loadJobs(pageIndex, pageSize);
                    }
                });
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    public final void loadJobs(int pageIndex, int pageSize) {
        // When logged out, stops the refresh indicator and sends no request.
        if (!BaseApplication.isLogin()) {
            jobList.stopRefresh();
            return;
        }
        // Only the status filter and the current user id narrow the query; the other five filter
        // arguments are passed empty.
        DriverRecruitLogic.getInstance()
                .getRecruitList(
                        multiAction(Actions.DriverRecruit.ACTION_DRIVER_RECRUIT_LIST),
                        pageIndex,
                        pageSize,
                        "",
                        "",
                        "",
                        "",
                        "",
                        statusFilter,
                        SpUtils.getUserInfo().getId());
    }

    /**
     * Status 2 marks a failed audit and shows a dialog instead of the details screen; the default
     * message is used when positionToExamineDetails is empty.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final JobBean item = this.adapter.getItemOrNull(position);
        if (item == null) return;
        if (2 != item.positionStatus) {
            // The fast double-click guard keeps one tap from opening the details screen twice.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            startActivity(
                    new Intent(getContext(), RecruitJobDetailsActivity.class)
                            .putExtra("positionId", String.valueOf(item.positionId)));
        } else {
            String message = "职位审核失败，具体原因请联系客服!";
            if (!TextUtils.isEmpty(item.positionToExamineDetails)) {
                message = item.positionToExamineDetails;
            }
            new MessageDialog.Builder(getContext())
                    .setMessage(message)
                    .setButtonText("确定")
                    .setListener(BaseDialog::dismiss)
                    .show();
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final JobBean item = this.adapter.getItemOrNull(position);
        if (item == null) return;
        // Target status for the switch: 0 becomes 1 and any other value becomes 0. Example:
        // positionStatus 1 gives 0, and so does 2.
        int status = 0 == item.positionStatus ? 1 : 0;
        if (view.getId() == R.id.iv_edit) {
            if (AndroidUtil.isFastDoubleClick()) return;
            startActivity(
                    new Intent(getContext(), ReleasePositionActivity.class)
                            .putExtra("jobInfo", item));
        } else if (view.getId() == R.id.iv_switch) {
            if (AndroidUtil.isFastDoubleClick()) return;
            switchJobStatus(String.valueOf(item.positionId), status);
        } else if (view.getId() == R.id.iv_delete) {
            // Delete acts only on positions with status 2; for other statuses the tap does
            // nothing.
            if (2 == item.positionStatus) { // 审核失败的
                if (AndroidUtil.isFastDoubleClick()) {
                    return;
                }
                BaseLogic.clickListener("MENU_000285");
                new MessageDialog2.Builder(getContext())
                        .setMessage("您是否要删除审核失败的职位?")
                        .setListener(dialog -> deleteFailJob(item, dialog))
                        .show();
            }
        }
    }

    /**
     * Static form that forwards to the private instance method on the given fragment.
     */
    static void deleteFailJob(RecruitListFragment fragment, JobBean item, BaseDialog dialog) {
        fragment.deleteFailJob(item, dialog);
    }

    private void deleteFailJob(JobBean item, BaseDialog dialog) {
        // The progress dialog shown here is closed in onReceiverNotify on a state 0 delete reply
        // or on state 3 or 4.
        showDialog();
        DriverRecruitLogic.getInstance()
                .deleteFailJob(
                        multiAction(Actions.DriverRecruit.ACTION_DELETE_FAIL_JOB),
                        String.valueOf(item.positionId));
    }

    /** 切换招聘状态 */
    public final void switchJobStatus(String id, int status) {
        // status is the target computed in onItemChildClick; the reply arrives as
        // ACTION_JOB_SWITCH and triggers a refresh.
        DriverRecruitLogic.getInstance()
                .switchJobStatus(
                        multiAction(Actions.DriverRecruit.ACTION_JOB_SWITCH), status, id);
    }

    /** 创建带类型参数的实例 */
    public static RecruitListFragment newInstance(int type) {
        // Passing the type through arguments lets the framework rebuild the fragment with the same
        // tab, which initData relies on.
        Bundle args = new Bundle();
        args.putInt("type", type);
        RecruitListFragment fragment = new RecruitListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so initView can restore the tab when the arguments lack "type".
        outState.putInt("type", tabType);
    }
}
