/*
 * Shows a vertical menu of five fixed entries, each pairing an icon and title with an activity
 * class. Tapping a row starts that row's activity. The screen observes no actions, so its
 * notification handler receives nothing to act on.
 */
package com.renlevio.transport.driver.service.law;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.IntentItem;
import com.renlevio.transport.base.logic.BaseLogic;

import com.renlevio.transport.driver.R;

public class LawActivistHomeActivity extends BaseActivity {
    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_law_activist_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        initMenuList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        BaseLogic.clickListener("MENU_000311");
    }

    @Override
    public int[] getObserverActions() {
        // An empty array registers for no actions, which is why onReceiverNotify is left empty.
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {

    }

    public final void initMenuList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each row binds the item's icon resource to iv_icon and its title to tv_title.
        BaseQuickAdapter<IntentItem, BaseViewHolder> menuAdapter
                = new BaseQuickAdapter<IntentItem, BaseViewHolder>(
                R.layout.ser_item_law_activist_home) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, IntentItem item) {
                helper.setImageResource(R.id.iv_icon, item.getIcon());
                helper.setText(R.id.tv_title, item.getTitle());
            }
        };
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The clicked position indexes the adapter's data in insertion order, so the first
                // row opens ATSuspensionOfInterest.
                IntentItem menuItem = menuAdapter.getItem(position);
                startActivity(menuItem.getItemClass());
            }
        });
        // Rows appear in the order they are added here; reordering these calls reorders the menu
        // and the position-to-class mapping.
        menuAdapter.addData(new IntentItem(R.drawable.ser_icon_2, "停息挂账", ATSuspensionOfInterest.class));
        menuAdapter.addData(new IntentItem(R.drawable.ser_icon_3, "高息减免", ATHighInterestRate.class));
        menuAdapter.addData(new IntentItem(R.drawable.ser_icon_5, "房产维权", ATHouse.class));
        menuAdapter.addData(new IntentItem(R.drawable.ser_icon_6, "车贷维权", ATCarLoan.class));
        menuAdapter.addData(new IntentItem(R.drawable.ser_icon_13, "运输企业法律顾问",
                ATBusinessDoctor.class));
        // The adapter is attached only after all five items are added and the click listener is
        // set.
        recyclerView.setAdapter(menuAdapter);
    }
}
