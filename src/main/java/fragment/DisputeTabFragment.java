/*
 * Paged complaint list shown in one tab, where the argument position picks which OrderLogic
 * request loads the pages. The list asks for each page through its load listener, and the request
 * carries an action built by multiAction. Results come back through onReceiverNotify, which hands
 * data and error to the list. initView must run before initData, which starts the first load by
 * refreshing the list.
 */
package fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlevio.transport.base.app.BaseFragment;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.dispute.adapter.ComplaintOrderAdapter;

import activity.OrderLogic;

/**
 * One tab of the complaint history: position 0 lists the complaints the driver filed, 1 those
 * filed against the driver.
 */
public class DisputeTabFragment extends BaseFragment {
    public int position;
    public PagerRecyclerView listView;

    /**
     * The position travels in the arguments bundle, so it survives fragment recreation; initView
     * reads it back.
     */
    public static DisputeTabFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        DisputeTabFragment fragment = new DisputeTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public int[] getObserverActions() {
        // The fragment subscribes only to the action returned by uiAction().
        return new int[]{uiAction()};
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(new ComplaintOrderAdapter());
        listView.setLoadListener((pageNum, pageSize) -> {
            int action = multiAction(Actions.Order.ACTION_SEND_OR_RECEIVE_COMPLAINT_ORDER_LSIT);
            // Any position other than 0 loads the received-complaint list.
            if (position == 0) {
                OrderLogic.getInstance().getSendComplaintList(action, pageNum, pageSize);
            } else {
                OrderLogic.getInstance().getReceiveComplaintList(action, pageNum, pageSize);
            }
        });
    }

    @Override
    public void initData() {
        listView.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object data, int error) {
        // Only the complaint-list action is forwarded to the list; every other action is ignored
        // here.
        if (action == Actions.Order.ACTION_SEND_OR_RECEIVE_COMPLAINT_ORDER_LSIT) {
            listView.onReceiverNotify(data, error);
        }
    }
}
