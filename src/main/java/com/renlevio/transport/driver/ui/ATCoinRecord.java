/*
 * Shows a score total and the score history list for one record id passed in through the start
 * intent. initView sets up the list and its empty view. initData reads the id, requests the
 * history through ActivityLogic, and shows a cached total before subscribing to live total
 * updates. The history result comes back through onReceiverNotify, which fills the adapter.
 * onDestroy disposes the total subscription.
 */
package com.renlevio.transport.driver.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.ScoreBean;
import com.renlevio.transport.driver.ui.activity.adapter.TaskRewardHistoryAdapter;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import activity.ActivityLogic;

public class ATCoinRecord extends BaseActivity {

    /**
     * Stores jobId under the "id" extra that initData reads back. A context that is not an
     * Activity cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so the flag is added only
     * in that case.
     */
    public static void start(Context context, String jobId) {
        Intent intent = new Intent(context, ATCoinRecord.class);
        intent.putExtra("id", jobId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public TextView scoreText;

    public String recordId;
    public TaskRewardHistoryAdapter adapter;
    public RecyclerView recyclerView;
    private Disposable scoreDisposable;

    /**
     * Shows the loading dialog and asks ActivityLogic for recordId's history. The reply arrives
     * later in onReceiverNotify under ACTION_SCORE_HISTORY, which hides the dialog.
     */
    public void loadScoreHistory() {
        showDialog();
        ActivityLogic.getInstance().loadScoreHistory(multiAction(Actions.Activity.ACTION_SCORE_HISTORY), recordId);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        recordId = getString("id");
        // The saved-state "id" is used only when the extra gives an empty id.
        if (StringUtil.isEmpty(recordId)
                && savedInstanceState != null && savedInstanceState.containsKey("id")) {
            recordId = savedInstanceState.getString("id");
        }
        // With no id from either source, the screen closes before any request or subscription is
        // made.
        if (StringUtil.isEmpty(recordId)){
            finish();
            return;
        }
        loadScoreHistory();

        // The cached total under "taskScore" fills scoreText at once, and each later emission from
        // observeScore overwrites it. This relies on scoreText already being bound by initView.
        ScoreBean score = SpUtils.getObject("taskScore", ScoreBean.class);
        if (score != null) {
            scoreText.setText(score.getSumGold() + "");
        }

        scoreDisposable = ActivityLogic.getInstance().observeScore().subscribe(new Consumer<ScoreBean>() {
            @Override
            public void accept(ScoreBean scoreBean) throws Throwable {
                scoreText.setText(scoreBean.getSumGold() + "");
            }
        });
    }

    @Override
    public void initView(@Nullable Bundle rootView) {
        scoreText = findViewById(R.id.tvScore);
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new TaskRewardHistoryAdapter();

        View empty = getLayoutInflater().inflate(R.layout.layout_list_empty, recyclerView, false);
        ImageView emptyIcon = empty.findViewById(R.id.emptyIcon);
        emptyIcon.setPadding(DensityUtils.dp2px(this, 32f), 0, 0, 0);
        emptyIcon.setImageResource(R.drawable.empty_city_activity);
        TextView emptyTitle = empty.findViewById(R.id.emptyTextView);
        emptyTitle.setTextColor(getColor(R.color.textcolorSecondary));
        emptyTitle.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_16), 0, getResources().getDimensionPixelOffset(R.dimen.dp_16));
        emptyTitle.setText("还没有积分明细哦~");
        adapter.setEmptyView(empty);
        // The empty view stays off until the first successful load, so the empty message is not
        // shown while the request is still pending.
        adapter.setUseEmpty(false);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onReceiverNotify(int action, Object data, int state) {
        switch (state) {
            case 0:
                if (action == Actions.Activity.ACTION_SCORE_HISTORY) {
                    hideDialog();
                    // The data for this action is cast to a raw List and handed unchanged to the
                    // adapter, which also turns the empty view on.
                    List result = (List) data;
                    adapter.setUseEmpty(true);
                    adapter.setList(result);
                }
                break;
            // States 3 and 4 both hide the dialog and toast the data, whatever the action.
            case 3:
            case 4:
                hideDialog();
                toast(data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the subscriber from writing into scoreText after the screen is gone. The
        // field is null when initData finished early, hence the check.
        if (scoreDisposable != null) {
            scoreDisposable.dispose();
            scoreDisposable = null;
        }
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coin_record;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }
}
