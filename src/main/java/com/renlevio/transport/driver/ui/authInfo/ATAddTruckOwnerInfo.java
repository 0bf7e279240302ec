/*
 * Lets a truck owner set an avatar, emergency contacts, a city, an address and their usual ways of
 * finding loads, then sends them through UserLogic. initView binds the views and listeners.
 * initData requests the user record and, for users whose profile is already complete, the stored
 * extra info, which fillForm copies into the form. Replies arrive in onReceiverNotify keyed by
 * action code. The contact lists and the province, city and district selections are shared between
 * the pickers, fillForm and submit. Editing any field re-enables the commit button.
 */
package com.renlevio.transport.driver.ui.authInfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.dialog.BottomSelectCityDialog;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserExtraInfo;
import com.renlevio.transport.driver.ui.mine.ATPersonalInfoNew;
import com.renlevio.transport.driver.ui.security.ATChangePhoneTip;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

import activity.UserLogic;

public class ATAddTruckOwnerInfo extends BaseActivity {
	public TextView nameText;

	public ImageView avatarImage;

	public TextView mobileText;

	public TextView contactsText;

	public TextView cityText;

	public EditText addressEdit;

	public TextView commitButton;

	public AppCompatCheckBox platformCheckBox;

	public AppCompatCheckBox fixedCheckBox;

	public AppCompatCheckBox wechatCheckBox;

	/**
	 * Stored extra-info record, set only when a GET_USER_EXTRA_INFO reply carries a non-null
	 * result; submit sends its id.
	 */
	public UserExtraInfo extraInfo;

	/**
	 * "1" when the cached user info reports a complete profile, otherwise "0"; set once in
	 * initData.
	 */
	public String completeInfoFlag;

	/**
	 * Index-aligned with contactMobiles: entry i of each list describes the same contact, so both
	 * lists are always replaced or filled together.
	 */
	public ArrayList<String> contactNames;

	public ArrayList<String> contactMobiles;

	public BottomSelectCityDialog.Builder cityDialogBuilder;

	/**
	 * Filled either by the city picker or by fillForm from the stored codes and names; submit only
	 * needs province or city to be non-null.
	 */
	public CityBean province;

	public CityBean city;

	public CityBean district;

	private void openContactPicker(View view) {
		// Hands the current lists to the contact screen so existing entries can be edited; the
		// result comes back through onContactResult.
		ATAddContact.start(this, contactNames, contactMobiles, this::onContactResult);
	}

	private void onContactResult(int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {

			// Both lists are replaced from the result extras; a missing extra leaves a list null,
			// which submit then rejects as having no contacts.
			contactNames = data.getStringArrayListExtra("title");
			contactMobiles = data.getStringArrayListExtra("mobile");

			if (contactNames == null || contactNames.isEmpty()) {
				contactsText.setText(null);
			} else {
				contactsText.setText(String.format("已添加%d个", contactNames.size()));
			}
			commitButton.setEnabled(true);
		}
	}


	private void onCityClick(View view) {
		showCityPicker();
	}

	private void onMobileClick(View view) {
		startActivity(ATChangePhoneTip.class);
	}

	private void onChangeAvatarClick(View view) {
		// Routes the text link through the avatar's own click handler so both share the
		// double-click guard and photo dialog.
		avatarImage.performClick();
	}

	private void onAvatarClick(View view) {
		if (AndroidUtil.isFastDoubleClick()) return;
		new SelectPhotoDialog.Builder(this).show(1, new OnResultCallbackListener<LocalMedia>() {
			@Override
			public void onResult(ArrayList<LocalMedia> list) {
				// Only the first picked item is used; an empty or null result uploads nothing.
				if (list != null && list.size() > 0) {
					AttachFileBean bean = AttachFileBean.parseFromLocalMedia(list.get(0));
					updateAvatar(bean.getLocalPath());
				}
			}

			@Override
			public void onCancel() {

			}
		});
	}

