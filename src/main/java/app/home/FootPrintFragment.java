/*
 * Shows a paged list of browsed items grouped by day, with two-level selection and batch delete.
 * onCreateView binds the views, builds the empty view, skeleton and delete dialog, attaches the
 * adapter and asks for page 1. Each request goes through the presenter's apiService. The results
 * come back in showCollectList and showDeleteResult, which merge them into collectGroups, the list
 * the adapter shows. Selection is kept on two levels: each day group has a check flag and each
 * record has its own. The EventBus handlers, the click handler and the helper methods keep these
 * two levels, the count text and the check-all button in agreement.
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
import com.dorrivik.ymsh.ui.activity.FootPrintActivity;

import app.adapter.CollectOneAdapter;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.presenter.CollectListCallback;
import app.presenter.DeleteAndCollectView;
import app.presenter.DeleteCallback2;
import app.presenter.DeleteAndCollectPresenter;
import app.ui.dialog.DeleteDialog;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import recycler.BaseQuickAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

public class FootPrintFragment extends BaseMvpFragment implements DeleteAndCollectView, BaseQuickAdapter2.LoadMoreListener, View.OnClickListener {

    public FrameLayout skeletonLayout;
    public RecyclerView recyclerView;
    public CollectOneAdapter adapter;

    public ImageView checkAllView;
    public TextView checkNumberText;
    public LinearLayout bottomLayout;

    //所有数据是否全选？
    public boolean allChecked = false;

    /**
     * page starts at 1 and is incremented by load-more; it is reset to 1 after a successful
     * delete.
     */
    public int page = 1;
    public int pageSize = 10;

    public View emptyView;

    /**
     * Day groups in display order, and the list the adapter is given. Each group holds the records
     * whose createTime falls on that day.
     */
    public List<CollectOneData> collectGroups = new ArrayList<>();
    /**
     * Maps a date string (the part of createTime before the first space) to that day's index in
     * collectGroups. It stays filled across pages, so records from a later page with a known date
     * join the existing group instead of starting a new one.
     */
    public HashMap<String, Integer> dateIndexMap = new HashMap<>();
    /**
     * The index the next new date group will get. It equals collectGroups.size() while the map and
     * the list are built together.
     */
    public int dateCount = 0;

    /**
     * Placeholder layout shown over skeletonLayout from initEmptyView until the first successful
     * list response hides it.
     */
    public SkeletonScreen skeleton;

    /**
     * Confirmation dialog for batch delete. Its cancel and sure buttons are routed to this
     * fragment's onClick.
     */
    public DeleteDialog deleteDialog;

    /**
     * Clears every group and record check and sets the check-all button to unchecked. It also puts
     * the adapter into edit mode and shows the bottom bar only when at least one group exists.
     */
    public void resetCheckState() {

        allChecked = false;
        checkAllView.setBackgroundResource(R.drawable.ymsh_2021_foot_uncheck_bg);

        if (collectGroups.size() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        adapter.editMode = true;

        for (int i = 0; i < collectGroups.size(); i++) {
            CollectOneData collectOneData = collectGroups.get(i);
            collectOneData.setCheck(false);
            List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
            for (int j = 0; j < collectList.size(); j++) {
                ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(j);
                recordsBean.setCheck(false);
            }
        }

        // A full refresh is needed because check flags may have changed in every group.
        adapter.notifyDataSetChanged();

    }

    @Override
    public BasePresenter createPresenter() {
        return new DeleteAndCollectPresenter(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void loadData() {
        showLoading();
        // The shared map is cleared first so keys from an earlier request, such as collectIds from
        // a delete, are not sent with this one.
        signParams.clear();
        signParams.put("type", "1");
        signParams.put("page", page + "");
        signParams.put("size", pageSize + "");
        buildSignParams();
        DeleteAndCollectPresenter presenter = (DeleteAndCollectPresenter) getPresenter();
        presenter.apiService.listOfCollect(signParams).enqueue(new CollectListCallback(presenter));
    }

    /**
     * Counts checked records across all groups, not groups, and shows that number in the bottom
     * bar. For example, two groups with 3 and 1 checked records give 4.
     */
    public final void updateCheckCount() {

        int count = 0;

        for (int i = 0; i < collectGroups.size(); i++) {
            CollectOneData collectOneData = collectGroups.get(i);
            List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
            for (int j = 0; j < collectList.size(); j++) {
                ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(j);
                if (recordsBean.getCheck()) {
                    count++;
                }
            }
        }

        checkNumberText.setText("当前选中" + count + "个");

        // The bottom bar is hidden only when there are no groups at all, whatever the count is.
        if (collectGroups.size() == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Derives the check-all button from the group flags alone, so the record flags must already be
     * copied up into the groups by the event handlers. With no groups, 0 equals 0 and the button
     * shows as checked.
     */
    public final void updateCheckAllState() {

        //每一天是否都全选，如果都是全选，就更新全选按钮的状态
        int checkCount = 0;

        for (int i = 0; i < collectGroups.size(); i++) {
            CollectOneData collectOneData = collectGroups.get(i);
            if (collectOneData.getCheck()) {
                checkCount++;
            }
        }

        if (checkCount == collectGroups.size()) {
            allChecked = true;
            checkAllView.setBackgroundResource(R.drawable.ymsh_2021_foot_check_bg);
        } else {
            allChecked = false;
            checkAllView.setBackgroundResource(R.drawable.ymsh_2021_foot_uncheck_bg);
        }

    }

    /**
     * Builds the view the adapter shows when the list is empty; its button is handled in onClick
     * under refresh_btn. It also builds and shows the loading skeleton, so it must run after
     * skeletonLayout is bound.
     */
    public final void initEmptyView() {
        emptyView = getLayoutInflater().inflate(R.layout.ymsh_2021_view_empty, null);
        ImageView imageView = emptyView.findViewById(R.id.empty_img);
        TextView text1 = emptyView.findViewById(R.id.empty_txt);
        TextView text2 = emptyView.findViewById(R.id.empty_txt2);
        TextView button = emptyView.findViewById(R.id.refresh_btn);
        imageView.setImageResource(R.drawable.ymsh_2021_mengquan_empty_img);
        text1.setText("暂无数据");
        text2.setText("快去浏览吧");
        button.setText("来去浏览");
        // The view is inflated without a parent, so layout params from the XML root are not
        // applied; these make it fill the list area.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        button.setOnClickListener(this);

        ViewSkeletonScreen.Builder skeletonBuilder = new ViewSkeletonScreen.Builder(skeletonLayout);

        skeletonBuilder.load(R.layout.ymsh_2021_sekeleton_collect_list_view);
        skeletonBuilder.shimmer(false);

        skeleton = skeletonBuilder.show();

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, so the next response is merged as the
        // next page into the existing groups.
        page++;
        loadData();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onClick(View v) {

        // All buttons share this handler and are told apart by view id.
        if (v.getId() == R.id.foot_check_all) {

            // Check-all flips the shared flag and pushes it down to every group and every record,
            // so both levels stay in agreement.
            allChecked = !allChecked;

            for (int i = 0; i < collectGroups.size(); i++) {
                CollectOneData collectOneData = collectGroups.get(i);
                collectOneData.setCheck(allChecked);
                List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
                for (int j = 0; j < collectList.size(); j++) {
                    ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(j);
                    recordsBean.setCheck(allChecked);
                }
            }

            if (allChecked) {
                checkAllView.setBackgroundResource(R.drawable.ymsh_2021_foot_check_bg);
            } else {
                checkAllView.setBackgroundResource(R.drawable.ymsh_2021_foot_uncheck_bg);
            }

            updateCheckCount();

            adapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.foot_delete) {

            // The dialog opens only when at least one record is checked. A checked group with an
            // empty record list does not count.
            int count = 0;
            for (int i = 0; i < collectGroups.size(); i++) {
                CollectOneData collectOneData = collectGroups.get(i);
                List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
                for (int j = 0; j < collectList.size(); j++) {
                    ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(j);
                    if (recordsBean.getCheck()) {
                        count++;
                    }
                }
            }

            if (count > 0) {
                deleteDialog.show();
            } else {
                showToast("请选择要删除的商品");
            }

        } else if (v.getId() == R.id.refresh_btn) {

            // Closes the host activity and posts the plain string "main" for another EventBus
            // subscriber to handle.
            requireActivity().finish();
            EventBus.getDefault().post("main");

        } else if (v.getId() == R.id.cancel_text) {

            deleteDialog.dismiss();

        } else if (v.getId() == R.id.sure_text) {

            deleteDialog.dismiss();

            // Joins the ids of checked records with commas. For example, ids 7 and 9 give "7,9,"
            // and then "7,9" once the trailing comma is cut off.
            String collectIds = "";
            for (int i = 0; i < collectGroups.size(); i++) {
                CollectOneData collectOneData = collectGroups.get(i);
                List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
                for (int j = 0; j < collectList.size(); j++) {
                    ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(j);
                    if (recordsBean.getCheck()) {
                        collectIds += (recordsBean.getCollectId() + ",");
                    }
                }
            }

            // The length check keeps substring from being called with -1 when nothing is checked.
            if (collectIds.length() > 0) {
                collectIds = collectIds.substring(0, collectIds.length() - 1);
            }

            showLoading();
            // The delete uses the same shared signParams map, so the list keys from loadData are
            // cleared out first.
            signParams.clear();
            signParams.put("type", "1");
            signParams.put("collectIds", collectIds + "");
            buildSignParams();
            DeleteAndCollectPresenter presenter = (DeleteAndCollectPresenter) getPresenter();
            presenter.apiService.delete(signParams).enqueue(new DeleteCallback2(presenter));

        }

    }

    /**
     * Binds views, registers for EventBus events and wires all clicks to onClick. It sets up the
     * dialog, empty view and skeleton, then the RecyclerView, and starts the first page load.
     */
    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ymsh_2021_activity_footprint, null);
        // Registration pairs with the unregister in onDestroyView, so each creation of the view is
        // balanced by one removal.
        EventBus.getDefault().register(this);

        skeletonLayout = view.findViewById(R.id.skeleton_list_layout);
        recyclerView = view.findViewById(R.id.footprint_recycler);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        checkAllView = view.findViewById(R.id.foot_check_all);
        checkNumberText = view.findViewById(R.id.foot_check_number);
        checkAllView.setOnClickListener(this);
        view.findViewById(R.id.foot_delete).setOnClickListener(this);

        // The dialog's buttons are looked up on the dialog itself, not on the fragment view.
        deleteDialog = new DeleteDialog(requireActivity(), "");
        deleteDialog.findViewById(R.id.cancel_text).setOnClickListener(this);
        deleteDialog.findViewById(R.id.sure_text).setOnClickListener(this);

        initEmptyView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        adapter = new CollectOneAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Load-more calls come back to onLoadMore, which advances page.
        adapter.setOnLoadMoreListener(this, recyclerView);

        // loadData runs last because its result handler uses skeleton, adapter and emptyView,
        // which are set up above.
        loadData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops event delivery once the views this fragment updates are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Group-level toggle: reads the group's current check flag and copies it to every record in
     * that group, then refreshes the count and the check-all button. The position is used directly
     * as an index into collectGroups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ItemOneSelectData data) {

        int position = data.getPosition();
        // An out-of-range position throws here, so the sender must use an index that matches
        // collectGroups.
        CollectOneData collectOneData = collectGroups.get(position);
        boolean check = collectOneData.getCheck();
        List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
        for (int i = 0; i < collectList.size(); i++) {
            ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(i);
            recordsBean.setCheck(check);
        }

        updateCheckCount();

        updateCheckAllState();

        //通知条目更新
        adapter.notifyDataSetChanged();

    }

    /**
     * Record-level toggle: for the group whose time matches, the group flag becomes true only when
     * all of its records are checked. It then refreshes the count and the check-all button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(ItemTwoSelectData data) {

        //底部数据更新
        String time = data.getTime();
        for (int i = 0; i < collectGroups.size(); i++) {
            CollectOneData collectOneData = collectGroups.get(i);
            if (collectOneData.getTime().equals(time)) {
                List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
                int checkCount = 0;
                for (int j = 0; j < collectList.size(); j++) {
                    ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(j);
                    if (recordsBean.getCheck()) {
                        checkCount++;
                    }
                }
                // An empty group has 0 checked of 0 records, so it ends up checked.
                if (checkCount == collectList.size()) {
                    collectOneData.setCheck(true);
                } else {
                    collectOneData.setCheck(false);
                }
            }
        }

        updateCheckCount();

        updateCheckAllState();

        //通知条目更新
        adapter.notifyDataSetChanged();

    }

    /**
     * Merges one page of records into the day groups, or reports an error. Code 101 with non-null
     * data is the only success path.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showCollectList(ListOfCollectBean result) {

        dismissLoading();

        ListOfCollectBean.DataBean data = result.getData();
        int code = result.getCode();
        // Codes 121, 122 and 123 are sent on as a DisableData event with the server message; any
        // other failure just shows the message. In both cases the skeleton stays up.
        if (data == null || code != 101) {
            if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(result.getMsg()));
            } else {
                showToast(result.getMsg() + "");
            }
            return;
        }

        // The skeleton is hidden only after a successful response.
        skeleton.hide();

        String total = data.getTotal();

        FootPrintActivity activity = (FootPrintActivity) getActivity();
        Objects.requireNonNull(activity);
        // The total is shown in the host FootPrintActivity's header. The cast assumes this
        // fragment lives in that activity.
        if (!"".equals(total)) {
            activity.browseCountText.setText("您浏览了" + total + "个宝贝");
        }

        List<ListOfCollectBean.DataBean.RecordsBean> records = data.getRecords();
        if (records == null) {
            return;
        }

        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                ListOfCollectBean.DataBean.RecordsBean recordsBean = records.get(i);
                String createTime = recordsBean.getCreateTime();
                // Takes the date part only. For example, "2021-05-01 10:00" and "2021-05-01 12:00"
                // both give "2021-05-01" and land in one group, while "2021-04-30 09:00" starts
                // the next group at index dateCount.
                String[] splitTime = createTime.split(" ");
                String dateTime = splitTime[0];
                // The date is unseen: record its index, advance dateCount and append a new
                // unchecked group holding this record.
                if (dateIndexMap.get(dateTime) == null) {
                    dateIndexMap.put(dateTime, dateCount);
                    dateCount += 1;
                    ArrayList<ListOfCollectBean.DataBean.RecordsBean> collectList = new ArrayList<>();
                    collectList.add(recordsBean);
                    CollectOneData collectOneData = new CollectOneData(false, dateTime, collectList);
                    collectGroups.add(collectOneData);
                } else {
                    int dateIndex = dateIndexMap.get(dateTime);
                    CollectOneData collectOneData = collectGroups.get(dateIndex);
                    collectOneData.getCollectList().add(recordsBean);
                }
            }
            //设置数据
            adapter.setNewData(collectGroups);
            // The whole group list is handed to the adapter again, because records from this page
            // may have been added to existing groups as well as to new ones.
            adapter.loadMoreComplete();
        } else {
            // An empty page ends load-more. On page 1 it also clears any groups so the empty view
            // shows.
            adapter.loadMoreEnd();
            if (page == 1) {
                collectGroups.clear();
                adapter.setNewData(collectGroups);
            }
        }

        // The empty view is attached on every success path that reaches here, and the adapter
        // shows it only when it has no data.
        adapter.setEmptyView(emptyView);

    }

    /**
     * After a successful delete, drops the checked groups and records locally, refreshes the
     * count, then reloads from page 1. Codes 121 to 123 raise DisableData; other codes show the
     * message.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showDeleteResult(DeleteBean resultBean) {

        dismissLoading();

        int code = resultBean.getCode();

        if (resultBean.getCode() == 101) {

            // The index moves forward only when nothing was removed, because remove shifts the
            // next group into the current slot.
            for (int i = 0; i < collectGroups.size(); ) {

                CollectOneData collectOneData = collectGroups.get(i);
                boolean check = collectOneData.getCheck();
                if (check) {

                    // A checked group is dropped with all its records, whatever their own flags
                    // are.
                    collectGroups.remove(collectOneData);

                    continue;
                }
                i++;
            }

            for (int i = 0; i < collectGroups.size(); i++) {
                CollectOneData collectOneData = collectGroups.get(i);
                List<ListOfCollectBean.DataBean.RecordsBean> collectList = collectOneData.getCollectList();
                // Same pattern inside each remaining group: a removed record is replaced at index
                // j by the next one, so j is not advanced.
                for (int j = 0; j < collectList.size(); ) {

                    ListOfCollectBean.DataBean.RecordsBean recordsBean = collectList.get(j);
                    boolean check = recordsBean.getCheck();
                    if (check) {

                        collectList.remove(recordsBean);

                        continue;
                    }

                    j++;
                }
            }

            //重建日期到分组下标的映射
            dateIndexMap.clear();
            dateCount = 0;

            // Keys are rebuilt from each remaining group's time, cut at the first space the same
            // way as when the groups were made.
            for (int i = 0; i < collectGroups.size(); i++) {
                CollectOneData collectOneData = collectGroups.get(i);
                String createTime = collectOneData.getTime();
                String[] splitTime = createTime.split(" ");
                String dateTime = splitTime[0];
                if (dateIndexMap.get(dateTime) == null) {
                    dateIndexMap.put(dateTime, dateCount);
                    dateCount += 1;
                }
            }

            // The count is refreshed before the reload, so the bottom bar reflects what is left
            // right away.
            updateCheckCount();

            // After deleting, page resets to 1 and the list reloads from the start, since the
            // server pages have shifted.
            if (collectGroups.size() > 0) {
                // Local groups and the date map are cleared and page goes back to 1, so the reload
                // rebuilds the groups from the server's first page.
                collectGroups.clear();
                dateIndexMap.clear();
                dateCount = 0;
                adapter.notifyDataSetChanged();
                page = 1;
                loadData();
            } else {
                // Nothing is left, so the adapter gets the empty list and the empty view before
                // the page 1 reload.
                adapter.setNewData(collectGroups);
                adapter.setEmptyView(emptyView);
                page = 1;
                loadData();
            }

        } else if (code == 121 || code == 122 || code == 123) {
            // The failure paths leave collectGroups and the check flags untouched.
            EventBus.getDefault().post(new DisableData(resultBean.getMsg()));
        } else {
            showToast(resultBean.getMsg() + "");
        }

    }

}
