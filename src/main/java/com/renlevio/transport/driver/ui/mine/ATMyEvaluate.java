/*
 * Shows the user's evaluation summary above three tabs of evaluations. initView builds the tab
 * pager and the header views, and initData asks UserLogic for the summary under
 * MY_EVALUTE_TITLE_DATE. The answer returns through onReceiverNotify, which stores it, fills the
 * header in bindData and passes it to the received and sent fragments. Those two fragments are
 * created in initView and kept in fields so the summary can reach them later; the not-evaluated
 * fragment gets no summary. The header takes the name and signature from SpUtils and the rest from
 * the summary.
 */
package com.renlevio.transport.driver.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hjq.widget.view.RoundImageView;
import com.hjq.widget.view.SimpleRatingBar;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.MyEvaluateTitle;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import java.util.List;

import activity.UserLogic;

import app.mine.MyEvaluationFragment;
import app.mine.NotEvaluatedFragment;
import app.mine.ReceivedEvaluationFragment;

/**
 * 我的评价
 */
public class ATMyEvaluate extends BaseActivity {

	public ViewPager2 viewPager;
	public TabLayout tabLayout;
	public ReceivedEvaluationFragment receivedEvaluationFragment;
	public MyEvaluationFragment myEvaluationFragment;
	public TabLayoutMediator tabLayoutMediator;
	public MyEvaluateTitle myEvaluateTitle;
	public RoundImageView avatar;
	public TextView tvName;
	public TextView tvSign;
	public LinearLayout layoutScore;
	public TextView tvScore;
	public TextView tvRatio;

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_evaluate;
	}

	@Override
	public int[] getObserverActions() {
		// Only the activity's own uiAction is observed. The summary response is recognised by its
		// action inside onReceiverNotify.
		return new int[]{uiAction()};
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		requestData();
		BaseLogic.clickListener("MENU_000259");
	}

	@Override
	public void onReceiverNotify(int action, Object obj, int type) {
		// Type 0 carries the loaded object. Types 3 and 4 carry a message, which is shown as a
		// toast. Other types are ignored.
		switch (type) {
			case 0:
				if(action==Actions.User.MY_EVALUTE_TITLE_DATE){
					myEvaluateTitle = (MyEvaluateTitle) obj;
					bindData();
					// The fragment fields are set in initView, so this needs initView to have run
					// before the response arrives.
					receivedEvaluationFragment.setEvaluateTitle(myEvaluateTitle);
					myEvaluationFragment.setEvaluateTitle(myEvaluateTitle);
				}
				break;
			case 3:
			case 4:
			    toast(obj);
				break;
		}
	}

	/**
	 * 初始化页面
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		tabLayout = findViewById(R.id.tabLayout);
		viewPager = findViewById(R.id.viewPager);
		receivedEvaluationFragment = new ReceivedEvaluationFragment();
		myEvaluationFragment = new MyEvaluationFragment();
		viewPager.setAdapter(new TabPagerAdapter(this,new NotEvaluatedFragment(),receivedEvaluationFragment,myEvaluationFragment));
		// The mediator names each tab through setTabTitle. It is attached after setAdapter because
		// TabLayoutMediator needs the ViewPager2 adapter to be set when it attaches.
		tabLayoutMediator = new TabLayoutMediator(tabLayout,viewPager, (tab, position) -> setTabTitle(tab,position));
		tabLayoutMediator.attach();

		avatar = findViewById(R.id.ivAvatar);
		tvName = findViewById(R.id.tvName);
		tvSign = findViewById(R.id.tvSign);
		layoutScore = findViewById(R.id.layoutScore);
		tvScore = findViewById(R.id.tvScore);
		tvRatio = findViewById(R.id.tvRatio);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaching stops the mediator from listening to the pager and its adapter once the
		// activity is destroyed.
		tabLayoutMediator.detach();
	}

	public static void setTabTitle(TabLayout.Tab tab,int position){
		// Positions 0 and 1 get their own titles. Any other position, which is 2 with this
		// adapter's three pages, gets the sent-evaluations title.
		if(position == 0){
			tab.setText("待评价");
		}else if(position == 1){
			tab.setText("收到的评价");
		}else {
			tab.setText("发出的评价");
		}
	}

	public class TabPagerAdapter extends FragmentStateAdapter{

		public Fragment firstFragment;
		public Fragment secondFragment;
		public Fragment thirdFragment;

		public TabPagerAdapter(@NonNull FragmentActivity fragmentActivity, Fragment firstFragment, Fragment secondFragment, Fragment thirdFragment) {
			super(fragmentActivity);
			this.firstFragment = firstFragment;

			this.secondFragment = secondFragment;
			this.thirdFragment = thirdFragment;
		}

		/**
		 * The fragment instances passed to the constructor are returned instead of new ones, so
		 * the activity can keep calling setEvaluateTitle on the fragments it holds.
		 */
		@NonNull
		@Override
		public Fragment createFragment(int position) {
			if(position == 0){
				return firstFragment;
			}else if(position == 1){
				return secondFragment;
			}else{
				return thirdFragment;
			}
		}

		@Override
		public int getItemCount() {
			return 3;
		}
	}

	public void requestData(){
		UserLogic.getInstance().getMyEvaluateTitle(multiAction(Actions.User.MY_EVALUTE_TITLE_DATE));
	}

	public void bindData(){
		// The root layout becomes visible only after the summary has arrived.
		findViewById(R.id.rootLayout).setVisibility(View.VISIBLE);
		LoadImageUitl.loadAvatar(myEvaluateTitle.getAvatar(),avatar);
		tvName.setText(SpUtils.getUserInfo().getDisplayName());
		tvSign.setText(StringUtil.isEmpty(SpUtils.getUserInfo().getSignature())?"该用户未设置个性签名":SpUtils.getUserInfo().getSignature());
		// The good-evaluation rate string is parsed by StringUtil.parseFloat with 100.0F as its
		// second argument. It is then cut to one decimal place and shown with a percent sign.
		tvRatio.setText(StringUtil.getCutLongFloatString(StringUtil.parseFloat(myEvaluateTitle.getGoodEvaluateRate(),100.0F),1)+"%");
		tvScore.setText(StringUtil.getCutLongFloatString(myEvaluateTitle.getSyntheticalScore(),1));
		// Rows are cleared first, so a second summary replaces the score rows instead of adding to
		// them.
		layoutScore.removeAllViews();
		List<MyEvaluateTitle.DimensionAvgDTO> myEvaluateScores = myEvaluateTitle.getDimensionAvg();
		LayoutInflater from = LayoutInflater.from(this);
		for(int i = 0;myEvaluateScores!=null&&i<myEvaluateScores.size();i++){
			MyEvaluateTitle.DimensionAvgDTO myEvaluateScore = myEvaluateScores.get(i);
			View itemView = from.inflate(R.layout.layout_my_evaluate_score,layoutScore,false);
			// The first row's top margin is forced to 0 so the list starts flush with its
			// container. Layout params are created when the inflated view has none.
			if(i == 0){
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
				if(layoutParams == null){
					layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				layoutParams.topMargin = 0;
				itemView.setLayoutParams(layoutParams);
			}
			TextView tvTitle = itemView.findViewById(R.id.tvTitle);
			tvTitle.setText(myEvaluateScore.getName());
			SimpleRatingBar ratingBar = itemView.findViewById(R.id.ratingBar);
			ratingBar.setEnabled(false);
			ratingBar.setGrade(myEvaluateScore.getNumber());
			TextView tvScore = itemView.findViewById(R.id.tvScore);
			tvScore.setText(String.valueOf(myEvaluateScore.getNumber()));
			layoutScore.addView(itemView);
		}
	}
}
