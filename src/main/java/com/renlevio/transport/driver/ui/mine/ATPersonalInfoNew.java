/*
 * Runs the driver's personal info screen: it shows cached user info and the driver's registered
 * trucks, and holds an editable list of truck type rows. It sends extra info through CompanyView
 * or TruckOwnerView, depending on identity. initView builds the views and one empty truck row, and
 * initData requests the extra info; onReceiverNotify routes every network result back into the
 * view methods. Submission counts in pendingRequestCount how many views actually sent a request,
 * and finishes through finishWithAd only after that many successes return. Ids of removed truck
 * rows accumulate in selectedIds and go out with each submit.
 */
package com.renlevio.transport.driver.ui.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.TruckBean;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.http.model.DataPagerListResponse;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.AppStoreUtils;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.UserExtraInfo;
import com.renlevio.transport.driver.ui.auth.AuthTruckInfo;
import com.renlevio.transport.driver.ui.authInfo.ATAddContact;
import com.renlevio.transport.driver.ui.mine.adapter.TrucksAdapterPersonal;
import com.renlevio.transport.driver.ui.mine.view.CompanyView;
import com.renlevio.transport.driver.ui.mine.view.TruckOwnerView;
import com.renlevio.transport.driver.ui.security.ATChangePhoneTip;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

import activity.UserLogic;

public class ATPersonalInfoNew extends BaseActivity {

    public TextView nameView, identityTypeView, mobileView, truckCountView;
    public RoundImageView avatarView;
    public RecyclerView truckList;
    public LinearLayoutCompat truckListLayout;
    public TrucksAdapterPersonal truckAdapter;
    public CompanyView companyView;
    public TruckOwnerView truckOwnerView;
    public View addTruckIcon, statusIcon;
    public TextView addTruckButton, allTruckButton;
    public Button commitButton;
    public ShapeTextView addTruckInfoButton;
    /**
     * Number of ACTION_ADD_USER_EXTRA_INFO requests still awaited. submit resets and counts it up,
     * onReceiverNotify counts it down, and the screen finishes when it gets back to 0.
     */
    public int pendingRequestCount;
    /**
     * Ids reported by onRemove of deleted truck rows. It is never cleared here, so every row
     * removed during this screen's life goes out with each submit.
     */
    public List<Integer> selectedIds = new ArrayList<Integer>();

    /**
     * Shared by companyView and truckOwnerView, so either one can open the contact editor. A
     * successful result is pushed into both views so they stay in step.
     */
    public CompanyView.ContactsListener companyViewListener = new CompanyView.ContactsListener() {
        @Override
        public void onContactsChanged(ArrayList<String> names, ArrayList<String> mobiles) {
            ATAddContact.start(ATPersonalInfoNew.this, names, mobiles, this::handleContactsResult);
        }

        // Cancelled or empty results are ignored, leaving both views' contacts unchanged.
        private void handleContactsResult(int resultCode, Intent data) {
            if (resultCode == RESULT_OK && data != null) {
                companyView.updateContacts(data);
                truckOwnerView.setContactsFromIntent(data);
            }
        }
    };

