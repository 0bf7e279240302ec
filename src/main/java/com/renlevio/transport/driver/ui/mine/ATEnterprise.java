/*
 * Shows a fixed list of enterprise names in a vertical list with dividers and works as a picker.
 * Tapping a row puts that name in the result Intent under "data", sets RESULT_OK and closes the
 * screen, so the caller reads the chosen name from its activity result. Nothing is loaded or
 * observed, and the whole list is built in initView.
 */
package com.renlevio.transport.driver.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.widget.view.ClearEditText;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 所属企业页面
 */
public class ATEnterprise extends BaseActivity {

	public ClearEditText searchInput;
	public RecyclerView listView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_enterprise;
	}

	@Override
	public int[] getObserverActions() {
		return new int[0];
	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void onReceiverNotify(int action, Object obj, int type) {
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		searchInput = findViewById(R.id.inputView);
		listView = findViewById(R.id.listView);
		listView.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// Nine entries are built in code: three names, each added three times, so rows at
		// different positions can return the same value.
		List<String> list = new ArrayList<>();
		list.add("示例物流集团");
		list.add("样本运输");
		list.add("测试货运");
		list.add("示例物流集团");
		list.add("样本运输");
		list.add("测试货运");
		list.add("示例物流集团");
		list.add("样本运输");
		list.add("测试货运");
		// Each row uses the item_city layout, and only its textView is set, to the name string.
		BaseQuickAdapter<String, BaseViewHolder> cityAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_city) {
			@Override
			public void convert(@NonNull BaseViewHolder holder, String str) {
				holder.setText(R.id.textView, str);
			}
		};
		cityAdapter.setList(list);
		listView.setAdapter(cityAdapter);

		DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		// The common_line drawable replaces the default divider drawn between rows on the vertical
		// axis.
		itemDecoration.setDrawable(getDrawable(R.drawable.common_line));
		listView.addItemDecoration(itemDecoration);
		cityAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
				Intent intent = new Intent();
				// The name is read from the adapter by the clicked position, so it is exactly the
				// string shown in that row.
				String item = cityAdapter.getItem(position);
				intent.putExtra("data", item);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
}