	public final void submit() {
		// The keyboard is hidden before the double-click check, so a rapid second tap still
		// dismisses it.
		hideKeyboard(this);
		if (AndroidUtil.isFastDoubleClick()) return;
		// 必须有个头像
		if (StringUtil.isEmpty(SpUtils.getUserInfo().getAvatar())) {

			toastShort("请上传真实头像【必填】");
			return;
		}
		// 必须有个联系人
		if (!StringUtil.isListValidate(contactNames) || !StringUtil.isListValidate(contactMobiles)) {
			toastShort("请添加紧急联系人");
			AnimatorUtils.shakeView(contactsText);
			return;
		}

		// 必须有所在城市
		if (province == null && city == null) {
			toastShort("请选择所在城市");
			AnimatorUtils.shakeView(cityText);
			return;
		}

		String address = addressEdit.getText().toString();
		// Each checked box adds its code; e.g. platform and WeChat checked gives ["1","3"], which
		// is joined with a comma separator for the request.
		List<String> platformList = new ArrayList<>();
		if (platformCheckBox.isChecked()) {
			platformList.add("1");
		}
		if (fixedCheckBox.isChecked()) {
			platformList.add("2");
		}
		if (wechatCheckBox.isChecked()) {
			platformList.add("3");
		}
		if (!StringUtil.isListValidate(platformList)) {
			toastShort("请选择常用配货方式");
			return;
		}
		showDialog();
		// The extra-info id is sent only for an already-completed profile whose record has loaded;
		// otherwise null is passed.
		if ("1".equals(completeInfoFlag) && extraInfo != null) {
			UserLogic.getInstance().uploadTruckOwnerRegistration(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO), contactNames, contactMobiles, StringUtil.formatStr(",", platformList), province, city, district, address, String.valueOf(extraInfo.getId()));
		} else {
			UserLogic.getInstance().uploadTruckOwnerRegistration(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO), contactNames, contactMobiles, StringUtil.formatStr(",", platformList), province, city, district, address, null);
		}
		BaseLogic.clickListener("MENU_000239");
	}

	public final void showCityPicker() {
		hideKeyboard(this);
		// The builder is created once and reused, so the listener is attached only on first use
		// and later opens show the same dialog.
		if (cityDialogBuilder == null) {
			cityDialogBuilder = new BottomSelectCityDialog.Builder(this);
			cityDialogBuilder.setSelectedListener(new BottomSelectCityDialog.SelectedListener() {
				@Override
				public void onAddressSelected(CityBean province, CityBean city, CityBean district) {
					commitButton.setEnabled(true);
					ATAddTruckOwnerInfo.this.province = province;
					ATAddTruckOwnerInfo.this.city = city;
					ATAddTruckOwnerInfo.this.district = district;
					// Missing parts become empty strings before the "/" join, so the label keeps
					// its separator positions.
					cityText.setText(StringUtil.formatStr("/", new String[]{province == null ? "" : province.getName(), city == null ? "" : city.getName(), district == null ? "" : district.getName()}));
				}
			});
		}
		cityDialogBuilder.show();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_truck_owner_info;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Its reply refreshes the avatar and display name in onReceiverNotify.
		UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
		UserInfoBean userInfo = SpUtils.getUserInfo();
		nameText.setText(userInfo.getDisplayName());
		completeInfoFlag = SpUtils.getUserInfo().isCompleteInfo() ? "1" : "0";
		// 知否已经填充资料
		if ("1".equals(completeInfoFlag)) {
			UserLogic.getInstance().getUserExtraInfo(multiAction(Actions.User.ACTION_GET_USER_EXTRA_INFO));
			commitButton.setText("提交");
		} else {
			// On first-time entry the title bar element returned by getTitleBar() is hidden.
			getTitleBar().getLeftView().setVisibility(View.GONE);
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		nameText = findViewById(R.id.tvName);
		avatarImage = findViewById(R.id.ivAvatar);
		mobileText = findViewById(R.id.tvMobile);
		contactsText = findViewById(R.id.tvContacts);
		cityText = findViewById(R.id.tvCity);
		addressEdit = findViewById(R.id.tvAddress);
		platformCheckBox = findViewById(R.id.radioPlatform);
		fixedCheckBox = findViewById(R.id.radioFixed);
		wechatCheckBox = findViewById(R.id.radioWechat);
		commitButton = findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(v -> submit());
		contactsText.setOnClickListener(this::openContactPicker);
		cityText.setOnClickListener(this::onCityClick);
		mobileText.setOnClickListener(this::onMobileClick);
		// Any address edit, including the setText in fillForm, enables the commit button.
		addressEdit.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(@NonNull Editable s) {
				super.afterTextChanged(s);
				commitButton.setEnabled(true);
			}
		});
		findViewById(R.id.tvChangeAvatar).setOnClickListener(this::onChangeAvatarClick);
		avatarImage.setOnClickListener(this::onAvatarClick);
		fixedCheckBox.setOnCheckedChangeListener(this::onFixedChecked);
		wechatCheckBox.setOnCheckedChangeListener(this::onWechatChecked);
		platformCheckBox.setOnCheckedChangeListener(this::onPlatformChecked);
	}

	private void onFixedChecked(CompoundButton buttonView, boolean isChecked) {
		commitButton.setEnabled(true);
	}

	private void onWechatChecked(CompoundButton buttonView, boolean isChecked) {
		commitButton.setEnabled(true);
	}

	private void onPlatformChecked(CompoundButton buttonView, boolean isChecked) {
		commitButton.setEnabled(true);
	}

	public final void fillForm() {
		if (extraInfo == null) return;

		//接口返回文字时 获取code
		province = new CityBean(extraInfo.getProvinceCode(), extraInfo.getProvinceName());
		city = new CityBean(extraInfo.getCityCode(), extraInfo.getCityName());
		district = new CityBean(extraInfo.getDistrictCode(), extraInfo.getDistrictName());

		//紧急联系人
		String one = extraInfo.getEmerContactOne();
		String two = extraInfo.getEmerContactTwo();
		String three = extraInfo.getEmerContactThree();
		int count = 0;
		if (!StringUtil.isEmpty(one)) {
			count++;
		}
		if (!StringUtil.isEmpty(two)) {
			count++;
		}
		if (!StringUtil.isEmpty(three)) {
			count++;
		}

		mobileText.setText(SpUtils.getUserInfo().getCellphone());
		contactsText.setText(String.format("已添加%d个", count));
		contactNames = new ArrayList<>();
		contactMobiles = new ArrayList<>();
		if (!TextUtils.isEmpty(one)) {
			String[] s = one.split(",");
			String name1 = s[0];
			String phone1 = s[1];
			contactNames.add(name1);
			contactMobiles.add(phone1);
		}
		if (!TextUtils.isEmpty(two)) {
			String[] s = two.split(",");
			String name2 = s[0];
			String phone2 = s[1];
			contactNames.add(name2);
			contactMobiles.add(phone2);
		}

		if (!TextUtils.isEmpty(three)) {
			String[] s = three.split(",");
			String name3 = s[0];
			String phone3 = s[1];
			contactNames.add(name3);
			contactMobiles.add(phone3);
		}

		//city 是根据接口提供的文字拼接
		cityText.setText(StringUtil.formatStr("/", new String[]{extraInfo.getProvinceName(), extraInfo.getCityName(), extraInfo.getDistrictName()}));

		addressEdit.setText(extraInfo.getAddress());
		List<String> filterList = new ArrayList<>();
		// Codes are matched by substring; e.g. "1,3" ticks the platform and WeChat boxes. Boxes
		// are only ever checked here, never cleared.
		if (!StringUtil.isEmpty(extraInfo.getDistrType())) {
			if (extraInfo.getDistrType().contains("1")) {
				platformCheckBox.setChecked(true);
			}
			if (extraInfo.getDistrType().contains("2")) {
				fixedCheckBox.setChecked(true);
			}
			if (extraInfo.getDistrType().contains("3")) {
				wechatCheckBox.setChecked(true);
			}
		}

		// Must stay last: the setText and setChecked calls above fire listeners that enable the
		// button, and this resets it so a freshly loaded form shows no pending change.
		commitButton.setEnabled(false);
	}


	public void updateAvatar(String url) {
		// The current cellphone, nickname and signature are resent with the new avatar path so
		// those fields keep their values; the reply hides the dialog and reloads the user info.
		showDialog();
		UserInfoBean userInfo = SpUtils.getUserInfo();
		UserLogic.getInstance().uploadAvatarAndUpdateProfile(Actions.User.ACTIOIN_UPDATE_USERINFO, userInfo.getCellphone(), url, userInfo.getNickname(), userInfo.getSignature());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereads the cache on every return so a phone change made on ATChangePhoneTip or a new
		// avatar shows at once.
		mobileText.setText(SpUtils.getUserInfo().getCellphone());
		LoadImageUitl.loadImage(SpUtils.getUserInfo().getAvatar(), avatarImage, R.drawable.default_avatar_male);
	}

	@Override
	public void onReceiverNotify(int action, Object extra, int returnCode) {
		switch (returnCode) {
			// Return code 0 means success; each branch handles one action. Codes 3 and 4 hide the
			// progress dialog and show the message carried in extra. Any other code is ignored.
			case 0:
				if (action == Actions.User.ACTION_ADD_USER_EXTRA_INFO) {
					// After saving, the user record is reloaded and the screen closes with a
					// success message; the progress dialog is not hidden on this path.
					UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
					ATPersonalInfoNew.finishWithAd(ATAddTruckOwnerInfo.this, "添加成功");

				} else if (action == Actions.User.ACTION_GET_USER_EXTRA_INFO) {
					if (extra != null) {
						this.extraInfo = (UserExtraInfo) extra;
						fillForm();
					}
				} else if (action == Actions.User.ACTIOIN_UPDATE_USERINFO) {
					hideDialog();
					UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
				} else if (action == Actions.User.ACTION_GET_MY_USERINFO) {
					LoadImageUitl.loadImage(SpUtils.getUserInfo().getAvatar(), avatarImage, R.drawable.default_avatar_male);
					nameText.setText(SpUtils.getUserInfo().getDisplayName());
				}
				break;
			case 3:
			case 4:
				hideDialog();
				toast(String.valueOf(extra));
				break;
		}
	}

	@Override
	public int[] getObserverActions() {
		// Subscribes to uiAction() plus the avatar-update and user-info actions, which
		// updateAvatar and initData issue directly rather than through multiAction.
		return new int[]{uiAction(), Actions.User.ACTIOIN_UPDATE_USERINFO, Actions.User.ACTION_GET_MY_USERINFO};
	}
}
