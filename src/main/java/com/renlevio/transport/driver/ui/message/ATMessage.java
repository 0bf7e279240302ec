package com.renlevio.transport.driver.ui.message;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.TitleBar;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.CardView;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.MessageBean;

import activity.SettingsLogic;

public class ATMessage extends BaseActivity {

    public PagerRecyclerView listView;
    public MessageAdapter adapter;

    public SettingsLogic messageApi = new SettingsLogic();

    public CardView orderCard;
    public CardView accountCard;
    public CardView serviceCard;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        showDialog();
        messageApi.markAllMsgRead(multiAction(Actions.Settings.ACTION_MSG_READ), "");
    }

    public void markMessageRead(MessageBean message){
        if (message.getIsRead() == 1){
            return;
        }
        messageApi.markMsgRead(Actions.Settings.ACTION_MSG_READ, message);
    }

    public void showBadgeCounts(String body) {
        String orders = GsonHelper.getValue(body, "waybill");
        String account = GsonHelper.getValue(body, "userAuth");
        String service = GsonHelper.getValue(body, "service");
        orderCard.setNewCount(StringUtil.parseInt(orders, 0));
        accountCard.setNewCount(StringUtil.parseInt(account, 0));
        serviceCard.setNewCount(StringUtil.parseInt(service, 0));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listView.refresh();
        BaseLogic.clickListener("MENU_000302");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        listView.getListView().setPadding(padding, padding, padding, padding);
        listView.getListView().setClipChildren(false);
        listView.getListView().setClipToPadding(false);
        listView.showEmptyAdViewEnable(true);

        listView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding, padding, padding, padding);
            }
        });
        adapter = new MessageAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MessageBean msg = getAdapter(ATMessage.this).getItemOrNull(position);
                if (msg != null) {
                    markMessageRead(msg);
                    msg.setIsRead(1);
                    getAdapter(ATMessage.this).notifyItemChanged(position);
                    // Waybill notifications use the adapter's own navigation; others open the detail screen
                    if (msg.getInformType() == 1){
                        getAdapter(ATMessage.this).itemClickListener.onItemClick(adapter, view, position);
                    } else {
                        Intent intent = new Intent(ATMessage.this, ATMessageDetail.class);
                        intent.putExtra("data", msg);
                        startActivity(intent);
                    }
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNo, int pageSize) {
                loadMessages(pageNo, pageSize);
            }
        });


        orderCard = findViewById(R.id.icOrder);
        accountCard = findViewById(R.id.icAccount);
        serviceCard = findViewById(R.id.icService);
        orderCard.setOnClickListener(v->{
            openMessageList("运单通知", "1");
        });
        accountCard.setOnClickListener(v->{
            onAccountClick(v);
        });
        serviceCard.setOnClickListener(v->{
            onServiceClick(v);
        });
    }

    private void onAccountClick(View v) {
        openMessageList("账户通知", "2");
    }

    private void onServiceClick(View v) {
        openMessageList("服务通知", "3");
    }

    @Override
    public void onReceiverNotify(int action, Object body, int responseCode) {
        if (action == Actions.Settings.ACTION_MSG_LIST) {
            listView.onReceiverNotify(body, responseCode);
        }
        switch (responseCode) {
            case 0:
                hideDialog();
                if (action == Actions.Settings.ACTION_MSG_READ) {
                    listView.refresh();
                    refreshBadges();
                } else if (action == Actions.Settings.ACTION_MSG_BADGE){
                    showBadgeCounts(String.valueOf(body));
                }
                break;
            case 3:
            case 4:
                hideDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBadges();
    }

    public void refreshBadges() {
        messageApi.getMsgBadge(multiAction(Actions.Settings.ACTION_MSG_BADGE));
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    public static MessageAdapter getAdapter(ATMessage activity) {
        return activity.adapter;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadMessages(int page, int size) {
        messageApi.getMsgList(multiAction(Actions.Settings.ACTION_MSG_LIST), null, page, size);
    }

    public void openMessageList(String title, String type){
        startActivityForResult(ATMessageList.createIntent(this, title, type), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode,  @Nullable Intent data) {
                if (resultCode == RESULT_OK) {
                    listView.refresh();
                }
            }
        });
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

}
