/*
 * Feedback form where the user picks a type, writes text, attaches up to maxPhotos pictures and
 * submits through SettingsLogic. initData fetches the types, which arrive later in
 * onReceiverNotify and are stored in feedbackTypes for showTypeDialog; the chosen entry is kept in
 * selectedType. submitFeedback validates the form, shows a progress dialog and sends the type,
 * text and photo files. The ACTIONS_ADD_FEEDBACK reply hides the dialog and clears every field,
 * and the title bar's right action opens the history screen.
 */
package com.renlevio.transport.driver.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.widget.view.SubmitButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.BottomSelecctDialog;
import com.renlevio.transport.base.ui.dialog.BottomSelectDialogDefaults;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.widget.SelectPhotoRecyclerView;
import com.renlevio.transport.base.widget.WrapGridLayoutManager;
import com.renlevio.transport.driver.R;

import java.util.List;

import activity.SettingsLogic;

/**
 * 设置-意见反馈
 */
public class ATFeedback extends BaseActivity {

    public ShapeLinearLayout typeLayout;
    public TextView typeText;
    public ShapeEditText contentInput;
    public SelectPhotoRecyclerView photoList;
    public TextView callText;
    public SubmitButton submitButton;

    /**
     * Passed to setSelectMax in initView. With the 3-column grid, 5 pictures fill one row and wrap
     * two into the next.
     */
    public int maxPhotos = 5;

    /**
     * One SettingsLogic instance serves both the type fetch and the submit.
     */
    public SettingsLogic feedbackLogic = new SettingsLogic();

    /**
     * Null until the type response arrives; showTypeDialog treats null as not loaded yet.
     */
    public List<DictBean> feedbackTypes;
    /**
     * Reset to null after a submit reply, so the next submit needs a fresh choice.
     */
    public DictBean selectedType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{
                uiAction()
        };
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadFeedbackTypes();
        // callText is assigned in initView, so this depends on initView running before initData.
        callText.setText(AppConfig.SERVICE_MOBILE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        typeLayout = findViewById(R.id.layoutType);
        typeText = findViewById(R.id.tvType);
        contentInput = findViewById(R.id.inputView);
        photoList = findViewById(R.id.listView);
        callText = findViewById(R.id.btnCall);
        submitButton = findViewById(R.id.btnConfirm);

        typeLayout.setOnClickListener(v -> {
            showTypeDialog();
        });

        photoList.setLayoutManager(new WrapGridLayoutManager(getContext(), 3));
        photoList.setSelectMax(maxPhotos);
        photoList.setImgCorner(getResources().getDimensionPixelOffset(R.dimen.dp_10));

        submitButton.setOnClickListener(this::onSubmitClick);
        callText.setOnClickListener(this::callService);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int state) {
        // States 3 and 4 share one path for any action: the progress dialog is hidden and obj is
        // shown as text. The form is not cleared here, so a failed submit keeps the input for
        // another try.
        switch (state) {
            case 3:
            case 4: {
                hideDialog();
                toast(String.valueOf(obj));
                break;
            }
            case 0: {
                if (action == Actions.Settings.ACTIONS_ADD_FEEDBACK) {
                    hideDialog();
                    toastSuccess("提交成功");
                    contentInput.setText(null);
                    photoList.reset();
                    this.selectedType = null;
                    typeText.setText(null);
                } else if (action == Actions.Settings.ACTION_FEEDBACK_TYPE) {
                    // Unchecked cast that expects the type fetch to deliver a DataResponse
                    // wrapping a list. A null response leaves feedbackTypes as it was, while a
                    // response whose data is null sets it back to null.
                    DataResponse<List<DictBean>> response = (DataResponse<List<DictBean>>) obj;
                    if(null != response)this.feedbackTypes = response.getData();
                }
                break;
            }
        }
    }

    private void onSubmitClick(View view) {
        submitFeedback();
    }

    @Override
    public void onRightClick(TitleBar bar) {
        super.onRightClick(bar);
        startActivity(ATFeedbackHistory.class);
    }

    public final void submitFeedback() {
        // The checks run in order: type, empty text, then length. The first one that fails shows
        // its toast and nothing is sent.
        if(null == selectedType){
            toast("请选择反馈类型");
            return;
        }
        String input = contentInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            toast("请输入问题和建议");
            return;
        }
        // length counts UTF-16 units, so 9 characters are rejected and exactly 10 pass.
        if (input.length() < 10) {
            toast("请输入10个字以上");
            return;
        }
        showDialog();
        // The photo list is read at submit time, so pictures removed before the tap are not sent.
        List<AttachFileBean> list = this.photoList.getFileList();
        feedbackLogic.uploadAttachmentsAndAddFeedback(multiAction(Actions.Settings.ACTIONS_ADD_FEEDBACK), selectedType, input, list);
        // The menu code is sent after the request starts, and only when all checks passed.
        BaseLogic.clickListener("MENU_000264");
    }

    public final void showTypeDialog() {
        BottomSelecctDialog.Builder<DictBean> builder = new BottomSelecctDialog.Builder<DictBean>(getContext());
        // Without loaded types, the tap only starts another fetch and returns; the builder made
        // above is dropped. The user must tap again once the types arrive.
        if (null == this.feedbackTypes) {
            loadFeedbackTypes();
            return;
        }
        builder.setDate(this.feedbackTypes);
        builder.setListener(new BottomSelecctDialog.OnListener() {
            @Override
            public void onSelected(BaseDialog dialog, int position) {
                // position indexes feedbackTypes directly, matching getText, which labels each row
                // by the same index.
                selectedType = feedbackTypes.get(position);
                typeText.setText(selectedType.getValue());
            }

            @Override
            public String getText(int index) {
                return feedbackTypes.get(index).getValue();
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                BottomSelectDialogDefaults.onCancel(this, dialog);
            }
        });
        builder.show();
    }

    private void callService(View view) {
        AndroidUtil.showDial(getContext(), AppConfig.SERVICE_MOBILE);
        BaseLogic.clickListener("MENU_000262");
    }

    public void loadFeedbackTypes() {
        // The result comes back through onReceiverNotify as ACTION_FEEDBACK_TYPE.
        feedbackLogic.getFeedbackTypes(multiAction(Actions.Settings.ACTION_FEEDBACK_TYPE));
    }
}
