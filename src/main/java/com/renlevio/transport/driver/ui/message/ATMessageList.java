package com.renlevio.transport.driver.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.TitleBar;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.MessageBean;

import activity.SettingsLogic;

public class ATMessageList extends BaseActivity {

    public PagerRecyclerView listView;
    public MessageAdapter adapter;

    public String type;
    public String title;

    public static Intent createIntent(Context context, String title, String type){
        Intent intent = new Intent(context, ATMessageList.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        return intent;
    }


    public void markMessageRead(MessageBean message){
        if (message.getIsRead() == 1){
            return;
        }
        SettingsLogic logic = new SettingsLogic();
        logic.markMsgRead(multiAction(Actions.Settings.ACTION_MSG_READ), message);
    }
	
    @Override
    public void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        showDialog();
        SettingsLogic logic = new SettingsLogic();
        logic.markAllMsgRead(multiAction(Actions.Settings.ACTION_MSG_READ), type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_list;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        type = getString("type");
        title = getString("title");
        setTitle(title);
        listView.refresh();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new WrapLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        listView.getListView().setPadding(padding, padding, padding, padding);
        listView.getListView().setClipToPadding(false);
        listView.getListView().setClipChildren(false);
        listView.showEmptyAdViewEnable(true);
        listView.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding, padding, padding, padding);
            }
        });
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int pageNo, int pageSize) {
                loadMessages(pageNo, pageSize);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                MessageBean msg = getAdapter(ATMessageList.this).getItemOrNull(position);
                if (msg != null) {
                    markMessageRead(msg);
                    msg.setIsRead(1);
                    getAdapter(ATMessageList.this).notifyItemChanged(position);
                    // Waybill notifications use the adapter's own navigation; others open the detail screen
                    if (msg.getInformType() == 1){
                        getAdapter(ATMessageList.this).itemClickListener.onItemClick(adapter, view, position);
                    } else {
                        Intent intent = new Intent(ATMessageList.this, ATMessageDetail.class);
                        intent.putExtra("data", msg);
                        startActivity(intent);
                    }
                }
            }
        });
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
                    setResult(RESULT_OK);
                    listView.refresh();
                } else if (action == Actions.Settings.ACTION_MSG_READ) {
                    setResult(RESULT_OK);
                }
                break;
            case 3:
            case 4:
                hideDialog();
                break;
        }
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    public static MessageAdapter getAdapter(ATMessageList activity) {
        return activity.adapter;
    }

    public void loadMessages(int page, int size) {
        SettingsLogic api = new SettingsLogic();
        api.getMsgList(multiAction(Actions.Settings.ACTION_MSG_LIST), type, page, size);
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }
}
