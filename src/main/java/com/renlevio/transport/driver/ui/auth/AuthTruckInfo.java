/*
 * A reusable row for picking one truck length and type plus a count. It inflates its own layout
 * and keeps the selected length and type along with truckId, which is -1 for a new row. Every
 * count edit, selection and deletion is reported to an optional OnTruckInfoChangeListener.
 * Selection goes through SelectTruckInfoDialogAuth, whose interceptSelection answer is the
 * listener's validate result before onSelected stores the choice. setTruckInfo pre-fills a row for
 * an existing truck, and validate() and getSummary() let a container check and describe the row.
 */
package com.renlevio.transport.driver.ui.auth;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.widget.view.dropdownmenu.DrawableCenterTextView2;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.utils.AnimatorUtils;
import com.renlevio.transport.base.utils.InputFilterMinMax;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.dialog.SelectTruckInfoDialogAuth;

public class AuthTruckInfo extends ConstraintLayout {

    public ImageView deleteButton;
    public DrawableCenterTextView2 truckInfoText;
    public ImageView reduceButton;
    public EditText countInput;
    public ImageView plusButton;

    public OnTruckInfoChangeListener changeListener;
    public String truckLength;
    public String truckType;
    /**
     * onDeleteClick reports removal only when this is positive, so both -1 and 0 count as unsaved.
     */
    public int truckId = -1;

    /**
     * True when either field is set, which matches validate(): a row is incomplete only when both
     * are empty.
     */
    public boolean hasTruckInfo() {
        return !StringUtil.isEmpty(truckLength) || !StringUtil.isEmpty(truckType);
    }

    /**
     * Passes 1 as the default to StringUtil.parseInt, the same fallback used by getSummary and the
     * +/- handlers.
     */
    public int getCount() {
        return StringUtil.parseInt(countInput.getText().toString(), 1);
    }

    public AuthTruckInfo(@NonNull Context context) {
        this(context, null);
    }

