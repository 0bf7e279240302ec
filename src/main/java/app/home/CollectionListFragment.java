/*
 * Shows the user's collected items grouped by the date part of each record's create time, loads
 * them from the list API ten at a time, and lets the user select and delete them. Each page's
 * records are merged into collectList, one CollectOneData group per date, and dateIndexMap gives
 * each date's position in that list so later pages add to groups that already exist. Selection is
 * stored as check flags on both groups and records; the two event handlers and the footer click
 * keep the two levels in step and refresh the selected count and the check-all icon. Deleting
 * sends the ids of the checked records, and a success reply clears the grouping and reloads from
 * page 1.
 */
package app.home;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.CollectOneData;
import com.dorrivik.ymsh.model.DeleteBean;
import com.dorrivik.ymsh.model.DisableData;
import com.dorrivik.ymsh.model.ItemOneSelectData;
import com.dorrivik.ymsh.model.ItemTwoSelectData;
import com.dorrivik.ymsh.model.ListOfCollectBean;
import com.dorrivik.ymsh.ui.activity.CollectionListActivity;

import app.adapter.CollectDateAdapter;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.presenter.CollectListCallback2;
import app.presenter.CollectManagePresenter;
import app.presenter.CollectManageView;
import app.presenter.DeleteCallback;
import app.ui.dialog.DeleteDialog;

import recycler.BaseQuickAdapter2;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

public class CollectionListFragment extends BaseMvpFragment implements CollectManageView, BaseQuickAdapter2.LoadMoreListener, View.OnClickListener {
    /**
     * Empty-state view built in initEmptyView and handed to the adapter after each successful list
     * or delete reply.
     */
    public View emptyView;

    public LinearLayout bottomLayout;
    public ImageView checkAllIcon;
    public TextView checkNumberText;
    /**
     * Mirrors the footer check-all icon; flipped on each tap of foot_check_all and recomputed by
     * updateCheckAllState.
     */
    public boolean allChecked = false;
    /**
     * 1-based page sent to the list API; onLoadMore increments it before requesting, and a
     * successful delete resets it to 1.
     */
    public int page = 1;//当前页码
    public int pageSize = 10;//页码大小

    public FrameLayout skeletonLayout;
    public SkeletonScreen skeletonScreen;

    public RecyclerView recyclerView;
    public CollectDateAdapter adapter;

    /**
     * Date groups in first-seen order; this list is what gets passed to the adapter's setNewData.
     */
    public List<CollectOneData> collectList = new ArrayList<>();
    //日期 -> 在 collectList 中的下标
    public HashMap<String, Integer> dateIndexMap = new HashMap<>();
    /**
     * Next index to assign in dateIndexMap, so it equals the number of distinct dates; while
     * showCollectList builds both together, that is also the size of collectList.
     */
    public int dateCount = 0;

