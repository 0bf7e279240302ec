/*
 * Displays a paged product list in one of two modes: for a task passed as a parcelable extra, or
 * for a product type with its title. initData restores the mode from the intent, falling back to
 * saved state, and then refreshes the pager. The pager's load listener calls loadProducts, and
 * replies on the TASK_PRODUCT_LIST action are handed back to the pager in onReceiverNotify. When
 * both a task and a type are present, the task decides both the title and the request. Tapping a
 * row opens its URL through BrowserActivity.
 */
package com.renlevio.transport.driver.service.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.driver.logic.LawServiceLogic;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.ui.BrowserActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.MyEmptyRefreshHeader;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.service.adapter.ProductAdapter;
import com.renlevio.transport.driver.service.entity.TaskProductBean;
import com.renlevio.transport.driver.service.entity.TaskResponse;

import res.R;

/**
 * 产品列表<br>
 */
public class ATTaskProductList extends BaseActivity {
    /**
     * initData calls refresh on this pager, so it must already be set up by then.
     */
    public PagerRecyclerView pagerView;
    public ProductAdapter productAdapter;
    /**
     * Task mode. When this is non-null, it overrides productType for both the title and the load
     * request.
     */
    public TaskResponse.TaskBean task;
    /**
     * Type mode. The type and title are read, saved and restored only as a pair.
     */
    public String productType;
    public String title;

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        pagerView = findViewById(R.id.listView);
        // Asks the pager for pages of 20 rows.
        pagerView.setPageSize(20);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_6);
        // Padding the list while turning off clipping lets rows scroll into the padded edge and
        // draw past their own bounds instead of being cut off.
        pagerView.getListView().setPadding(padding, padding, padding, padding);
        pagerView.getListView().setClipToPadding(false);
        pagerView.getListView().setClipChildren(false);
        pagerView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        pagerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets the dp_6 margin on all four sides. Neighbouring rows are
                // therefore two margins apart, and the outer edges also add the list padding.
                outRect.set(padding, padding, padding, padding);
            }
        });
        productAdapter = new ProductAdapter();
        productAdapter.setOnItemClickListener(this::onProductClick);
        pagerView.setAdapter(productAdapter);
        pagerView.setRefreshHeader(new MyEmptyRefreshHeader(getContext()));
        // The pager supplies the offset and count for each page it needs.
        pagerView.setLoadListener((offset, count) -> loadProducts(offset, count));
    }

    @Override
    public void onReceiverNotify(int action, Object object, int accountId) {
        if (action == Actions.Activity.TASK_PRODUCT_LIST) {
            // Product-list replies go to the pager together with accountId.
            pagerView.onReceiverNotify(object, accountId, true);
        }

        // This check ignores the action. For account id 3 or 4, any notification closes the
        // loading dialog and toasts the object, in addition to the pager call above.
        if (accountId == 3 || accountId == 4) {
            hideDialog();
            toast(object);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Intent extras take priority. Saved state is read only when the intent lacks the value.
        if (getIntent() != null && getIntent().hasExtra("data")) {
            task = (TaskResponse.TaskBean) getParcelable("data");
        }

        if (task == null && savedInstanceState != null && savedInstanceState.containsKey("data")) {
            task = savedInstanceState.getParcelable("data");
        }

        if (getIntent() != null && getIntent().hasExtra("title")) {
            title = getString("title");
            // The type is read only when a title extra exists, because start always puts both.
            // startWithTask puts neither, so productType stays null.
            productType = getString("type");
        }

        if (StringUtil.isEmpty(title) && savedInstanceState != null && savedInstanceState.containsKey("title")) {
            title = savedInstanceState.getString("title");
            productType = savedInstanceState.getString("type");
        }

        // With neither a task nor a type, for example when opened without extras, there is nothing
        // to load, so the screen closes and skips refresh.
        if (task == null && StringUtil.isEmpty(productType)) {
            finish();
            return;
        }

        // The task name wins over the supplied title. If neither exists, the title is not set
        // here.
        if (task != null) {
            setTitle(task.getName());
        } else if (!StringUtil.isEmpty(title)) {
            setTitle(title);
        }
        pagerView.refresh();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (task != null) {
            outState.putParcelable("data", task);
        }

        // The title is saved only alongside a non-empty type, which matches how initData restores
        // them.
        if (!StringUtil.isEmpty(productType)) {
            outState.putString("type", productType);
            outState.putString("title", title);
        }
    }

    /**
     * 点击事件
     */
    private void onProductClick(BaseQuickAdapter<?, ?> adapter, View view, int pos) {
        TaskProductBean product = productAdapter.getItemOrNull(pos);
        if (product != null) {
            // A second tap inside the fast-click window is ignored, so the browser does not open
            // twice.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            BrowserActivity.start(this, product.getProductName(), product.getProductUrl());
        }
    }

    /**
     * 请求数据
     */
    private void loadProducts(int offset, int count) {
        if (task != null) {
            // Both branches use the same TASK_PRODUCT_LIST action, so replies reach the same
            // onReceiverNotify branch. The task id becomes a string by concatenation.
            new LawServiceLogic().loadTaskProducts(multiAction(Actions.Activity.TASK_PRODUCT_LIST), task.getId() + "", offset, count);
        } else {
            new LawServiceLogic().loadServiceProducts(multiAction(Actions.Activity.TASK_PRODUCT_LIST), productType, offset, count);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_task_product_list;
    }


    /**
     * 按任务打开产品列表
     */
    public static void startWithTask(Context context, TaskResponse.TaskBean task) {
        Intent intent = new Intent(context, ATTaskProductList.class);
        intent.putExtra("data", task);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 按类型打开产品列表，类型为空时不跳转
     */
    public static void start(Context context, String title, String type) {
        // A null or empty type returns silently. Without it, the screen would simply finish itself
        // in initData.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Intent intent = new Intent(context, ATTaskProductList.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
