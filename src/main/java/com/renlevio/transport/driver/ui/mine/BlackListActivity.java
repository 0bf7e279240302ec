/*
 * Lists blacklist entries page by page, with a search box above the list. Pages come from
 * BlackListLogic, a lazily created singleton that sends a GET request. On reply it posts either
 * the parsed page list with error 0 or an error message with error 3 through ObserverManager, and
 * onReceiverNotify passes the result to the PagerRecyclerView. The search button toggles between
 * its search label and a cancel label, and its current text decides what the next click does.
 */
package com.renlevio.transport.driver.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.BlackListBean;
import com.renlevio.transport.driver.ui.mine.adapter.BlackListAdapter;

public class BlackListActivity extends BaseActivity {

    public final String searchLabel = "搜索";
    public EditText searchEditText;
    public TextView searchButton;
    public PagerRecyclerView blackListView;
    public RelativeLayout noDataLayout;

    public static class BlackListLogic extends BaseLogic<String> {
        /**
         * Volatile so the double-checked locking in getInstance publishes a fully built instance
         * to other threads; the second null check inside the lock stops two threads that both saw
         * null from creating two instances.
         */
        public static volatile BlackListLogic instance;

        public static BlackListLogic getInstance() {
            if (instance == null) {
                synchronized (BlackListLogic.class) {
                    if (instance == null)
                        instance = new BlackListLogic();
                }
            }
            return instance;
        }


        /**
         * Builds a query of page number, page size and userIdentity fixed at "1", appended to the
         * driver blacklist URL; e.g. page 2 of size 20 adds pageNumber 2, pageSize 20 and
         * userIdentity 1. The reply comes back to success on this object.
         */
        public void requestBlackList(int action, int pageNum, int pageSize) {
            HttpParams params = new HttpParams()
                    .addParam("pageNumber", String.valueOf(pageNum))
                    .addParam("pageSize", String.valueOf(pageSize))
                    .addParam("userIdentity", "1");
            HttpHelper.getInstance(BaseApplication.getMyAppContext())
                    .doGet(action, UrlConstants.Blacklist.DRIVER_BLACK_LIST + params.getParamString(), this, null);
        }

        @Override
        public void success(int api, int action, String result, Object obj) {
            int logicAction = getLogicAction(action);
            // The first parse only checks the response envelope's success flag. A null parse or a
            // failed flag notifies error 3 with the message getError extracts, under the original
            // action.
            DataResponse res = GsonHelper.fromJson(result, new TypeToken<DataResponse<Object>>() {
            }.getType());
            if (res == null || !res.isSuccess()) {
                ObserverManager.getInstence().notifyUi(action, getError(result), 3);
            } else {
                // Only the driver blacklist action is parsed a second time into a typed page list;
                // a successful reply for any other logic action notifies nothing.
                if (logicAction == Actions.Blacklist.ACTION_DRIVER_BLACK_LIST) {
                    DataPagerListResponse<BlackListBean> pagerList = GsonHelper.fromJson(result, new TypeToken<DataPagerListResponse<BlackListBean>>() {}.getType());
                    ObserverManager.getInstence().notifyUi(action, pagerList, 0);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        searchEditText = findViewById(R.id.et_search);
        searchButton = findViewById(R.id.tv_search);
        blackListView = findViewById(R.id.black_list);
        noDataLayout = findViewById(R.id.rl_no_data);
        initRecyclerView();
        initListeners();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Asks the list to refresh; page loads go through loadBlackList, the load listener that
        // initRecyclerView sets from initView.
        blackListView.refresh();
    }

    @Override
    public void onReceiverNotify(int action, Object userInfo, int error) {
        if (action == Actions.Blacklist.ACTION_DRIVER_BLACK_LIST) {
            // Hands both the page data and the error code to the list.
            blackListView.onReceiverNotify(userInfo, error);
        }
    }

    /**
     * Receives a page number and size from the list's load listener and sends them with the
     * blacklist action wrapped by multiAction.
     */
    private void loadBlackList(int pageNum, int pageSize){
        BlackListLogic.getInstance().requestBlackList(multiAction(Actions.Blacklist.ACTION_DRIVER_BLACK_LIST), pageNum, pageSize);
    }

    public final void initRecyclerView() {
        blackListView.setVisibility(View.VISIBLE);
        blackListView.setLayoutManager(new LinearLayoutManager(this));
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_6);
        // List padding plus the per-item offset below doubles the spacing. With a padding of p
        // pixels, items sit 2p from the list edge and 2p apart, since one item's bottom offset
        // meets the next item's top offset.
        blackListView.getListView().setPadding(padding, padding, padding, padding);
        // With clipping off, items can scroll into and draw over the padded margin.
        blackListView.getListView().setClipToPadding(false);
        blackListView.getListView().setClipChildren(false);
        blackListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(padding, padding, padding, padding);
            }
        });
        BlackListAdapter adapter = new BlackListAdapter();
        blackListView.setAdapter(adapter);
        blackListView.setLoadListener(this::loadBlackList);
    }

    public final void initListeners() {
        searchButton.setOnClickListener(this::onSearchClick);
    }

    private void onSearchClick(View view) {
        // Taps that isFastDoubleClick reports as repeats are dropped, so a double tap does not
        // toggle the search state twice.
        if(AndroidUtil.isFastDoubleClick()) return;
        // The button text holds the search state. The search label means idle, so the tap
        // searches; any other text, set by startSearch, means a search is showing, so the tap
        // resets it.
        if (searchLabel.equals(searchButton.getText().toString())) {
            startSearch();
        } else {
            resetSearch();
        }
    }

    /**
     * Returns to the idle state: label back to search, input cleared, list shown and the
     * empty-result layout hidden.
     */
    public final void resetSearch() {
        searchButton.setText(searchLabel);
        searchEditText.setText("");
        noDataLayout.setVisibility(View.GONE);
        blackListView.setVisibility(View.VISIBLE);
    }

    public final void startSearch() {
        String number = searchEditText.getText().toString().trim();
        // A blank or whitespace-only entry shows a prompt and leaves the button label unchanged.
        if (TextUtils.isEmpty(number)) {
            toastShort("请输入手机号/车牌号");
            return;
        }
        showDialog();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideDialog();
                blackListView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }, 1000);
        // Switching the label makes the next tap call resetSearch.
        searchButton.setText("取消");
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }
}