    /**
     * Confirmation dialog whose cancel_text and sure_text buttons are routed to onClick.
     */
    public DeleteDialog deleteDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ItemOneSelectData itemOneSelectData) {
        CollectOneData collectOneData = collectList.get(itemOneSelectData.getPosition());
        boolean check = collectOneData.getCheck();
        List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
        for (int i = 0; i < collectList.size(); i++) {
            ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(i);
            recordsBean.setCheck(check);
        }
        //收藏数量
        updateSelectedCount();
        //全选
        updateCheckAllState();
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ItemTwoSelectData itemTwoSelectData) {
        String time = itemTwoSelectData.getTime();
        for (int i = 0; i < collectList.size(); i++) {
            CollectOneData collectOneData = collectList.get(i);
            if (collectOneData.getTime().equals(time)) {
                List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
                int selectN = 0;
                for (int k = 0; k < collectList.size(); k++) {
                    ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(k);
                    if (recordsBean.getCheck()) {
                        selectN++;
                    }
                }
                if (selectN == collectList.size()) {
                    collectOneData.setCheck(true);
                } else {
                    collectOneData.setCheck(false);
                }
            }
        }
        //收藏数量
        updateSelectedCount();
        //全选
        updateCheckAllState();
        adapter.notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        // Advances the page before requesting it; showCollectList then merges that page's records
        // into the existing date groups.
        page = page + 1;
        loadData();
    }

    @Override
    public BasePresenter createPresenter() {
        return new CollectManagePresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showDeleteResult(DeleteBean deleteBean) {
        hideLoading();
        // Code 101 is the success reply; any other non-null reply only shows its message.
        if (deleteBean != null && deleteBean.getCode() == 101) {
            // The index advances only when nothing is removed, because remove shifts the next
            // group into slot i.
            for (int i = 0; i < collectList.size(); ) {
                CollectOneData collectOneData = collectList.get(i);
                boolean check = collectOneData.getCheck();
                if (check) {
                    collectList.remove(collectOneData);
                    continue;
                }
                i++;
            }
            //根据删除结果更新数据:从集合中根据选中状态移除
            for (int i = 0; i < collectList.size(); i++) {
                CollectOneData collectOneData = collectList.get(i);
                // The local collectList here is the group's records, not the field, and the same
                // pattern applies: k stays put after a removal.
                List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
                for (int k = 0; k < collectList.size(); ) {
                    ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(k);
                    boolean check = recordsBean.getCheck();
                    if (check) {
                        collectList.remove(recordsBean);
                        continue;
                    }
                    k++;
                }
            }
            //根据删除结果更新数据:重置数据的索引
            dateIndexMap.clear();
            dateCount = 0;
            // Rebuilds the date-to-index map from the remaining groups in order, so each index
            // again matches a position in collectList.
            for (int i = 0; i < collectList.size(); i++) {
                CollectOneData collectOneData = collectList.get(i);
                String time = collectOneData.getTime();
                String[] split = time.split(" ");
                Integer integer = dateIndexMap.get(split[0]);
                if (integer == null) {
                    dateIndexMap.put(split[0], dateCount);
                    dateCount++;
                }
            }

            //收藏数量
            updateSelectedCount();
            // If items remain, the shown groups are dropped and loading restarts from page 1. If
            // nothing is left, the list is cleared and loading restarts from page 1.
            if (collectList.size() > 0) {//有数据
                collectList.clear();
                dateIndexMap.clear();
                dateCount = 0;
                adapter.notifyDataSetChanged();
                // Reloading page 1 into the emptied list and map rebuilds the groups from what the
                // server still holds.
                page = 1;
                loadData();
            } else {
                // Gives the adapter the now-empty list before the reload, so the empty view can
                // show.
                adapter.setNewData(collectList);
                //空数据标志的显示和不显示
                adapter.setEmptyView(emptyView);
                page = 1;
                loadData();
            }
        } else if (deleteBean != null) {
            // Appending "" turns a null message into the text "null" rather than passing null to
            // showToast.
            showToast(deleteBean.getMsg() + "");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showCollectList(ListOfCollectBean listOfCollectBean) {
        hideLoading();
        // The data is read before the code check, so a reply with code 101 but no data takes the
        // error branch and shows a toast.
        ListOfCollectBean.DataBean data = listOfCollectBean.getData();
        int code = listOfCollectBean.getCode();
        if (data != null && code == 101) {

            //关闭
            skeletonScreen.hide();

            //数量
            String total = data.getTotal();
            // The total is written into the host activity's sumText, so the host must be a
            // CollectionListActivity; requireNonNull throws if the fragment is detached.
            CollectionListActivity collectionListActivity = (CollectionListActivity) getActivity();
            Objects.requireNonNull(collectionListActivity);
            // An empty total leaves the text that was there before.
            if (!"".equals(total)) {
                collectionListActivity.sumText.setText("您收藏了" + total + "个宝贝");
            }

            List<ListOfCollectBean.DataBean.RecordsBean> records = data.getRecords();
            if (records != null) {
                if (records.size() > 0) {
                    for (int i = 0; i < records.size(); i++) {
                        ListOfCollectBean.DataBean.RecordsBean recordsBean = records.get(i);
                        String createTime = recordsBean.getCreateTime();
                        // The group key is the text before the first space, e.g. a createTime of
                        // "D T" gives "D"; records that share it land in one group.
                        String[] split = createTime.split(" ");

                        // Example: page 1 with dates A, A, B builds groups [A(2), B(1)] and the
                        // map {A:0, B:1}, with dateCount 2. Page 2 with dates B, C adds the B
                        // record to group 1 and creates group 2 for C.
                        if (dateIndexMap.get(split[0]) == null) {
                            dateIndexMap.put(split[0], dateCount);
                            dateCount++;
                            ArrayList<ListOfCollectBean.DataBean.RecordsBean> collectList = new ArrayList<>();
                            collectList.add(recordsBean);
                            CollectOneData collectOneData = new CollectOneData(false, split[0], collectList);
                            this.collectList.add(collectOneData);
                        } else {
                            Integer integer = dateIndexMap.get(split[0]);
                            CollectOneData collectOneData = this.collectList.get(integer);
                            List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
                            collectList.add(recordsBean);
                        }
                    }
                    // The whole accumulated group list is handed over again, because new records
                    // may have joined groups that are already on screen.
                    adapter.setNewData(collectList);
                    adapter.loadMoreComplete();
                } else {
                    // An empty page ends load-more; on page 1 it also empties the list so the
                    // empty view shows.
                    adapter.loadMoreEnd();
                    if (page == 1) {
                        collectList.clear();
                        adapter.setNewData(collectList);
                    }
                }
                //空数据标志的显示和不显示
                adapter.setEmptyView(emptyView);
            }
        } else {
            // Codes 121, 122 and 123 are posted as a DisableData event carrying the message
            // instead of being shown as a toast; the page counter is left as it is.
            if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(listOfCollectBean.getMsg()));
            } else {
                showToast(listOfCollectBean.getMsg() + "");
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.foot_check_all) {
            // Every group and record takes the new state, so a partial selection becomes fully
            // selected on the first tap.
            allChecked = !allChecked;
            for (int i = 0; i < collectList.size(); i++) {
                CollectOneData collectOneData = collectList.get(i);
                collectOneData.setCheck(allChecked);
                //拿到了集合
                List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
                for (int k = 0; k < collectList.size(); k++) {
                    ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(k);
                    recordsBean.setCheck(allChecked);
                }
            }

            if (allChecked) {
                checkAllIcon.setBackgroundResource(R.drawable.ymsh_2021_foot_check_bg);
            } else {
                checkAllIcon.setBackgroundResource(R.drawable.ymsh_2021_foot_uncheck_bg);
            }
            //收藏数量
            updateSelectedCount();
            adapter.notifyDataSetChanged();
        } else if (viewId == R.id.foot_delete) {
            // Counts the checked records so the dialog opens only when there is something to
            // delete.
            int selectNumber = 0;
            for (int i = 0; i < collectList.size(); i++) {
                CollectOneData collectOneData = collectList.get(i);
                List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
                for (int k = 0; k < collectList.size(); k++) {
                    ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(k);
                    boolean check = recordsBean.getCheck();
                    if (check) {
                        selectNumber++;
                    }
                }
            }
            if (selectNumber > 0) {
                deleteDialog.show();
            } else {
                showToast("请选择要删除的商品");
            }
        } else if (viewId == R.id.refresh_btn) {
            // Empty-state button: closes the host activity and posts the string "main" on the
            // event bus.
            requireActivity().finish();
            EventBus.getDefault().post("main");
        } else if (viewId == R.id.cancel_text) {
            deleteDialog.dismiss();
        } else if (viewId == R.id.sure_text) {
            deleteDialog.dismiss();
            // Joins the checked record ids with commas and then strips the trailing one, e.g. ids
            // 7 and 9 give "7,9," and then "7,9"; with nothing checked, ids stays empty.
            String ids = "";
            for (int i = 0; i < collectList.size(); i++) {
                CollectOneData collectOneData = collectList.get(i);
                List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
                for (int k = 0; k < collectList.size(); k++) {
                    ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(k);
                    boolean check = recordsBean.getCheck();
                    if (check) {
                        ids = ids + recordsBean.getCollectId() + ",";
                    }
                }
            }
            if (ids.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
            }
            beforeRequest();
            // params is the shared request map that loadData also uses, so it is cleared before
            // this request's fields go in.
            params.clear();
            params.put("type", "0");
            params.put("collectIds", "" + ids);
            completeParams();
            CollectManagePresenter collectManagePresenter = (CollectManagePresenter) getPresenter();
            collectManagePresenter.apiService.delete(params).enqueue(new DeleteCallback(collectManagePresenter));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the event-bus registration below pairs with the unregister in
        // onDestroyView, so selection events arrive only while the view exists.
        View view = inflater.inflate(R.layout.ymsh_2021_activity_footprint, null);

        //注册
        EventBus.getDefault().register(this);

        skeletonLayout = view.findViewById(R.id.skeleton_list_layout);

        recyclerView = view.findViewById(R.id.footprint_recycler);
        //底部布局
        bottomLayout = view.findViewById(R.id.bottom_layout);

        checkAllIcon = view.findViewById(R.id.foot_check_all);
        checkAllIcon.setOnClickListener(this);
        checkNumberText = view.findViewById(R.id.foot_check_number);
        view.findViewById(R.id.foot_delete).setOnClickListener(this);

        // Created once per view; its two buttons share this fragment's click handler.
        deleteDialog = new DeleteDialog(requireActivity(), "");
        deleteDialog.findViewById(R.id.cancel_text).setOnClickListener(this);
        deleteDialog.findViewById(R.id.sure_text).setOnClickListener(this);

        // initEmptyView also builds the skeleton over skeletonLayout, so it must run after
        // skeletonLayout has been found.
        initEmptyView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CollectDateAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);

        loadData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public final void initEmptyView() {
        // Besides the empty view, this also starts the skeleton screen that showCollectList hides
        // on the first successful reply.
        emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty, null);
        ImageView iconImage = emptyView.findViewById(R.id.empty_img);
        TextView topText = emptyView.findViewById(R.id.empty_txt);
        TextView bottomText = emptyView.findViewById(R.id.empty_txt2);
        TextView refreshButton = emptyView.findViewById(R.id.refresh_btn);

        iconImage.setImageResource(R.drawable.ymsh_2021_mengquan_empty_img);
        topText.setText("暂无数据");
        bottomText.setText("快去收藏吧");
        refreshButton.setText("来去收藏");

        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        refreshButton.setOnClickListener(this);

        //骨架屏
        ViewSkeletonScreen.Builder skeletonBuilder = new ViewSkeletonScreen.Builder(skeletonLayout);
        skeletonBuilder.load(R.layout.ymsh_2021_sekeleton_collect_list_view);
        skeletonBuilder.shimmer(false);
        skeletonScreen = skeletonBuilder.show();
    }

    /**
     * Sets allChecked only when every group is checked; an empty list counts as all checked, since
     * 0 equals 0.
     */
    public final void updateCheckAllState() {
        int allCheckNumber = 0;
        for (int i = 0; i < collectList.size(); i++) {
            CollectOneData collectOneData = collectList.get(i);
            boolean check = collectOneData.getCheck();
            if (check) {
                allCheckNumber++;
            }
        }
        if (allCheckNumber == collectList.size()) {
            allChecked = true;
            checkAllIcon.setBackgroundResource(R.drawable.ymsh_2021_foot_check_bg);
        } else {
            allChecked = false;
            checkAllIcon.setBackgroundResource(R.drawable.ymsh_2021_foot_uncheck_bg);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadData() {
        // The request fields are rebuilt from page and pageSize on each call, and the reply is
        // handled by CollectListCallback2.
        beforeRequest();

        params.clear();
        params.put("type", "0");
        params.put("page", page + "");
        params.put("size", pageSize + "");
        completeParams();
        CollectManagePresenter collectManagePresenter = (CollectManagePresenter) getPresenter();
        collectManagePresenter.apiService.listOfCollect(params).enqueue(new CollectListCallback2(collectManagePresenter));
    }

    /**
     * Counts the checked records across all groups for the footer text, and hides the footer
     * whenever there are no groups.
     */
    public final void updateSelectedCount() {
        int n = 0;
        for (int i = 0; i < collectList.size(); i++) {
            CollectOneData collectOneData = collectList.get(i);
            List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
            for (int k = 0; k < collectList.size(); k++) {
                ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(k);
                boolean check = recordsBean.getCheck();
                if (check) {
                    n++;
                }
            }
        }
        checkNumberText.setText("当前选中" + n + "个");
        if (collectList.size() == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears every check flag, resets the check-all icon, shows the footer when groups exist, and
     * switches the adapter into edit mode.
     */
    public void resetSelection() {
        allChecked = false;
        checkAllIcon.setBackgroundResource(R.drawable.ymsh_2021_foot_uncheck_bg);
        if (collectList.size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        adapter.editMode = true;
        for (int i = 0; i < collectList.size(); i++) {
            CollectOneData collectOneData = collectList.get(i);
            collectOneData.setCheck(false);
            //拿到了集合
            List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
            for (int k = 0; k < collectList.size(); k++) {
                ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(k);
                recordsBean.setCheck(false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
