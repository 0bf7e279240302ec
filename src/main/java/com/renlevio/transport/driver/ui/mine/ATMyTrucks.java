/*
 * Shows the user's trucks in a paged list and lets the user add one. The list asks for pages
 * through its load listener, which calls requestTrucks. Responses under ACTION_LIST_MY_TRUCKS are
 * handed back to the list. The list refreshes after a successful add screen or any successful add,
 * delete, connect or cancel-connect event. With a "source" extra the screen is a picker that
 * returns the tapped truck's plate number; without it, a tap opens the status page or the truck
 * info page.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.widget.PagerRecyclerView;
import com.renlevio.transport.base.widget.RefreshRecyclerView;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.mine.adapter.MyTrucksAdapter;

import activity.UserLogic;

/**
 * 我的车辆
 */
public class ATMyTrucks extends BaseActivity {

	public Button addButton;
	public PagerRecyclerView truckList;
	public MyTrucksAdapter truckAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_trucks;
	}

	@Override
	public int[] getObserverActions() {
		// The four truck-change actions are observed so their success events reach
		// onReceiverNotify and refresh the list.
		return new int[]{
				uiAction(),
				Actions.User.ACTION_ADD_TRUCK,
				Actions.User.ACTION_DELETE_TRUCK,
				Actions.User.ACTION_CONNECT_TRUCK,
				Actions.User.ACTION_CANCEL_CONNECT_TRUCK
		};
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The first refresh goes through the load listener set in initView, so initView must run
		// before this.
		truckList.refresh();
	}

	private void onTruckClicked(String source, BaseQuickAdapter adapter, View view, int position){
		TruckBean truckBean = truckAdapter.getItem(position);
		if(TextUtils.isEmpty(source)){
			// audit status 0 or 1: the truck is not approved yet
			if(truckBean.getAuditStatus()==0||truckBean.getAuditStatus()==1){
				startActivity(ATTruckStatus.class);
			}else{
				// The adapter's own item is marked connected before it is passed to the info page,
				// so the list item itself changes as well.
				truckBean.setConnectStatus(TruckBean.STATUS_CONNECTED);
				ATTruckInfo.start(this,truckBean);
			}
		}else{
			// In picker mode the plate number goes back under "plateNumber" with RESULT_OK, and
			// the screen closes.
			Intent intent = new Intent();
			intent.putExtra("plateNumber",truckBean.getPlateNumber());
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	@Override
	public void onReceiverNotify(int action, Object obj, int type) {
		// List responses go to the list together with their type, for paging. The switch below
		// still runs, so type 3 or 4 on this action also shows a toast.
		if (action == Actions.User.ACTION_LIST_MY_TRUCKS) {
			truckList.onReceiverNotify(obj, type);
		}
		switch (type) {
			case 3:
			case 4:
				toast(String.valueOf(obj));
				break;
			case 0:
				if(Actions.User.ACTION_ADD_TRUCK == action || Actions.User.ACTION_DELETE_TRUCK == action || Actions.User.ACTION_CONNECT_TRUCK == action || Actions.User.ACTION_CANCEL_CONNECT_TRUCK == action){
					truckList.refresh();
				}
				break;
		}
	}

	private void onAddClicked(View view) {
		startActivityForResult(new Intent(this,ATAddTruck.class),this::onAddResult);
	}

	private void onAddResult(int resultCode, Intent data){
		// Only RESULT_OK triggers a reload, so a cancelled add leaves the list as it is.
		if(resultCode == RESULT_OK){
			truckList.refresh();
		}
	}

	/**
	 * 初始化页面
	 */
	@Override
	public void initView(Bundle savedInstanceState) {

		truckList = findViewById(R.id.listView);
		addButton = findViewById(R.id.btnAdd);

		// The source is read once here and captured by the click lambda, so the mode stays fixed
		// for the life of the activity.
		String source = getIntent().getStringExtra("source");

		truckList.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		truckAdapter = new MyTrucksAdapter();
		truckList.setAdapter(truckAdapter);
		truckAdapter.setOnItemClickListener((adapter, view, position) -> onTruckClicked(source,adapter,view,position));

		int dp6 = getResources().getDimensionPixelOffset(R.dimen.dp_6);
		truckList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Every item gets the dp_6 offset on all four sides, so neighbouring items end up
				// two offsets apart.
				outRect.set(dp6,dp6,dp6,dp6);
			}
		});
		addButton.setOnClickListener(this::onAddClicked);

		truckList.setLoadListener(new RefreshRecyclerView.LoadListener() {
			@Override
			public void onLoadData(int page, int pageSize) {
				requestTrucks(page, pageSize);
			}
		});
	}

	public final void requestTrucks(int page, int pageSize) {
		UserLogic.getInstance().getMyTrucks(multiAction(Actions.User.ACTION_LIST_MY_TRUCKS), page, pageSize);
	}

	@Override
	public boolean isStatusBarDarkFont() {
		return true;
	}
}