    public AuthTruckInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthTruckInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AuthTruckInfo(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr); // ConstraintLayout 1.1.3 has no defStyleRes constructor
        // Every constructor chains down to this one, so the views are always inflated and wired.
        initViews();
    }

    public String getTruckLength() {
        return truckLength;
    }

    public String getTruckType() {
        return truckType;
    }

    public int getTruckId() {
        return truckId;
    }

    public String getSummary() {
        return StringUtil.formatStr("-", truckLength, truckType, StringUtil.parseInt(countInput.getText().toString(), 1) + "");
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        // The layout must be attached to this view before the findViewById lookups below can find
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_item_truckinfo, this, true);

        deleteButton = findViewById(R.id.btnDel);
        truckInfoText = findViewById(R.id.tvTruckInfo);
        reduceButton = findViewById(R.id.btnReduce);
        countInput = findViewById(R.id.inputView);
        plusButton = findViewById(R.id.btnPlus);

        // Restricts the count text through InputFilterMinMax with bounds 1 and 999.
        countInput.setFilters(new InputFilter[]{
                new InputFilterMinMax(1F, 999F)
        });

        countInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                // Runs for every text change, including the setText calls from the +/- buttons,
                // the focus handler and setTruckInfo, so each of these fires onChange.
                if (changeListener != null)
                    changeListener.onChange();
                int value = StringUtil.parseInt(countInput.getText().toString(), 1);
                reduceButton.setEnabled(value > 1);
            }
        });

        countInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves an empty field it is reset to "1", which also runs the watcher
                // above.
                if (!hasFocus) {
                    if (StringUtil.isEmpty(countInput.getText().toString())) {
                        countInput.setText("1");
                    }
                }
            }
        });

        deleteButton.setOnClickListener(this::onDeleteClick);
        reduceButton.setOnClickListener(this::onReduceClick);
        plusButton.setOnClickListener(this::onPlusClick);
        truckInfoText.setOnClickListener(this::onTruckInfoClick);
    }

    private void onDeleteClick(View v) {
        ((ViewGroup) getParent()).removeView(this);
        if (changeListener != null) {
            changeListener.onChange();
            if (truckId > 0)
                changeListener.onRemove(truckId);
        }
    }

    private void onReduceClick(View v) {
        int value = StringUtil.parseInt(countInput.getText().toString(), 1);
        // Clamps at 1: from a count of 1 the text is set to 1 again and reduce stays disabled.
        int newValue = Math.max(1, value - 1);
        reduceButton.setEnabled(newValue > 1);
        countInput.setText(String.valueOf(newValue));
    }

    private void onPlusClick(View v) {
        int value = StringUtil.parseInt(countInput.getText().toString(), 1);
        // For example, a count of 1 becomes 2, which enables the reduce button.
        int newValue = value + 1;
        reduceButton.setEnabled(newValue > 1);
        countInput.setText(String.valueOf(newValue));
    }

    private void onTruckInfoClick(View v) {
        // The picker opens preset to the current length and type.
        new SelectTruckInfoDialogAuth.Builder(getContext())
                .applySelection(truckLength, truckType)
                .setSelectionListener(new SelectTruckInfoDialogAuth.AuthTruckInfoSelectListener() {
                    @Override
                    public boolean interceptSelection(String truckLength, String trucKType) {
                        // The argument order differs: the dialog passes (length, type) but the
                        // listener takes (id, type, length); with no listener this returns false.
                        return changeListener != null && changeListener.validate(truckId, trucKType, truckLength);
                    }

                    @Override
                    public void onSelected(String truckLength, String truckType) {
                        // Qualified with AuthTruckInfo.this because the parameters shadow the
                        // fields.
                        AuthTruckInfo.this.truckLength = truckLength;
                        AuthTruckInfo.this.truckType = truckType;
                        truckInfoText.setText(StringUtil.formatStr(" ", truckLength + "米", truckType));
                        truckInfoText.setDrawable(2, null, 0, 0);
                        if (changeListener != null)
                            changeListener.onChange();
                    }
                })
                .show();
    }

    /**
     * 设置车辆信息后回显
     *
     * @param truckType   车型
     * @param truckLength 车长
     * @param count       数量
     */
    public AuthTruckInfo setTruckInfo(String truckType, String truckLength, int truckId, int count) {
        this.truckType = truckType;
        this.truckId = truckId;
        this.truckLength = truckLength;
        truckInfoText.setText(StringUtil.formatStr(" ", truckLength + "米", truckType));
        truckInfoText.setDrawable(2, null, 0, 0);
        // This setText runs the watcher, so onChange fires here when a listener is already set.
        countInput.setText(String.valueOf(count));
        // The reduce state uses max(1, count), so a count of 0 or less leaves reduce disabled.
        int value = Math.max(1, count);
        reduceButton.setEnabled(value > 1);
        return AuthTruckInfo.this;
    }

    /**
     * 设置数据变化监听
     */
    public AuthTruckInfo setChangeListener(OnTruckInfoChangeListener listener) {
        // Only one listener is kept; a later call replaces it.
        this.changeListener = listener;
        return this;
    }

    public AuthTruckInfo setDeleteVisible(boolean visible) {
        deleteButton.setVisibility(visible ? View.VISIBLE : GONE);
        return this;
    }

    /**
     * 校验
     */
    public boolean validate() {
        // Fails only when both are empty, and the toast and shake give the user feedback on this
        // row.
        if (StringUtil.isEmpty(truckLength) && StringUtil.isEmpty(truckType)) {
            // 请选车长车型
            ToastAction.toastSystem("请选择车长车型");
            AnimatorUtils.shakeView(this);
            return false;
        }
        return true;
    }

    /**
     * 车辆信息变化监听
     */
    public interface OnTruckInfoChangeListener {
        /**
         * 校验，是否可以修改
         */
        boolean validate(int id, String truckType, String truckLength);

        /**
         * 移除 有效编辑的车辆信息
         */
        void onRemove(int id);

        /**
         * 车辆信息发生变化
         */
        void onChange();
    }
}
