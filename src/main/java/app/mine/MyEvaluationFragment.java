/*
 * Shows a paged list of the user's evaluations, filtered by a row of selectable filter chips in a
 * flexbox. refreshTitles builds four fixed chips (all, good, bad, picture/video) and then any
 * label entries from evaluateTitle. It shows either all of them or only the first
 * maxVisibleTitles, depending on the expand button. Clicking a chip stores it in
 * selectedDimension, re-marks the chips and refreshes the list. The list's load listener calls
 * requestList, which turns selectedDimension into a type code or a label for UserLogic. Results
 * come back through onReceiverNotify. setEvaluateTitle does not redraw, so chips appear only if
 * the data is set before initData or when the expand state later changes.
 */
package app.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.bean.MyEvaluateTitle;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.CollpaseImageView;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.ui.mine.adapter.MyEvaluatedAdapter;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.hyy.phb.driver.R;

import java.util.ArrayList;
import java.util.List;

import activity.UserLogic;

/**
 * 已评
 */
public class MyEvaluationFragment extends BaseFragment {


    public FlexboxLayout titleLayout;
    public PagerRecyclerView pagerList;
    public MyEvaluatedAdapter adapter;
    /**
     * Number of chips shown while the expand button is collapsed.
     */
    public int maxVisibleTitles = 4;
    public MyEvaluateTitle evaluateTitle;
    /**
     * Current filter chip, compared with equals against each chip's tag. It stays null until
     * refreshTitles assigns the first chip.
     */
    public MyEvaluateTitle.DimensionAvgDTO selectedDimension;
    public CollpaseImageView expandButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_evaluation;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleLayout = findViewById(R.id.titleListView);
        expandButton = findViewById(R.id.btnCollpase);
        expandButton.setOnStateChangedListener(this::onExpandChanged);
        pagerList = findViewById(R.id.listView);
        pagerList.setPageSize(30);
        pagerList.showEmptyAdViewEnable(true).setLifecycleOwner(this);
        pagerList.setEmptyViewNestedScrollingEnabled(false);
        pagerList.setLayoutManager(new WrapLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        final int spacing = getResources().getDimensionPixelOffset(com.dorrivik.ymsh.R.dimen.dp_4);
        pagerList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The first row gets a double top gap. If spacing were 8 px, row 0 gets top 16 and
                // bottom 8, and every later row gets top 8 and bottom 8, so rows are 16 px apart
                // and the list starts 16 px down.
                final int axis = lp.getViewLayoutPosition() == 0 ? 2 : 1;
                outRect.set(0, spacing * axis, 0, spacing);
            }
        });

        adapter = new MyEvaluatedAdapter();
        adapter.setLifecycleOwner(this);
        adapter.setOnItemClickListener(this::openOrderDetail);
        pagerList.setAdapter(adapter);
        pagerList.setLoadListener(this::onLoadMore);
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void initData() {
        // Chips are built first so that, when evaluateTitle is present, selectedDimension is
        // already set before the list refresh asks for data.
        refreshTitles();
        pagerList.refresh();
    }

    public void setEvaluateTitle(MyEvaluateTitle evaluateTitle) {
        this.evaluateTitle = evaluateTitle;
    }

    /**
     * 刷新评论标签
     */
    public void refreshTitles() {
        // titleLayout is null before initView, and evaluateTitle is null until setEvaluateTitle is
        // called; either case leaves the chips untouched.
        if (evaluateTitle == null || titleLayout == null) {
            return;
        }
        List<MyEvaluateTitle.DimensionAvgDTO> titles = new ArrayList<>();
        titles.add(new MyEvaluateTitle.DimensionAvgDTO("all", "全部", evaluateTitle.getAllEvaluateNUmber()));
        titles.add(new MyEvaluateTitle.DimensionAvgDTO("good", "好评", evaluateTitle.getGoodEvaluateNumber()));
        titles.add(new MyEvaluateTitle.DimensionAvgDTO("bad", "差评", evaluateTitle.getBadEvaluateNUmber()));
        titles.add(new MyEvaluateTitle.DimensionAvgDTO("video", "图/视频", evaluateTitle.getImgOrVideoNumber()));
        // Label entries follow the four fixed chips. With three labels there are 7 chips:
        // collapsed shows the first 4 (all fixed), expanded shows all 7.
        if (evaluateTitle.getLabelNumber() != null) {
            titles.addAll(evaluateTitle.getLabelNumber());
        }
        final int count = expandButton.isExpand() ? titles.size() : Math.min(titles.size(), maxVisibleTitles);
        // Existing chip views are reused, and surplus ones are removed from the end so index i
        // always matches titles.get(i).
        while (titleLayout.getChildCount() > count) {
            titleLayout.removeViewAt(titleLayout.getChildCount() - 1);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            MyEvaluateTitle.DimensionAvgDTO data = titles.get(i);
            TextView tv;
            // Reuse the child at index i if it exists; otherwise inflate a new chip and append it,
            // which keeps child order equal to list order.
            if (titleLayout.getChildCount() > i) {
                tv = (TextView) titleLayout.getChildAt(i);
            } else {
                tv = (TextView) inflater.inflate(R.layout.item_evalutate_title, titleLayout, false);
                titleLayout.addView(tv);
            }
            // When nothing is selected, the first chip ("all") becomes the default filter.
            if (selectedDimension == null) {
                selectedDimension = data;
            }
            // The tag holds the chip's data so updateTitleSelection can re-mark chips without
            // rebuilding them.
            tv.setTag(data);
            tv.setText(data.getName() + "" + "(" + data.getNumber() + ")");
            tv.setSelected(data.equals(selectedDimension));
            final TextView titleView = tv;
            // The chip view is captured so the click handler can check whether it is already
            // selected.
            tv.setOnClickListener(v -> onTitleClicked(titleView, data, v));
        }
    }

    /**
     * 点击列表Item
     */
    private void openOrderDetail(BaseQuickAdapter adapter, View v, int position) {
        OrderListBean data = new OrderListBean();
        // Only the waybill number is copied into a fresh OrderListBean for the detail screen.
        data.setWaybillNo(this.adapter.getItem(position).getWaybillNo());
        Intent intent = ATOrderDetail.createIntent(getContext(), data);
        startActivity(intent);
    }

    private void onExpandChanged(boolean isExpand) {
        refreshTitles();
    }

    private void onLoadMore(int page, int count) {
        requestList(page, count);
    }

    /**
     * 请求列表
     *
     * @param page  页数
     * @param count 数量
     */
    public void requestList(int page, int count) {
        String type = null, label = null;
        // "all" or no selection sends no filter. good, bad and video map to type 1, 2 and 3. Any
        // other chip is treated as a label, and its display name is sent as label with type null.
        if (selectedDimension != null && !"all".equals(selectedDimension.getCode())) {
            if ("good".equals(selectedDimension.getCode())) {
                type = "1";
            } else if ("bad".equals(selectedDimension.getCode())) {
                type = "2";
            } else if ("video".equals(selectedDimension.getCode())) {
                type = "3";
            } else {
                label = selectedDimension.getName();
            }
        }
        // multiAction tags the request with MY_EVALUATE_LIST so onReceiverNotify can route the
        // result to the list.
        UserLogic.getInstance().getMyEvaluateList(multiAction(Actions.User.MY_EVALUATE_LIST), page, count, type, label);
    }

    @Override
    public void onReceiverNotify(int action, @Nullable Object obj, int flag) {
        // Only results for this list's action reach pagerList. Flag 3 or 4 shows obj as a toast
        // whatever the action.
        if (action == Actions.User.MY_EVALUATE_LIST) {
            pagerList.onReceiverNotify(obj, flag);
        }
        if (flag == 3 || flag == 4) {
            toast(obj);
        }
    }
    private void onTitleClicked(TextView tv, MyEvaluateTitle.DimensionAvgDTO data, View v) {
        // Clicking the chip that is already selected does nothing, avoiding a needless reload.
        if (tv.isSelected()) {
            return;
        }
        selectedDimension =data;
        updateTitleSelection();
        pagerList.refresh();
    }
    public void updateTitleSelection() {
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            final TextView tv = (TextView) titleLayout.getChildAt(i);
            // Every chip carries its data as a tag from refreshTitles, so the comparison matches
            // the chip equal to selectedDimension.
            tv.setSelected(tv.getTag().equals(selectedDimension));
        }
    }
}
