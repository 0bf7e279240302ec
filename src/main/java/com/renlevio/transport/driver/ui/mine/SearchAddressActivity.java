/*
 * Searches for address suggestions with the Tencent suggestion service as the user types, and
 * returns the chosen one to the caller. Each non-empty text change clears the list and requests
 * page 1, and the adapter's load listener requests later pages. Responses are converted to Tip
 * objects that either replace or extend the list. Tapping a result finishes the activity with
 * RESULT_OK and that Tip in the "address" extra.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.Tip;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.mine.adapter.SearchAddressResultAdapter;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索
 *
 */
public class SearchAddressActivity extends BaseActivity {

    public EditText searchInput;
    public RecyclerView addressList;
    public SearchAddressResultAdapter addressAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_address;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        searchInput = findViewById(R.id.et_search);
        addressList = findViewById(R.id.address_list);

        bindSearchWatcher();
        initAddressList();

        // Focus and the keyboard are requested after a 600 ms delay posted on the input view, not
        // straight away in initView.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchInput.requestFocus();
                showKeyboard(searchInput);
            }
        }, 600);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    public final void bindSearchWatcher() {
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                // Empty text starts no search and leaves the current results in place; non-empty
                // text clears them and restarts at page 1.
                if (!StringUtil.isEmpty(s.toString())) {
                    addressAdapter.setList(null);
                    searchAddress(1);
                }
            }
        });
    }

    public final void initAddressList() {
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new SearchAddressResultAdapter();
        addressList.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener((adapter, view, position) -> onAddressClicked(adapter, view, position));

        addressAdapter.setLoadListener(new RefreshRecyclerView.LoadListener() {
            @Override
            public void onLoadData(int loadDistance, int pageNum) {
                // The callback's first argument, loadDistance, is passed on as the page number.
                searchAddress(loadDistance);
            }
        });
    }

    private void onAddressClicked(BaseQuickAdapter adapter, View view, int position) {
        // The keyboard is hidden before the result is set and the activity finishes.
        hideKeyboard(this);

        Tip item = addressAdapter.getItem(position);
        Intent data = new Intent();
        data.putExtra("address", item);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Requests one page of 20 suggestions for the trimmed input, with the region set to 北京 and
     * regionFix false. A new TencentSearch is created for each call.
     */
    public final void searchAddress(final int pageNumber) {
        String keyword = searchInput.getText().toString().trim();
        SuggestionParam param = new SuggestionParam()
                .keyword(keyword)
                .region("北京")
                .pageIndex(pageNumber)
                .regionFix(false)
                .pageSize(20);
        TencentSearch search = new TencentSearch(this);
        search.suggestion(param, new HttpResponseListener<SuggestionResultObject>() {
            @Override
            public void onSuccess(int i, SuggestionResultObject resultObject) {
                // Null or empty data ends loading without changing the list.
                if (resultObject != null && StringUtil.isListValidate(resultObject.data)) {
                    List<Tip> tipList = new ArrayList<>(resultObject.data.size());
                    for (int j = 0; j < resultObject.data.size(); j++) {
                        tipList.add(Tip.create(resultObject.data.get(j)));
                    }

                    // Page 1 replaces the list, and later pages are appended to it.
                    addressAdapter.setPageNumber(pageNumber);
                    if (pageNumber == 1) {
                        addressAdapter.setList(tipList);
                    } else {
                        addressAdapter.addData(tipList);
                    }

                    // A short page marks the end: 13 results stop further loading, while a full
                    // page of 20 completes this load and lets the next page be requested.
                    if (tipList.size() < 20) {
                        addressAdapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        addressAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                } else {
                    addressAdapter.getLoadMoreModule().loadMoreEnd(true);
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // A failure is logged with its code and message and also ends loading.
                AppLog.printE("搜索失败 code = " + i + "  msg = " + s);
                addressAdapter.getLoadMoreModule().loadMoreEnd(true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling runs.
        hideKeyboard(this);
        super.onBackPressed();
    }

    @Override
    public int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object data, int state) {

    }

}
