/*
 * Loads the driver's enterprise record when the screen starts and fills the name, phone and
 * licence image from it. The user can edit these fields and pick a new licence photo. Saving
 * validates the inputs and hands them to DriverRecruitLogic.uploadAndSaveEnterprise with an
 * AttachFileBean that points either at the newly picked local file or at the licence path already
 * on record. Both requests come back through onReceiverNotify by action: the load reply fills the
 * form, and the save reply closes the screen.
 */
package com.renlevio.transport.driver.service.job.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.driver.logic.DriverRecruitLogic;

import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.job.bean.EnterpriseInfoBean;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import com.renlevio.transport.driver.R;

/**
 * desc   : 企业信息
 */

public class EnterpriseInfoActivity
        extends BaseActivity {

    public EditText nameEdit;

    public EditText phoneEdit;

    public ImageView licenseImage;

    public LinearLayout saveLayout;

    /**
     * Set only by the photo picker. When non-empty, it takes precedence over licensePath on save.
     */
    public String localLicensePath;

    /**
     * Taken from the loaded record and sent with the save; it stays null if no record was shown.
     */
    public String entId;

    /**
     * The remote licence path from the loaded record, updated only when that record has a
     * non-empty path.
     */
    public String licensePath;

    @Override
    public int getLayoutId() {
        return R.layout.ser_activity_enterprise_info;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        requestEnterpriseInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        nameEdit = findViewById(R.id.et_enterprise_name);
        phoneEdit = findViewById(R.id.et_enterprise_phone);
        licenseImage = findViewById(R.id.iv_enterprise_license);
        saveLayout = findViewById(R.id.ll_determine);
        bindListeners();
    }

    public final void bindListeners() {
        licenseImage.setOnClickListener(v -> onLicenseClick(v));
        saveLayout.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onLicenseClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        selectLicensePhoto();
    }

    public final void selectLicensePhoto() {
        hideKeyboard(this);
        new SelectPhotoDialog.Builder(this)
                .show(1, true, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first picked item is used. Its path is stored and previewed,
                        // with the licence drawable as placeholder.
                        if (StringUtil.isListValidate(result)) {
                            localLicensePath = AndroidUtil.getPathFromMedia(result.get(0));
                            LoadImageUitl.loadRoundCornerImage(localLicensePath, licenseImage,
                                    R.drawable.ser_img_enterprise_license);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void onConfirmClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // Inputs are trimmed, then checked in order: empty name, empty phone, phone format. The
        // first failure is shown and nothing is sent.
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            toast("请输入企业名称!");
        } else if (TextUtils.isEmpty(phone)) {
            toast("请输入联系电话!");
        } else if (!StringUtil.isPhoneNumber(phone)) {
            toast("请正确输入手机号!");
        } else {
            saveEnterpriseInfo(name, phone);
        }
    }

    public final void requestEnterpriseInfo() {
        showDialog();
        DriverRecruitLogic.getInstance().getEnterpriseInfo(multiAction(Actions.DriverRecruit.ACTION_ENTERPRISE_INFO));
    }

    public final void saveEnterpriseInfo(String name, String phone) {
        showDialog();
        AttachFileBean fileBean = new AttachFileBean();

        // With no newly picked photo, the existing remote path is reused and marked uploaded, so
        // only a fresh local file is flagged for upload. If no record path was loaded either, path
        // stays null.
        if (TextUtils.isEmpty(localLicensePath)) {
            fileBean.path = licensePath;
            fileBean.uploaded = true;
        } else {
            fileBean.localPath = localLicensePath;
            fileBean.uploaded = false;
        }

        DriverRecruitLogic.getInstance()
                .uploadAndSaveEnterprise(multiAction(Actions.DriverRecruit.ACTION_SAVE_ENTERPRISE_INFO),
                        name, phone, fileBean, entId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onReceiverNotify(int action, @Nullable Object extra, int state) {
        switch (state) {
            case 0:
                // A successful save closes the screen after the toast.
                if (action == Actions.DriverRecruit.ACTION_SAVE_ENTERPRISE_INFO) {
                    hideDialog();
                    toastSuccess("企业信息保存成功");
                    finish();

                } else if (action == Actions.DriverRecruit.ACTION_ENTERPRISE_INFO) {
                    hideDialog();
                    // The load reply's extra is cast to EnterpriseInfoBean, and a null reply
                    // leaves the form as it is.
                    EnterpriseInfoBean entInfo = (EnterpriseInfoBean) extra;
                    if (entInfo != null) {
                        showEnterpriseInfo(entInfo);
                    }
                    break;
                }
                break;

            // States 3 and 4 for either request close the loading dialog and show extra.
            case 3:
            case 4:
                hideDialog();
                toast(extra);
                break;
        }
    }

    public final void showEnterpriseInfo(EnterpriseInfoBean entInfo) {
        this.entId = String.valueOf(entInfo.entId);
        nameEdit.setText(entInfo.entName);
        phoneEdit.setText(entInfo.entPhone);
        // An empty licence path keeps whatever image the view already shows.
        if (!TextUtils.isEmpty(entInfo.entLicensePath)) {
            this.licensePath = entInfo.entLicensePath;
            LoadImageUitl.loadRoundCornerImage(entInfo.entLicensePath, licenseImage, R.drawable.ser_img_enterprise_license);
        }
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean keyboardEnable() {
        return true;
    }
}
