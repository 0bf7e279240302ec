/*
 * Shows a commission report for one time range: an order count, an income figure and a list of
 * per-platform statistics. newInstance stores the range in the fragment arguments, and
 * onCreateView reads it back, queues the report request through CommissionPresenter and then
 * builds the list. showCommissionReport fills the two texts and replaces the list when the reply
 * arrives.
 */
package app.home;

import app.common.AppUtils;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.CommissionReportBean;
import com.dorrivik.ymsh.model.DisableData;

import app.adapter.CommissionReportAdapter;
import app.base.mvp.BaseMvpFragment;
import app.base.mvp.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import app.presenter.CommissionPresenter;
import app.presenter.CommissionReportCallback;
import app.presenter.CommissionReportView;

public class ProfitFragment extends BaseMvpFragment implements CommissionReportView, View.OnClickListener {

    public RecyclerView recyclerView;
    public CommissionReportAdapter adapter;

    public TextView orderCountText, incomeText;

    public String timeType;

    /**
     * The range is stored under the key "popularize", which onCreateView reads back, so both
     * places must use the same key.
     */
    public static ProfitFragment newInstance(String timeType) {
        ProfitFragment fragment = new ProfitFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("popularize", timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void initList() {
        // The adapter starts with no rows; showCommissionReport supplies the whole list at once,
        // with no paging.
        adapter = new CommissionReportAdapter(R.layout.ymsh_2021_profit_item, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setAdapter(adapter);

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void showCommissionReport(CommissionReportBean jsonBean) {
        dismissLoading();
        CommissionReportBean.DataBean dataBean = jsonBean.getData();
        int code = jsonBean.getCode();
        // Missing data or any code other than 101 is treated as failure, and the counters keep
        // their previous text.
        if (dataBean == null || code != 101) {
            // Codes 121, 122 and 123 post a DisableData event with the server message; every other
            // failure shows that message as a toast.
            if (code == 121 || code == 122 || code == 123) {
                EventBus.getDefault().post(new DisableData(jsonBean.getMsg()));
                return;
            }
            showToast(jsonBean.getMsg() + "");
            return;
        }

        // AppUtils.isEmptyValue picks the placeholder, "0" for the count and "0.00" for income,
        // and concatenating with "" turns whatever the getter returns into text.
        orderCountText.setText(""+(AppUtils.isEmptyValue(dataBean.getOrderNum())?"0":dataBean.getOrderNum()));
        incomeText.setText(""+(AppUtils.isEmptyValue(dataBean.getUserCommission())?"0.00":dataBean.getUserCommission()));

        // Replaces rather than appends, so each reply shows exactly the statistics it carries.
        adapter.setNewData(dataBean.getPlatformOrderStatisticsList());

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ymsh_2021_fragment_profit, null);
        recyclerView = rootView.findViewById(R.id.data_list);
        orderCountText=rootView.findViewById(R.id.dds_text);
        incomeText=rootView.findViewById(R.id.ygsr_text);
        Bundle arguments = getArguments();
        if (arguments != null) {
            timeType = (String) arguments.getSerializable("popularize");
        }
        // The request is queued before initList creates the adapter; showCommissionReport needs
        // adapter, orderCountText and incomeText, all of which are assigned before this method
        // returns.
        showLoading();
        signParams.clear();
        signParams.put("timeType",timeType+"");
        buildSignParams();
        CommissionPresenter presenter = (CommissionPresenter) getPresenter();
        presenter.apiService.getCommissionReport(signParams).enqueue(new CommissionReportCallback(presenter));
        initList();
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public BasePresenter createPresenter() {
        return new CommissionPresenter(this);

    }
}
