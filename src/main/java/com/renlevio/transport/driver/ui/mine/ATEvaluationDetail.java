/*
 * Shows one evaluation: its overall and per-dimension scores, date, remark, label tags, the truck
 * plate with its colour styling, the driver name and both addresses. Tapping the order block opens
 * the related order. The EvaluateBean arrives through start as the "data" Parcelable, is taken
 * from saved state when the intent has none, and is written back in onSaveInstanceState. initData
 * closes the screen when no bean is found and otherwise calls bindData, which uses the views found
 * in initView, so initView must run first.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.widget.view.SimpleRatingBar;
import com.hjq.widget.view.SmartTextView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.enums.PlateColor;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.EvaluateBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ATEvaluationDetail extends BaseActivity {

	public EvaluateBean evaluateBean;
	public TextView tvPlateNumber;
	public TextView tvName;
	public TextView tvStartAddress;
	public TextView tvEndAddress;
	public AppCompatImageButton arrow;
	public SimpleRatingBar ratingBar;
	public TextView tvScore;
	public TextView tvDate;
	public TextView tvDes;
	public FlexboxLayout listView;
	public SmartTextView tvRemark;
	public ShapeRelativeLayout layoutOrder;

	/**
	 * The bean is cast to Parcelable so putExtra stores it as a Parcelable under "data", the key
	 * initData reads back.
	 */
	public static void start(Context context, EvaluateBean evaluateBean) {
		Intent intent = new Intent(context, ATEvaluationDetail.class);
		intent.putExtra("data", (Parcelable) evaluateBean);
		context.startActivity(intent);
	}

	public void bindData(){
		// Disabling the bar makes it display the score only, so touch cannot change it.
		ratingBar.setEnabled(false);
		ratingBar.setGrade(evaluateBean.getScore());
		tvScore.setText(StringUtil.getLongFloatString(evaluateBean.getScore(),1) + "分");
		tvDate.setText(evaluateBean.getCreateTime());
		tvRemark.setText(evaluateBean.getComment());
		// The plate colour name chooses both the text colour and the background resource applied
		// to the plate number below.
		PlateColor plateColor = PlateColor.getPlateColorByName(evaluateBean.getPlateColor());
		tvPlateNumber.setText(evaluateBean.getTruckPlateNumber());
		tvPlateNumber.setTextColor(ContextCompat.getColor(this, PlateColor.getTextColor(plateColor)));
		tvPlateNumber.setBackgroundResource(PlateColor.getBgRes(plateColor));
		tvName.setText(evaluateBean.getDriverName());
		// StringUtil.formatStr joins province, city, area and detail address, with an empty first
		// argument. A null address clears the text so no old value is left on screen.
		if(evaluateBean.getShipAddress()!=null){
			tvStartAddress.setText(StringUtil.formatStr("",new String[]{evaluateBean.getShipAddress().getProvinceName(), evaluateBean.getShipAddress().getCityName(), evaluateBean.getShipAddress().getAreaName(), evaluateBean.getShipAddress().getAddress()}));
		}else{
			tvStartAddress.setText(null);
		}
		if(evaluateBean.getPickUpAddress()!=null){
			tvEndAddress.setText(StringUtil.formatStr("",new String[]{evaluateBean.getPickUpAddress().getProvinceName(), evaluateBean.getPickUpAddress().getCityName(), evaluateBean.getPickUpAddress().getAreaName(), evaluateBean.getPickUpAddress().getAddress()}));
		}else{
			tvEndAddress.setText(null);
		}

		List<EvaluateBean.WaybillEvaluateDimensionsDTO> waybillEvaluateDimensions = evaluateBean.getWaybillEvaluateDimensions();
		String des = "";
		List<String> labels = new ArrayList<>();
		// A null dimension list ends the loop at once, leaving des empty and no labels. Each
		// dimension adds its comma-separated labels to the tag list and appends "name：score星".
		// Entries after the first get three leading spaces, so two dimensions give "A：5星   B：4星".
		for(int i = 0;waybillEvaluateDimensions!=null&&i<waybillEvaluateDimensions.size();i++){
			EvaluateBean.WaybillEvaluateDimensionsDTO wDTO = waybillEvaluateDimensions.get(i);
			String dimensionLabel = wDTO.getDimensionLabel();
			if(!TextUtils.isEmpty(dimensionLabel)){
				labels.addAll(Arrays.asList(dimensionLabel.split(",")));
			}
			if(TextUtils.isEmpty(des)){
				des = wDTO.getDimensionName() + "：" + wDTO.getDimensionScore() + "星";
			}else{
				des = des + "   "+wDTO.getDimensionName() + "：" + wDTO.getDimensionScore() + "星";
			}
		}
		tvDes.setText(des);
		if(StringUtil.isListValidate(labels)){
			listView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.GONE);
		}

		// Tag views are reused. Extra children are removed from the end, then each label either
		// takes the child at its index or inflates a new one. With 5 children and 3 labels, two
		// are removed and three get new text.
		while (listView.getChildCount()>labels.size()){
			listView.removeViewAt(listView.getChildCount()-1);
		}
		// Tag views are inflated with the application context and attached by addView, since
		// inflate is passed false.
		LayoutInflater from = LayoutInflater.from(BaseApplication.getMyAppContext());
		for (int i=0;i<labels.size();i++){
			TextView itemView;
			if(listView.getChildCount()>i){
				itemView = (TextView) listView.getChildAt(i);
			}else{
				itemView = (TextView) from.inflate(R.layout.item_evalutate_item,listView,false);
				listView.addView(itemView);
			}
			String label = labels.get(i);
			itemView.setText(label);
		}

	}

	/**
	 * 处理和页面功能相关的数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		evaluateBean = (EvaluateBean) getParcelable("data");
		// Saved state is checked only when the intent supplied no bean.
		if(evaluateBean == null&&savedInstanceState!=null){
			evaluateBean = savedInstanceState.getParcelable("data");
		}
		if(evaluateBean ==null){
			finish();
			return;
		}
		bindData();
	}

	/**
	 * 初始化页面
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// The order detail opens from just the evaluated waybill's number.
		findViewById(R.id.layoutOrder).setOnClickListener(v->{
			OrderListBean order = new OrderListBean();
			order.setWaybillNo(evaluateBean.getWaybillNo());
			startActivity(ATOrderDetail.createIntent(this,order));
		});

		ratingBar = findViewById(R.id.ratingBar);
		tvScore = findViewById(R.id.tvScore);
		tvDate = findViewById(R.id.tvDate);
		tvDes = findViewById(R.id.tvDes);
		listView = findViewById(R.id.listView);
		tvRemark = findViewById(R.id.tvRemark);
		layoutOrder = findViewById(R.id.layoutOrder);
		tvPlateNumber = findViewById(R.id.tvPlateNumber);
		tvName = findViewById(R.id.tvName);
		tvStartAddress = findViewById(R.id.tvStartAddress);
		tvEndAddress = findViewById(R.id.tvEndAddress);
		arrow = findViewById(R.id.arrow);
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// The bean is saved under the same "data" key so initData can restore it when the activity
		// is recreated.
		if(evaluateBean!=null){
			outState.putParcelable("data",evaluateBean);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_evaluation_detail;
	}

	@Override
	public int[] getObserverActions() {
		return new int[0];
	}

	@Override
	public void onReceiverNotify(int action, Object obj, int type) {

	}
}
