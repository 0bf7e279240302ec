/*
 * Shows a paged list of evaluations of one cargo owner, with a header of filter labels built from
 * that owner's counts. initView inflates the header, which holds a FlexboxLayout of labels and a
 * collapse toggle, and adds it to the adapter. buildLabels fills that header with four fixed
 * labels followed by the owner's own labels, showing all of them or only the first few depending
 * on the toggle. initData and updateOwner set the owner and the flag and rebuild the labels. The
 * list pages through requestEvaluateList, and the replies arrive in onReceiverNotify.
 */
package app.driver.owner;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.CollpaseTextView;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.entity.CargoOwnerUser;
import com.renlevio.transport.driver.ui.other.adapter.EvaluateAdapter;
import com.hyy.phb.driver.R;

import java.util.ArrayList;
import java.util.List;

import activity.UserLogic;

public class OwnerEvaluateFragment extends BaseFragment {


    public PagerRecyclerView recyclerView;
    public CargoOwnerUser owner;
    public FlexboxLayout labelLayout;
    public CollpaseTextView collapseButton;
    public EvaluateAdapter adapter;
    /**
     * When the header is collapsed it shows at most this many labels, counted from the start, so
     * the four fixed labels come first. For example, 4 fixed plus 2 owner labels gives 6, and
     * min(6, 3) shows 3.
     */
    public int maxLabelCount = 3;
    /**
     * Set to the first label built whenever it is null, which is the "all" label, and kept across
     * later rebuilds; updateSelection compares against it with equals.
     */
    public CargoOwnerUser.LabelVo selectedLabel;
    public boolean typeFlag;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_evaluate;
    }

    public static OwnerEvaluateFragment newInstance(CargoOwnerUser user, boolean type) {
        OwnerEvaluateFragment fragment = new OwnerEvaluateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", user);
        bundle.putBoolean("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void updateLabels() {
        // labelLayout is null until initView runs, so a call before that only keeps the values
        // already set.
        if (owner != null && labelLayout != null) {
            buildLabels();
        }
    }

    public void buildLabels() {
        List<CargoOwnerUser.LabelVo> labels = new ArrayList<>();
        labels.add(new CargoOwnerUser.LabelVo("all", "全部", owner.getDealCount()));
        labels.add(new CargoOwnerUser.LabelVo("good", "好评", owner.getCumGood()));
        labels.add(new CargoOwnerUser.LabelVo("bad", "差评", owner.getCumBad()));
        labels.add(new CargoOwnerUser.LabelVo("video", "图/视频", owner.getCumVideo()));
        int count;
        // The owner's own labels always follow the four fixed ones.
        if (owner.getLabelVoList() != null) {
            labels.addAll(owner.getLabelVoList());
        }
        if (collapseButton.isExpand()) {//是否展开
            count = labels.size();
        } else {
            count = Math.min(labels.size(), maxLabelCount);
        }
        // Surplus views are removed from the end so the views that remain can be reused. For
        // example, collapsing from 6 labels to 3 removes the last three.
        while (labelLayout.getChildCount() > count) {
            labelLayout.removeViewAt(labelLayout.getChildCount() - 1);
        }
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            CargoOwnerUser.LabelVo vo = labels.get(i);
            TextView textView;
            // Reuses the view already at index i, or inflates a new one and appends it, which
            // keeps child i matched to labels.get(i).
            if (labelLayout.getChildCount() > i) {
                textView = (TextView) labelLayout.getChildAt(i);
            } else {
                textView = (TextView) mInflater.inflate(R.layout.item_evalutate_title, labelLayout, false);
                labelLayout.addView(textView);
            }
            if (selectedLabel == null) {
                selectedLabel = vo;
            }
            // The tag carries the LabelVo that updateSelection compares with selectedLabel.
            textView.setTag(vo);
            // Shows the name followed by the count in parentheses; for example, a count of 12
            // gives "name(12)".
            textView.setText(vo.getLabelName() + "(" + vo.getLabelCount() + ")");
        }
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    public void updateSelection() {
        // Expects every child to carry a LabelVo tag set by buildLabels.
        for (int i = 0; i < labelLayout.getChildCount(); i++) {
            TextView tv = (TextView) labelLayout.getChildAt(i);
            tv.setSelected(tv.getTag().equals(selectedLabel));
        }
    }

    public void updateOwner(CargoOwnerUser cargoOwnerUser, boolean type) {
        owner = cargoOwnerUser;
        typeFlag = type;
        // The arguments are updated so that a later initData reads the new owner and flag instead
        // of the old ones.
        if (getArguments() != null) {
            getArguments().putParcelable("data", cargoOwnerUser);
            getArguments().putBoolean("type", type);
        }
        updateLabels();
    }

    @Override
    public void initData() {
        if (getArguments() != null && getArguments().containsKey("data")) {
            owner = getArguments().getParcelable("data");
            typeFlag = getArguments().getBoolean("type", typeFlag);
        }
        updateLabels();
        // Requests the first page only when an owner is set, since requestEvaluateList reads
        // owner.getId().
        if (owner != null) {
            recyclerView.refresh();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            owner = savedInstanceState.getParcelable("data");
            typeFlag = savedInstanceState.getBoolean("type", typeFlag);
        }
        recyclerView = (PagerRecyclerView) findViewById(R.id.listView);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new EvaluateAdapter();
        View headerView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.layout_owner_evaluate_header, recyclerView, false);
        labelLayout = (FlexboxLayout) headerView.findViewById(R.id.titleListView);
        collapseButton = (CollpaseTextView) headerView.findViewById(R.id.btnCollpase);
        labelLayout.setNestedScrollingEnabled(false);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // Each request asks for 30 items.
        recyclerView.setPageSize(30);
        // The same padding value is used for the list's vertical padding and for the item offsets
        // below, which are doubled horizontally.
        int padding = getResources().getDimensionPixelSize(com.king.keyboard.R.dimen.dp_5);
        recyclerView.getListView().setPadding(0, padding, 0, padding);
        // Turning off clipping lets items draw into the list's padding area.
        recyclerView.getListView().setClipChildren(false);
        recyclerView.getListView().setClipToPadding(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(2 * padding, padding, 2 * padding, padding);
            }
        });
        recyclerView.setLoadListener(this::onLoadMore);
        // The collapsed argument is not used, because buildLabels reads collapseButton.isExpand()
        // itself.
        collapseButton.setOnStateChangedListener(this::onCollapseChanged);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int stateCode) {
        if (action == Actions.User.ACTION_DRIVER_EVALUATE_LIST) {
            recyclerView.onReceiverNotify(data, stateCode);
        }
        // Whatever the action, a stateCode of 3 or 4 shows data as a toast.
        if (stateCode == 3 || stateCode == 4) {
            toast(String.valueOf(data));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only with an owner, which matches initView's check for the "data" key.
        if (owner != null) {
            outState.putParcelable("data", owner);
            outState.putBoolean("type", typeFlag);
        }
    }

    private void onLoadMore(int page, int pageSize) {
        requestEvaluateList(page, pageSize);
    }

    private void onCollapseChanged(boolean collapsed) {
        buildLabels();
    }

    public void requestEvaluateList(int page, int pageSize) {
        // Needs a non-null owner; the request passes false and then typeFlag as its last two
        // arguments.
        UserLogic.getInstance().getCarrierEvaluateList(multiAction(Actions.User.ACTION_DRIVER_EVALUATE_LIST), owner.getId(), page, pageSize, false, typeFlag);
    }
}
