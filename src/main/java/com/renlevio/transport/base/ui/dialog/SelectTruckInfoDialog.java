/*
 * Bottom dialog for choosing truck lengths and truck types from two four-column grids. initData
 * loads both lists through TruckLogic, and each success handler toggles on the entries whose value
 * appears in the matching comma-separated preselection string. When those strings are empty,
 * stored user info fills them. Confirm joins each grid's chosen values, requires both results to
 * be non-empty, passes them to OnSelectCallback and dismisses. setSingleMode hides the tip labels
 * and clear buttons and switches both adapters to single choice.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.adapter.BaseDictAdapter;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

/**
 * @description: 选择车型车长
 */
public class SelectTruckInfoDialog {

    /**
     * Receives both selections as joined strings, with lengths first and types second.
     */
    public interface OnSelectCallback {

        void onSelected(String truckSizes, String truckTypes);

    }

    public static final class Builder extends BaseBuilder<Builder> {

        private RecyclerView listViewSize;
        private RecyclerView listViewType;
        private View button;

        /**
         * Used by initData to request the size list and the type list.
         */
        public TruckLogic truckLogic = new TruckLogic();

        public BaseDictAdapter sizeAdapter;

        public BaseDictAdapter truckTypeAdapte;
        private TextView btnClearTruckSize;
        private TextView btnClearTruckType;
        private TextView tvTypeTip;
        private TextView tvSizeTip;
        private TextView tvTitle;
        private OnSelectCallback onSelectCallback;
        private String selectedTruckType;
        private String selectedTruckSize;
        /**
         * Defaults to true. initView applies it to the tips and clear buttons at construction, and
         * setSingleMode applies it again later, this time to the adapters as well.
         */
        private boolean isSingleMode = true;

        /**
         * Anchors the dialog at the bottom, ignores touches outside it, and then looks up the
         * views, so the setters below can use views as soon as the builder exists.
         */
        public Builder(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(false);
            initView();
        }

        @Override
        public int getLayoutId() {
            return R.layout.base_layout_select_truck_info_dialog;
        }

        @Override
        public int[] getObserverActions() {
            // Observes the truck size and truck type actions.
            return new int[]{Actions.Truck.ACTION_TRUCK_SIZE, Actions.Truck.ACTION_TRUCK_TYPE};
        }

        @Override
        public void onReceiverNotify(int action, Object extra, int arg) {

        }

        /**
         * Ignores fast repeated taps through isFastDoubleClick.
         */
        public void commit() {
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            String strTruckType = "";
            // Each selected entry with a non-zero id puts its value at the same index of an array
            // sized to the selection; an id of 0 leaves that slot null. For example, two selected
            // entries with values "a" and "b" fill {"a", "b"} before formatStr joins them with
            // ",".
            List<DictBean> types = truckTypeAdapte.getSelectedList();
            if (StringUtil.isListValidate(types)) {
                String[] truckTypes = new String[types.size()];
                for (int i = 0; i < types.size(); i++) {
                    if (types.get(i).getId() != 0) {
                        truckTypes[i] = types.get(i).getValue();
                    }
                }
                strTruckType = StringUtil.formatStr(",", truckTypes);
            }
            String strTruckSize = "";
            List<DictBean> sizes = sizeAdapter.getSelectedList();
            if (StringUtil.isListValidate(sizes)) {
                String[] truckSizes = new String[sizes.size()];
                for (int i = 0; i < sizes.size(); i++) {
                    if (sizes.get(i).getId() != 0) {
                        truckSizes[i] = sizes.get(i).getValue();
                    }
                }
                strTruckSize = StringUtil.formatStr(",", truckSizes);
            }
            // Only the first failing check shows a toast: both empty, then length only, then type
            // only. In each case the callback is not called and the dialog stays open.
            if (StringUtil.isEmpty(strTruckSize) && StringUtil.isEmpty(strTruckType)) {
                ToastAction.toastShort("请选择车型车长");
                return;
            } else if (StringUtil.isEmpty(strTruckSize)) {
                ToastAction.toastShort("请选择车长");
                return;
            } else if (StringUtil.isEmpty(strTruckType)) {
                ToastAction.toastShort("请选择车型");
                return;
            }
            // The callback is optional, and the dialog is dismissed after validation passes
            // whether or not a callback is set.
            if (onSelectCallback != null) {
                onSelectCallback.onSelected(strTruckSize, strTruckType);
            }
            dismiss();
        }

        public Builder setOnSelectCallback(OnSelectCallback onSelectCallback) {
            this.onSelectCallback = onSelectCallback;
            return this;
        }

