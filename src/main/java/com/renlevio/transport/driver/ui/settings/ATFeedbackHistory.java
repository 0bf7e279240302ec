/*
 * Lists the current user's past feedback in a pull-to-refresh list. initData sets the page size to
 * Integer.MAX_VALUE and starts an automatic refresh. Each refresh requests page 1 through
 * SettingsLogic, and onReceiverNotify hands the reply to the list view to fill the adapter.
 * initView must run first because initData uses listView.
 */
package com.renlevio.transport.driver.ui.settings;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.settings.adapter.FeedbackAdapte;

import activity.SettingsLogic;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class ATFeedbackHistory extends BaseActivity {

    public RefreshRecyclerView listView;
    public FeedbackAdapte adapter;

    public SettingsLogic feedbackLogic = new SettingsLogic();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback_history;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With the page size at Integer.MAX_VALUE, one request for page 1 asks for every entry, so
        // the list never pages further.
        listView.setPageSize(Integer.MAX_VALUE);
        listView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Always page 1, so each pull replaces the whole list.
                loadFeedbackPage(1, listView.getPageSize());
            }
        });
        listView.autoRefresh();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        adapter = new FeedbackAdapte();
        listView.setLayoutManager(new WrapLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Both top and bottom get the offset, so two neighbouring items end up 2 × dp_6
                // apart, while the first and last items get one dp_6 at the outer edge.
                outRect.set(0, spacing, 0, spacing);
            }
        });
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {
        // Every notification goes to the list view first, whatever its state, so the list view
        // sees failures as well as data. States 3 and 4 also show obj as a toast.
        listView.onReceiverNotify(obj, state);
        switch (state) {
            case 3:
            case 4: {
                toast(String.valueOf(obj));
                break;
            }
        }
    }

    public void loadFeedbackPage(int curPage, int pageSize) {
        // All three arguments are sent as strings, and the user id is read from the stored user
        // info at call time.
        feedbackLogic.getFeedbackList(multiAction(Actions.Settings.ACTIONS_FEEDBACK_LIST), "" + SpUtils.getUserInfo().getId(), "" + curPage, "" + pageSize);
    }
}
