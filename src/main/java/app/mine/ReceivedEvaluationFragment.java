/*
 * Shows a paged list of evaluations the user has received, filtered by selectable chips in a
 * flexbox. refreshTitles builds four fixed chips (all, good, bad, picture/video) and then any
 * label entries, showing all or only the first maxVisibleTitles depending on the expand button.
 * The first chip becomes the default selection. Clicking a chip changes selectedDimension and
 * refreshes the list. requestList turns that choice into a type code or a label for UserLogic's
 * received-evaluation request. Results return through onReceiverNotify. setEvaluateTitle redraws
 * the chips itself, so the data may arrive before or after the view is built.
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
 * 收到的评价
 */
public class ReceivedEvaluationFragment extends BaseFragment {


    public FlexboxLayout titleLayout;
    public PagerRecyclerView pagerList;
    public MyEvaluatedAdapter adapter;
    /**
     * Number of chips shown while collapsed.
     */
    public int maxVisibleTitles = 4;

    public MyEvaluateTitle evaluateTitle;
    /**
     * Current filter chip, matched with equals against each chip's tag. It stays null until
     * refreshTitles picks the first chip.
     */
    public MyEvaluateTitle.DimensionAvgDTO selectedDimension;
    public CollpaseImageView expandButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_received_evaluation;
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
                // Doubles the top gap for the first row only. If spacing were 8 px, row 0 gets 16
                // top and 8 bottom, and other rows get 8 and 8.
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
        // Chips are built before the refresh so a default selection exists when the first page is
        // requested, provided evaluateTitle is already set.
        refreshTitles();
        pagerList.refresh();
    }

    /**
     * Called before initView, refreshTitles returns early because titleLayout is null, and
     * initData draws the chips later.
     */
    public void setEvaluateTitle(MyEvaluateTitle evaluateTitle) {
        this.evaluateTitle = evaluateTitle;
        // 收到评论标签才能显示
        refreshTitles();
    }

    /**
     * 刷新评论标签
     */
    public void refreshTitles() {
        // Returns without changes until both the chip data and the layout exist.
        if (evaluateTitle == null || titleLayout == null) {
            return;
        }
        List<MyEvaluateTitle.DimensionAvgDTO> titles = new ArrayList<>();
        titles.add(new MyEvaluateTitle.DimensionAvgDTO("all", "全部", evaluateTitle.getAllEvaluateNUmber()));
        titles.add(new MyEvaluateTitle.DimensionAvgDTO("good", "好评", evaluateTitle.getGoodEvaluateNumber()));
        titles.add(new MyEvaluateTitle.DimensionAvgDTO("bad", "差评", evaluateTitle.getBadEvaluateNUmber()));
        titles.add(new MyEvaluateTitle.DimensionAvgDTO("video", "图/视频", evaluateTitle.getImgOrVideoNumber()));
        // Labels come after the fixed four. With 2 labels there are 6 chips; collapsed shows 4 and
        // expanded shows 6.
        if (evaluateTitle.getLabelNumber() != null) {
            titles.addAll(evaluateTitle.getLabelNumber());
        }
        final int count = expandButton.isExpand() ? titles.size() : Math.min(titles.size(), maxVisibleTitles);
        // Trims surplus chip views from the end so the remaining children line up with titles by
        // index.
        while (titleLayout.getChildCount() > count) {
            titleLayout.removeViewAt(titleLayout.getChildCount() - 1);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            MyEvaluateTitle.DimensionAvgDTO data = titles.get(i);
            TextView tv;
            // Reuses the view at index i or inflates and appends a new one, so child i always
            // shows titles.get(i).
            if (titleLayout.getChildCount() > i) {
                tv = (TextView) titleLayout.getChildAt(i);
            } else {
                tv = (TextView) inflater.inflate(R.layout.item_evalutate_title, titleLayout, false);
                titleLayout.addView(tv);
            }
            // With no selection yet, the first chip ("all") is selected.
            if (selectedDimension == null) {
                selectedDimension = data;
            }
            // The data tag lets updateTitleSelection re-mark chips later.
            tv.setTag(data);
            tv.setText(data.getName() + "" + "(" + data.getNumber() + ")");
            tv.setSelected(data.equals(selectedDimension));
            final TextView titleView = tv;
            tv.setOnClickListener(v -> onTitleClicked(titleView, data, v));
        }
    }

    /**
     * 点击列表Item
     */
    private void openOrderDetail(BaseQuickAdapter adapter, View v, int position) {
        OrderListBean data = new OrderListBean();
        // Builds a bare OrderListBean holding only the waybill number for the detail screen.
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
        // other chip sends its display name as label with type null.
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
        // The action tag here must match the one checked in onReceiverNotify, or the list never
        // receives its data.
        UserLogic.getInstance().getReceivedEvaluateList(multiAction(Actions.User.RECEIVE_EVALUATE_LSIT), page, count, type, label);
    }

    @Override
    public void onReceiverNotify(int action, @Nullable Object obj, int flag) {
        // Forwards only this list's results. Flag 3 or 4 shows obj as a toast for any action.
        if (action == Actions.User.RECEIVE_EVALUATE_LSIT) {
            pagerList.onReceiverNotify(obj, flag);
        }
        if (flag == 3 || flag == 4) {
            toast(obj);
        }
    }

    private void onTitleClicked(TextView tv, MyEvaluateTitle.DimensionAvgDTO data, View v) {
        // Ignores clicks on the chip that is already selected.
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
            // The tag set in refreshTitles is compared with selectedDimension so exactly the
            // matching chips show as selected.
            tv.setSelected(tv.getTag().equals(selectedDimension));
        }
    }
}
