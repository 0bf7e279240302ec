/*
 * Shows a fixed, unpaged list of third-party products that arrives complete in the intent, with no
 * loading step. start passes the list and title. initData reads them, falling back to saved state,
 * and fills the adapter, and onSaveInstanceState writes them back. Tapping a row opens its URL
 * through BrowserActivity, guarded against double taps.
 */
package com.renlevio.transport.driver.service.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.service.adapter.ProductAdapter;
import com.renlevio.transport.driver.service.entity.TaskProductBean;

import java.util.ArrayList;

import res.R;

/**
 * 其他三方服务统一显示界面<br>
 *
 */
public class ATThirdService extends BaseActivity {
    public RecyclerView listView;
    public ProductAdapter productAdapter;
    public ArrayList<TaskProductBean> products;
    public String title;

    @Override
    public int[] getObserverActions() {
        // No observer actions are registered, because all data comes through the intent.
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object object, int accountId) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listView = findViewById(R.id.listView);
        // Declared final so the anonymous decoration below can capture it. The padding and margins
        // match the task product list.
        final int padding = getResources().getDimensionPixelSize(R.dimen.dp_6);
        listView.setPadding(padding, padding, padding, padding);
        listView.setClipToPadding(false);
        listView.setClipChildren(false);
        listView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets the same margin on every side, so neighbouring rows are two
                // margins apart.
                outRect.set(padding, padding, padding, padding);
            }
        });
        productAdapter = new ProductAdapter();
        productAdapter.setOnItemClickListener(this::onProductClick);
        listView.setAdapter(productAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().hasExtra("data")) {
            // This read matches start, which stores the list with putParcelableArrayListExtra.
            products = getIntent().getParcelableArrayListExtra("data");
        }

        if (products == null && savedInstanceState != null && savedInstanceState.containsKey("data")) {
            products = savedInstanceState.getParcelableArrayList("data");
        }

        if (getIntent() != null && getIntent().hasExtra("title")) {
            title = getString("title");
        }

        if (StringUtil.isEmpty(title) && savedInstanceState != null && savedInstanceState.containsKey("title")) {
            title = savedInstanceState.getString("title");
        }

        if (!StringUtil.isEmpty(title)) {
            setTitle(title);
        }
        // products can still be null here when neither the intent nor saved state held it, and it
        // is passed on as is.
        productAdapter.setList(products);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved only when present, so a restore with no saved list leaves products
        // null again.
        if (products != null) {
            outState.putParcelableArrayList("data", products);
        }
        if (!StringUtil.isEmpty(title)) {
            outState.putString("title", title);
        }
    }

    /**
     * 点击事件
     */
    private void onProductClick(BaseQuickAdapter<?, ?> adapter, View view, int pos) {
        TaskProductBean product = productAdapter.getItemOrNull(pos);
        if (product != null) {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            BrowserActivity.start(this, product.getProductName(), product.getProductUrl());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_third_service;
    }

    public static void start(Context context, String title, ArrayList<TaskProductBean> list) {
        // A list that isListValidate rejects never opens the screen.
        if (!StringUtil.isListValidate(list)) {
            return;
        }
        Intent intent = new Intent(context, ATThirdService.class);
        intent.putParcelableArrayListExtra("data", list);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
