/*
 * Asks the user to pick one of three identity rows and a gender, then sends both to
 * UserLogic.updateUserStatus as numeric codes. The Builder keeps its own single-choice state in
 * selectedLayout and selectedRadio, updated by two shared click listeners, and the icon views
 * forward their clicks to their rows. commit reads that state, shows a progress indicator and
 * issues the update tagged with this builder's actionId. onReceiverNotify then either closes the
 * dialog or shows a message.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.driver.R;

import util.ToastUtil;

import activity.UserLogic;

public class SelectIdentityDialog {

    public static final class Builder extends BaseBuilder<Builder> {

        /** 车主类型 */
        public AppCompatImageView ownerRadio;
        /** 公司类型 */
        public AppCompatImageView companyRadio;
        /** 司机类型 */
        public AppCompatImageView driverRadio;

        /** 男按钮 */
        public AppCompatRadioButton maleRadio;
        /** 女按钮 */
        public AppCompatRadioButton femaleRadio;

        public ShapeLinearLayout ownerLayout;
        public ShapeLinearLayout companyLayout;
        public ShapeLinearLayout driverLayout;

        /**
         * Row currently chosen; it stays null until a row is tapped, and commit refuses to
         * continue while it is null.
         */
        public ShapeLinearLayout selectedLayout;
        /**
         * Gender button currently chosen; initView sets it to maleRadio before any tap.
         */
        public AppCompatRadioButton selectedRadio;

        public AppCompatTextView confirmButton;

        /**
         * Takes the next value from the shared baseAction counter, so each builder tags its
         * requests and observes under an id of its own.
         */
        public int actionId = BaseActivity.baseAction.incrementAndGet();

        public Builder(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // Within this class the dialog is closed only by dismiss in onReceiverNotify.
            setCancelable(false);
            initView();
        }

        public void initView() {
            maleRadio = findViewById(R.id.btnMale);
            femaleRadio = findViewById(R.id.btnFemale);
            ownerLayout = findViewById(R.id.layoutOwner);
            companyLayout = findViewById(R.id.layoutCompany);
            driverLayout = findViewById(R.id.layoutDriver);
            confirmButton = findViewById(R.id.button);

            ownerRadio = findViewById(R.id.radioOwner);
            companyRadio = findViewById(R.id.radioCompany);
            driverRadio = findViewById(R.id.radioDriver);

            // The owner icon's forwarding listener is attached only when the posted runnable runs,
            // while the other two icons get theirs at once. Each icon calls performClick on its
            // row, so the row listener does the selecting.
            ownerRadio.post(new Runnable() {
                @Override
                public void run() {
                    ownerRadio.setOnClickListener(v -> ownerLayout.performClick());
                }
            });
            companyRadio.setOnClickListener(v -> companyLayout.performClick());
            driverRadio.setOnClickListener(v -> driverLayout.performClick());

            // Defaults the gender to male, so commit sends sex 1 if no gender button is tapped.
            selectedRadio = maleRadio;

            maleRadio.setOnClickListener(radioClickListener);
            femaleRadio.setOnClickListener(radioClickListener);

            ownerLayout.setOnClickListener(layoutClickListener);
            companyLayout.setOnClickListener(layoutClickListener);
            driverLayout.setOnClickListener(layoutClickListener);

            confirmButton.setOnClickListener(v -> commit());
        }

        public void commit() {
            if (AndroidUtil.isFastDoubleClick()) return;
            int userType;

            if (selectedLayout == null) {
                ToastUtil.show("请选择您的身份");
                return;
            }

            // The progress indicator is shown only after the row check passes, so a missing choice
            // leaves no indicator to hide.
            showDialog();

            // Gender code is 1 when maleRadio is selected and 2 otherwise. Row code is 1 for
            // owner, 2 for company and 3 for any other row. For example, female plus company sends
            // sex 2 and userType 2.
            int sex = 2;
            if (maleRadio == selectedRadio) {
                sex = 1;
            }

            if (selectedLayout == ownerLayout) {
                userType = 1;
            } else if (selectedLayout == companyLayout) {
                userType = 2;
            } else {
                userType = 3;
            }

            // BaseLogic.multiAction combines this builder's actionId with the update-user-info
            // action. The reply reaches onReceiverNotify because getObserverActions lists
            // actionId.
            UserLogic.getInstance().updateUserStatus(BaseLogic.multiAction(actionId, Actions.User.ACTIOIN_UPDATE_USERINFO), sex, userType);
        }

        /**
         * Keeps one row selected. The previous row is cleared unless it is the tapped view itself,
         * then the tapped view becomes selectedLayout. Tapping the same row twice leaves it
         * selected. The cast relies on this listener being attached only to the ShapeLinearLayout
         * rows.
         */
        public View.OnClickListener layoutClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedLayout != null && selectedLayout != v) {
                    selectedLayout.setSelected(false);
                }
                selectedLayout = (ShapeLinearLayout) v;
                selectedLayout.setSelected(true);
            }
        };

        /**
         * The same single-choice rule for the two gender buttons, using the checked state instead
         * of the selected state.
         */
        public View.OnClickListener radioClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedRadio != null && selectedRadio != v) {
                    selectedRadio.setChecked(false);
                }
                selectedRadio = (AppCompatRadioButton) v;
                selectedRadio.setChecked(true);
            }
        };

        @Override
        public void onReceiverNotify(int action, Object data, int type) {
            // Types 3 and 4 hide the progress indicator and show data as text. Type 0 closes the
            // dialog only for the update-user-info action. All other types are ignored.
            switch (type) {
                case 3:
                case 4:
                    hideDialog();
                    ToastUtil.show(String.valueOf(data));
                    break;

                case 0:
                    if (action == Actions.User.ACTIOIN_UPDATE_USERINFO) {
                        hideDialog();
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public int[] getObserverActions() {
            return new int[]{actionId};
        }

        @Override
        public void initData() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_select_identity_dialog;
        }
    }
}