        @Override
        public void initData() {

            // On success the adapter's data is replaced, then every entry whose value is in the
            // comma-split preselection is toggled on. For example, "a,c" selects the entries with
            // values "a" and "c".
            truckLogic.truckSizeNew(new BaseLogic<List<DictBean>>() {
                @Override
                public void success(int code, int pageCount, List<DictBean> data, Object extra) {
                    sizeAdapter.setNewInstance(data);
                    if (!StringUtil.isEmpty(selectedTruckSize) && StringUtil.isListValidate(data)) {
                        for (int i = 0; i < data.size(); i++) {
                            if (Arrays.asList(selectedTruckSize.split(",")).contains(data.get(i).getValue())) {
                                sizeAdapter.toggle(data.get(i));
                            }

                        }
                    }
                }
            });

            truckLogic.truckType(new BaseLogic<List<DictBean>>() {
                @Override
                public void success(int code, int pageCount, List<DictBean> data, Object extra) {
                    truckTypeAdapte.setNewInstance(data);
                    if (!StringUtil.isEmpty(selectedTruckType) && StringUtil.isListValidate(data)) {
                        for (int i = 0; i < data.size(); i++) {
                            if (Arrays.asList(selectedTruckType.split(",")).contains(data.get(i).getValue())) {
                                truckTypeAdapte.toggle(data.get(i));
                            }

                        }
                    }
                }
            });

            // Fills empty preselections from stored user info. The success handlers above read
            // these fields when they run, not when they are created.
            if (StringUtil.isEmpty(selectedTruckSize)) {
                selectedTruckSize = SpUtils.getUserInfo().getTruckSize();
            }
            if (StringUtil.isEmpty(selectedTruckType)) {
                selectedTruckType = SpUtils.getUserInfo().getTruckType();
            }
        }

        public void initView() {
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            // Both adapters start with true. setSingleMode can later change their mode.
            sizeAdapter = new BaseDictAdapter(true);
            truckTypeAdapte = new BaseDictAdapter(true);
            btnClearTruckSize = (TextView) findViewById(R.id.btnClearTruckSize);
            listViewSize = (RecyclerView) findViewById(R.id.listViewSize);
            btnClearTruckType = (TextView) findViewById(R.id.btnClearTruckType);
            listViewType = (RecyclerView) findViewById(R.id.listViewType);
            // Every cell gets dp_6 on all four sides, so two neighbouring cells end up 2 × dp_6
            // apart.
            int padding = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(padding, padding, padding, padding);
                }
            };

            // Both grids lay out four items per row.
            GridLayoutManager sizeGridLayoutManager = new GridLayoutManager(getContext(), 4);
            listViewSize.setLayoutManager(sizeGridLayoutManager);
            listViewSize.setAdapter(sizeAdapter);
            listViewSize.addItemDecoration(decoration);

            GridLayoutManager typeGridLayoutManager = new GridLayoutManager(getContext(), 4);
            listViewType.setLayoutManager(typeGridLayoutManager);
            listViewType.setAdapter(truckTypeAdapte);
            listViewType.addItemDecoration(decoration);

            // Each clear button resets the selection of its own grid only.
            btnClearTruckSize.setOnClickListener(v -> {
                sizeAdapter.reset();
            });

            btnClearTruckType.setOnClickListener(v -> {
                truckTypeAdapte.reset();
            });
            button = findViewById(R.id.btnConfirm);
            button.setOnClickListener((v) -> {
                commit();
            });
            findViewById(R.id.btnCancel).setOnClickListener((v) -> {
                dismiss();
            });
            tvSizeTip = (TextView) findViewById(R.id.tvSizeTip);
            tvTypeTip = (TextView) findViewById(R.id.tvTypeTip);
            // Applies the current isSingleMode to the tips and clear buttons at construction; the
            // adapters are not updated here.
            tvSizeTip.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
            tvTypeTip.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
            btnClearTruckSize.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
            btnClearTruckType.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
        }

        /**
         * Updates visibility and switches both adapters only once the views exist. After the
         * constructor has run, the views are always present.
         */
        public Builder setSingleMode(boolean isSingleMode) {
            this.isSingleMode = isSingleMode;
            if (tvSizeTip != null) {
                tvSizeTip.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
                tvTypeTip.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
                btnClearTruckSize.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
                btnClearTruckType.setVisibility(isSingleMode ? View.GONE : View.VISIBLE);
                sizeAdapter.setSingleMode(isSingleMode);
                truckTypeAdapte.setSingleMode(isSingleMode);
            }
            return this;
        }

        /**
         * Depends on tvTitle, which the constructor has already found through initView.
         */
        public Builder setTitleText(String title) {
            tvTitle.setText(title);
            return this;
        }


    }
}