    private void onTruckItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItemOrNull gives null for a position with no item, which the check below skips along
        // with fast repeat taps.
        TruckBean item = truckAdapter.getItemOrNull(position);
        if (!AndroidUtil.isFastDoubleClick() && item != null) {
            ATTruckInfo.start(ATPersonalInfoNew.this, item);
        }
    }

    private void onAllTrucksClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        startActivity(ATMyTrucks.class);
    }

    private void onAddTruckClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // On RESULT_OK, onAddTruckResult reloads the truck list so the new truck appears.
        startActivityForResult(ATAddTruck.class, this::onAddTruckResult);
    }

    private void onMobileClick(View view) {
        startActivity(ATChangePhoneTip.class);
    }

    private void onChangeAvatarClick(View view) {
        // Forwards to the avatar's own click handler, so both entry points share its double-click
        // guard and photo picker.
        avatarView.performClick();
    }

    private void onAvatarClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        new SelectPhotoDialog.Builder(ATPersonalInfoNew.this)
                .show(1, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result != null && result.size() > 0) {

                            LocalMedia localMedia = result.get(0);
                            AttachFileBean bean = AttachFileBean.parseFromLocalMedia(localMedia);
                            // The upload starts at once; the avatar view is redrawn only after the
                            // server round trip in onReceiverNotify.
                            uploadAvatar(bean.getLocalPath());
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void onCommitClick(View view) {
        submit();
    }

    /**
     * Shows a success toast and finishes context, first trying an interstitial ad when
     * AppStoreUtils.isAppStorePassed is true. Every exit path hides the loading dialog with a loop
     * that repeats until isLoading reports false.
     */
    public static void finishWithAd(BaseActivity context, String tips) {
        // Without the flag no ad is involved, and the screen finishes straight away.
        if (!AppStoreUtils.isAppStorePassed()) {
            while (context.isLoading()) {
                context.hideDialog();
            }
            context.toastSuccess(tips);
            context.finish();
            return;
        }
        context.showDialog();
        // Fallback: finish anyway if the ad has not shown up within 3 seconds
        Runnable action = new Runnable() {
            @Override
            public void run() {
                while (context.isLoading()) {
                    context.hideDialog();
                }
                context.toastSuccess(tips);
                context.finish();
            }
        };
        // Each callback below cancels this same Runnable instance, which is why it is held in a
        // local.
        ObserverManager.getInstence().postDelayed(action, 3000);
        String pid = "YOUR_PLACEMENT_ID";
        ATInterstitial interstitial = new ATInterstitial(context.getApplicationContext(), pid);
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // The screen is then finished in onInterstitialAdClose once the user dismisses the
                // ad.
                interstitial.show(context);
                ObserverManager.getInstence().removeCallbacks(action);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // A failed load ends the flow without an ad: dialog hidden, toast, finish.
                ObserverManager.getInstence().removeCallbacks(action);
                AppLog.printD("onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                while (context.isLoading()) {
                    context.hideDialog();
                }
                context.toastSuccess(tips);
                context.finish();
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                ObserverManager.getInstence().removeCallbacks(action);
                // The dialog is touched only while the activity is still alive, since the ad may
                // appear after it has begun finishing.
                if (!context.isFinishing() && !context.isDestroyed()) {
                    while (context.isLoading()) {
                        context.hideDialog();
                    }
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                ObserverManager.getInstence().removeCallbacks(action);
                context.toastSuccess(tips);
                context.finish();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                ObserverManager.getInstence().removeCallbacks(action);
                while (context.isLoading()) {
                    context.hideDialog();
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                ObserverManager.getInstence().removeCallbacks(action);
                while (context.isLoading()) {
                    context.hideDialog();
                }
            }

            // A video error ends the flow the same way as a failed load.
            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                ObserverManager.getInstence().removeCallbacks(action);
                while (context.isLoading()) {
                    context.hideDialog();
                }
                context.toastSuccess(tips);
                context.finish();
            }
        });
        // A cached ad is shown at once; otherwise it is loaded, and onInterstitialAdLoaded or
        // onInterstitialAdLoadFail takes over.
        if (interstitial.isAdReady()) {
            interstitial.show(context);
        } else {
            interstitial.load(context);
        }
    }

    /**
     * Appends a truck type row, prefilled from info when it is non-null. It adds nothing unless
     * every existing row passes validate.
     */
    public void addTruckView(UserExtraInfo.TruckTypeInner info) {
        for (int i = 0; i < truckListLayout.getChildCount(); i++) {
            if (!((AuthTruckInfo) truckListLayout.getChildAt(i)).validate()) {
                return;
            }
        }
        AuthTruckInfo truckInfo = new AuthTruckInfo(this);
        if (info != null) {
            truckInfo.setTruckInfo(info.getTruckType(), info.getTruckSize(), info.getId(), info.getTruckNumber());
        }
        truckInfo.setChangeListener(new AuthTruckInfo.OnTruckInfoChangeListener() {
            // Returns true when another row already has the same type and length. Example: with a
            // row at (type A, 4.2), a second row set to (A, 4.2) gets true and a toast. The
            // identity check keeps a row from matching itself.
            @Override
            public boolean validate(int count, String type, String length) {
                //是否有重复数据
                boolean isRepeat = false;
                for (int i = 0; i < truckListLayout.getChildCount(); i++) {
                    AuthTruckInfo truckInfoItem = (AuthTruckInfo) truckListLayout.getChildAt(i);
                    if (truckInfo != truckInfoItem) {
                        if (TextUtils.equals(type, truckInfoItem.getTruckType()) && TextUtils.equals(length, truckInfoItem.getTruckLength())) {
                            isRepeat = true;
                            break;
                        }
                    }
                }
                if (isRepeat) {
                    toast("不能选择重复的车长车型");
                    return true;
                }
                return false;
            }

            @Override
            public void onRemove(int id) {
                selectedIds.add(id);
            }

            @Override
            public void onChange() {
                refreshTruckCount();
            }
        });
        LinearLayout.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        truckListLayout.addView(truckInfo, layoutParams);
        // Recomputes the total and the delete visibility now that the row count has changed.
        refreshTruckCount();
    }

    /**
     * Sends the edited data only when both views and every truck row validate. The first failure
     * returns without sending any request.
     */
    public void submit() {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        if (!companyView.checkInput()) {
            return;
        }
        if (!truckOwnerView.isValid()) {
            return;
        }
        int childCount = truckListLayout.getChildCount();
        // Builds one TruckTypeInner per row in layout order and carries the row's id, so rows
        // loaded by showTruckTypes keep their ids.
        List<UserExtraInfo.TruckTypeInner> truckTypeInners = new ArrayList<UserExtraInfo.TruckTypeInner>(childCount);
        for (int i = 0; i < childCount; i++) {
            AuthTruckInfo truckView = (AuthTruckInfo) truckListLayout.getChildAt(i);
            if (!truckView.validate()) {
                return;
            }
            UserExtraInfo.TruckTypeInner inner = new UserExtraInfo.TruckTypeInner();
            inner.setTruckNumber(truckView.getCount());
            inner.setTruckSize(truckView.getTruckLength());
            inner.setTruckType(truckView.getTruckType());
            inner.setId(truckView.getTruckId());
            truckTypeInners.add(inner);
        }
        // Reset before counting: each of the two views whose save call returns true adds one
        // pending request and shows the loading dialog. Both use the same action, so their
        // responses arrive on the same branch of onReceiverNotify.
        pendingRequestCount = 0;
        String ids = StringUtil.formatStr(",", selectedIds);
        if (companyView.saveInfo(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO), truckTypeInners, ids)) {
            showDialog();
            pendingRequestCount++;
        }
        if (truckOwnerView.submit(multiAction(Actions.User.ACTION_ADD_USER_EXTRA_INFO), truckTypeInners, ids)) {
            showDialog();
            pendingRequestCount++;
        }
        // Neither view sent anything, so there is no response to wait for.
        if (pendingRequestCount == 0) {
            finish();
        }
    }

    /**
     * Sums the row counts into truckCountView; for example, rows with counts 2 and 3 show "5".
     * Delete controls show only with at least two rows, so a lone row has its delete hidden.
     */
    public void refreshTruckCount() {
        int totalCount = 0;
        boolean delete = truckListLayout.getChildCount() > 1;
        for (int i = 0; i < truckListLayout.getChildCount(); i++) {
            AuthTruckInfo truckView = (AuthTruckInfo) truckListLayout.getChildAt(i);
            truckView.setDeleteVisible(delete);
            totalCount += truckView.getCount();
        }
        truckCountView.setText(String.valueOf(totalCount));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        nameView = (TextView) findViewById(R.id.tvName);
        statusIcon = (View) findViewById(R.id.ivStatus);
        mobileView = (TextView) findViewById(R.id.tvMobile);
        identityTypeView = (TextView) findViewById(R.id.tvIdentityType);
        avatarView = (RoundImageView) findViewById(R.id.ivAvatar);
        addTruckIcon = (View) findViewById(R.id.ivAddTruck);
        addTruckButton = (TextView) findViewById(R.id.btnAddTruck);
        allTruckButton = (TextView) findViewById(R.id.btnAllTruck);
        truckList = (RecyclerView) findViewById(R.id.truckList);
        truckListLayout = (LinearLayoutCompat) findViewById(R.id.layoutTruckList);
        truckCountView = (TextView) findViewById(R.id.tvTruckCount);
        addTruckInfoButton = (ShapeTextView) findViewById(R.id.btnAddTruckInfo);
        truckOwnerView = (TruckOwnerView) findViewById(R.id.truckOwnerView);
        companyView = (CompanyView) findViewById(R.id.companyView);
        commitButton = (Button) findViewById(R.id.btn_commit);

        // Starts with one empty row so the list has something to edit before showTruckTypes
        // replaces it.
        addTruckView(null);

        companyView.setContactsListener(companyViewListener);
        truckOwnerView.setListener(companyViewListener);

        truckList.setLayoutManager(new WrapLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        int spacing = getResources().getDimensionPixelSize(R.dimen.dp_18);
        truckList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets each item by spacing (dp_18) on the top and right only.
                outRect.set(0, spacing, spacing, 0);
            }
        });

        // Adds a blank row; addTruckView declines when an existing row is invalid.
        addTruckInfoButton.setOnClickListener(view -> {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            addTruckView(null);
        });
        allTruckButton.setOnClickListener(view -> onAllTrucksClick(view));
        addTruckButton.setOnClickListener(view -> onAddTruckClick(view));
        mobileView.setOnClickListener(view -> onMobileClick(view));
        findViewById(R.id.tvChangeAvatar).setOnClickListener(view -> onChangeAvatarClick(view));
        avatarView.setOnClickListener(view -> onAvatarClick(view));
        commitButton.setOnClickListener(view -> onCommitClick(view));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info_new;
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is created here rather than in initView, so showTrucks and onTruckItemClick
        // depend on initData having run.
        truckAdapter = new TrucksAdapterPersonal();
        truckList.setAdapter(truckAdapter);

        truckAdapter.setOnItemClickListener((adapter, view, position) -> onTruckItemClick(adapter, view, position));

        // The dialog stays up until the ACTION_GET_USER_EXTRA_INFO result or an error status
        // arrives.
        showDialog();
        UserLogic.getInstance().getUserExtraInfo(multiAction(Actions.User.ACTION_GET_USER_EXTRA_INFO));
    }

    /**
     * When StringUtil.isListValidate rejects the list, the add-truck prompt shows and the list and
     * "all trucks" button hide; otherwise it is the reverse.
     */
    public void showTrucks(List<TruckBean> list) {
        truckAdapter.setList(list);
        if (StringUtil.isListValidate(list)) {
            addTruckIcon.setVisibility(View.GONE);
            addTruckButton.setVisibility(View.GONE);
            allTruckButton.setVisibility(View.VISIBLE);
            truckList.setVisibility(View.VISIBLE);
        } else {
            addTruckIcon.setVisibility(View.VISIBLE);
            addTruckButton.setVisibility(View.VISIBLE);
            allTruckButton.setVisibility(View.GONE);
            truckList.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the rows only for a list StringUtil.isListValidate accepts; otherwise the existing
     * rows, such as the initial empty one, stay. Each addTruckView call validates the rows already
     * added, so a row that fails validate stops the rest of the list from being added.
     */
    public void showTruckTypes(List<UserExtraInfo.TruckTypeInner> list) {
        if (StringUtil.isListValidate(list)) {
            truckListLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                addTruckView(list.get(i));
            }
        }
    }

    /**
     * Reads the cached user from SpUtils. Identity status 2 shows companyView, and any other value
     * shows truckOwnerView; neither is hidden here, so visibility is only ever switched on.
     */
    public void showUserInfo() {
        UserInfoBean localUser = SpUtils.getUserInfo();
        nameView.setText(localUser.getDisplayName());
        if (localUser.getIdentityStatus() == 2) {
            identityTypeView.setText("运输公司");
            companyView.setVisibility(View.VISIBLE);
        } else {
            identityTypeView.setText("个体车主");
            truckOwnerView.setVisibility(View.VISIBLE);
        }
        mobileView.setText(localUser.getCellphone());
        LoadImageUitl.loadAvatar(localUser.getAvatar(), avatarView);
    }

    /**
     * Uploads the chosen file and resends the cached cellphone, nickname and signature. It uses
     * the plain ACTIOIN_UPDATE_USERINFO action, which getObserverActions lists so the result
     * reaches onReceiverNotify.
     */
    public void uploadAvatar(String filePath) {
        showDialog();
        UserInfoBean localUser = SpUtils.getUserInfo();
        UserLogic.getInstance().uploadAvatarAndUpdateProfile(Actions.User.ACTIOIN_UPDATE_USERINFO, localUser.getCellphone(),
                filePath, localUser.getNickname(), localUser.getSignature());
    }

    private void onAddTruckResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            reloadTrucks();
        }
    }

    @Override
    public void onReceiverNotify(int nAction, Object response, int status) {
        switch (status) {
            case 0: {
                if (nAction == Actions.User.ACTION_LIST_MY_TRUCKS) {
                    if (response != null && response instanceof DataPagerListResponse) {
                        DataPagerListResponse<TruckBean> pagerListResponse = (DataPagerListResponse<TruckBean>) response;
                        showTrucks(pagerListResponse.getDataList());
                    }
                } else if (nAction == Actions.User.ACTIOIN_UPDATE_USERINFO) {
                    // After an avatar update the user info is fetched again; that fetch's success
                    // hides the dialog and redraws from the cached user.
                    UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
                } else if (nAction == Actions.User.ACTION_GET_MY_USERINFO) {
                    hideDialog();
                    showUserInfo();
                } else if (nAction == Actions.User.ACTION_GET_USER_EXTRA_INFO) {
                    hideDialog();
                    // The commit button is enabled here, once the stored data has been loaded.
                    commitButton.setEnabled(true);
                    if (response != null && response instanceof UserExtraInfo) {
                        UserExtraInfo info = (UserExtraInfo) response;
                        companyView.setUserExtraInfo(info);
                        truckOwnerView.setUserInfo(info);
                        showTrucks(info.getDriverTruckList());
                        showTruckTypes(info.getTruckTypeList());
                    }
                } else if (nAction == Actions.User.ACTION_ADD_USER_EXTRA_INFO) {
                    // Each successful save decrements the counter. With two pending requests, the
                    // first success leaves 1 and only the second finishes. Disabling commit first
                    // blocks another submit while the ad flow runs.
                    if (--pendingRequestCount == 0) {
                        commitButton.setEnabled(false);
                        finishWithAd(this, "操作成功");
                    }
                }
            }
            break;
            case 3:
            case 4: {
                hideDialog();
                toast(String.valueOf(response));
            }
            break;
        }
    }

    @Override
    public int[] getObserverActions() {
        // uiAction covers the multiAction requests. The two user-info actions are issued unwrapped
        // by uploadAvatar and onResume, so they are listed separately.
        return new int[]{uiAction(), Actions.User.ACTIOIN_UPDATE_USERINFO, Actions.User.ACTION_GET_MY_USERINFO};
    }

    public void reloadTrucks() {
        // Its ACTION_LIST_MY_TRUCKS result is passed to showTrucks.
        UserLogic.getInstance().getMyTrucks(multiAction(Actions.User.ACTION_LIST_MY_TRUCKS), 1, 3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows cached data at once, then refetches; the refetch result calls showUserInfo again.
        showUserInfo();
        UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }
}
