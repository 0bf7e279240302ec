/*
 * Lets the user pick truck lengths and truck types from two four-column grids and hands the
 * result, as two strings, to a TruckInfoSelectListener. initData requests both dictionaries
 * through TruckLogic; each callback fills its adapter and toggles the entries whose values appear
 * in the stored selectedSize or selectedType. applySelection sets those stored strings and also
 * toggles matches at once when an adapter already holds data, so a preselection takes effect
 * whether it is given before or after loading. commit reads the adapters' selected items, checks
 * that both parts are present, notifies the listener and dismisses.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.adapter.BaseDictAdapter;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import java.util.Arrays;
import java.util.List;

public class SelectTruckInfoDialog {

    /**
     * Receives the chosen lengths and types. Each string is built from the values of the selected
     * entries, using a comma separator.
     */
    public interface TruckInfoSelectListener {
        void onSelected(String size, String type);
    }

    public static final class Builder extends BaseBuilder<Builder> {

        public TruckInfoSelectListener selectedListener;
        public RecyclerView sizeList;
        public TextView clearSizeButton;
        public RecyclerView typeList;
        public TextView clearTypeButton;
        public View confirmButton;

        public BaseDictAdapter sizeAdapter;
        public BaseDictAdapter typeAdapter;
        /**
         * Owned by this builder and used by initData for both dictionary requests.
         */
        public TruckLogic truckLogic = new TruckLogic();


        /**
         * Comma-separated values to preselect. They are set by applySelection, or by initData from
         * the saved user info when still empty. The load callbacks read them again when they run.
         */
        public String selectedSize;
        public String selectedType;

        public Builder(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(false);
            // Stores true under select_truck_type through SpUtils each time a builder is created.
            SpUtils.putBoolean("select_truck_type", true);
            initView();
        }

        public void initView() {
            sizeAdapter = new BaseDictAdapter(true);

            typeAdapter = new BaseDictAdapter(true);

            clearSizeButton = findViewById(R.id.btnClearTruckSize);
            sizeList = findViewById(R.id.listViewSize);

            clearTypeButton = findViewById(R.id.btnClearTruckType);
            typeList = findViewById(R.id.listViewType);

            // One decoration instance is added to both lists. It pads every side of every cell by
            // spacing, so with spacing s, neighbouring cells are 2s apart and edge cells sit s
            // from the list border.
            final int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(spacing, spacing, spacing, spacing);
                }
            };

            RecyclerView.LayoutManager layoutManager;

            // Each list gets its own GridLayoutManager, because a layout manager can be attached
            // to only one RecyclerView at a time.
            layoutManager = new GridLayoutManager(getContext(), 4);
            sizeList.setLayoutManager(layoutManager);
            sizeList.setAdapter(sizeAdapter);
            sizeList.addItemDecoration(itemDecoration);

            layoutManager = new GridLayoutManager(getContext(), 4);
            typeList.setLayoutManager(layoutManager);
            typeList.setAdapter(typeAdapter);
            typeList.addItemDecoration(itemDecoration);

            // The clear buttons call reset on their adapter only. The stored selectedSize and
            // selectedType strings are left unchanged.
            clearSizeButton.setOnClickListener(v -> sizeAdapter.reset());

            clearTypeButton.setOnClickListener(v -> typeAdapter.reset());

            confirmButton = findViewById(R.id.btnConfirm);
            confirmButton.setOnClickListener(v -> commit());

            findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        }

        public void commit() {
            if (AndroidUtil.isFastDoubleClick()) return;
            String truckType;
            String truckSize;
            /** 车辆类型 */
            List<DictBean> typeBeans = typeAdapter.getSelectedList();
            if (StringUtil.isListValidate(typeBeans)) {
                String[] vs = new String[typeBeans.size()];
                for (int i = 0; i < typeBeans.size(); i++) {
                    // Entries whose id is 0 are skipped. The values of the remaining entries go to
                    // StringUtil.formatStr with a comma separator.
                    if (typeBeans.get(i).getId() == 0) {
                        continue;
                    }
                    vs[i] = typeBeans.get(i).getValue();
                }
                truckType = StringUtil.formatStr(",", vs);
            } else {
                truckType = "";
            }
            /** 车辆长度 */
            List<DictBean> sizeBeans = sizeAdapter.getSelectedList();
            if (StringUtil.isListValidate(sizeBeans)) {
                String[] vs = new String[sizeBeans.size()];
                for (int i = 0; i < sizeBeans.size(); i++) {
                    if (sizeBeans.get(i).getId() == 0) {
                        continue;
                    }
                    vs[i] = sizeBeans.get(i).getValue();
                }
                truckSize = StringUtil.formatStr(",", vs);
            } else {
                truckSize = "";
            }

            // Checks run in this order: both parts empty gives one combined prompt, then a missing
            // length, then a missing type. Each check returns without calling the listener or
            // closing the dialog.
            if (StringUtil.isEmpty(truckSize) && StringUtil.isEmpty(truckType)) {
                ToastAction.toastShort("请选择车型车长");
                return;
            }
            if (StringUtil.isEmpty(truckSize)) {
                ToastAction.toastShort("请选择车长");
                return;
            }
            if (StringUtil.isEmpty(truckType)) {
                ToastAction.toastShort("请选择车型");
                return;
            }

            // The listener is optional; without one, a valid commit only closes the dialog.
            if (selectedListener != null) {
                selectedListener.onSelected(truckSize, truckType);
            }
            dismiss();
        }

        public Builder setSelectedListener(TruckInfoSelectListener l) {
            this.selectedListener = l;
            return this;
        }

        /**
         * The argument order here is type, then size. Each stored string is split on commas, and
         * every adapter entry whose value is in the resulting list is toggled. For example, size
         * "4.2,6.8" toggles the entries valued 4.2 and 6.8. If an adapter has no data yet, nothing
         * is toggled here, and the initData callbacks apply the stored strings after loading.
         */
        public Builder applySelection(String type, String size) {
            this.selectedSize = size;
            this.selectedType = type;
            if (sizeAdapter != null && !StringUtil.isEmpty(selectedSize) && StringUtil.isListValidate(sizeAdapter.getData())) {
                for (int i = 0; i < sizeAdapter.getData().size(); i++) {
                    DictBean bean = sizeAdapter.getData().get(i);
                    if (Arrays.asList(selectedSize.split(",")).contains(bean.getValue())) {
                        sizeAdapter.toggle(bean);
                    }
                }
            }
            if (typeAdapter != null && !StringUtil.isEmpty(selectedType) && StringUtil.isListValidate(typeAdapter.getData())) {
                for (int i = 0; i < typeAdapter.getData().size(); i++) {
                    DictBean bean = typeAdapter.getData().get(i);
                    if (Arrays.asList(selectedType.split(",")).contains(bean.getValue())) {
                        typeAdapter.toggle(bean);
                    }
                }
            }
            return this;
        }

        @Override
        public void onReceiverNotify(int action, Object data, int type) {
            // Only type 0 notices for the update-user-info action are acted on, and they close the
            // dialog.
            if (type == 0) {
                switch (action) {
                    case Actions.User.ACTIOIN_UPDATE_USERINFO:
                        dismiss();
                        break;
                }
            }
        }

        @Override
        public void initData() {
            // In each callback, setNewInstance replaces the adapter contents before any entries
            // are toggled, so the preselection lands on the freshly loaded list.
            truckLogic.truckSizeNew(new BaseLogic<List<DictBean>>() {

                @Override
                public void success(int action, int type, List<DictBean> o, Object b) {
                    sizeAdapter.setNewInstance(o);
                    if (!StringUtil.isEmpty(selectedSize) && StringUtil.isListValidate(o)) {
                        for (int i = 0; i < o.size(); i++) {
                            if (Arrays.asList(selectedSize.split(",")).contains(o.get(i).getValue())) {
                                sizeAdapter.toggle(o.get(i));
                            }
                        }
                    }
                }
            });
            truckLogic.truckType(new BaseLogic<List<DictBean>>() {

                @Override
                public void success(int action, int type, List<DictBean> o, Object b) {
                    typeAdapter.setNewInstance(o);

                    if (!StringUtil.isEmpty(selectedType) && StringUtil.isListValidate(o)) {
                        for (int i = 0; i < o.size(); i++) {
                            if (Arrays.asList(selectedType.split(",")).contains(o.get(i).getValue())) {
                                typeAdapter.toggle(o.get(i));
                            }
                        }
                    }
                }
            });


            // Falls back to the truck size and type saved in SpUtils.getUserInfo when no selection
            // was applied. The load callbacks read these fields at the moment they run, not when
            // they are created.
            if (StringUtil.isEmpty(selectedSize)) {
                selectedSize = SpUtils.getUserInfo().getTruckSize();
            }
            if (StringUtil.isEmpty(selectedType)) {
                selectedType = SpUtils.getUserInfo().getTruckType();
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_select_truck_info_dialog;
        }


        /**
         * Observes the truck size, truck type and update-user-info actions. onReceiverNotify acts
         * only on the last of these.
         */
        @Override
        public int[] getObserverActions() {
            return new int[]{Actions.Truck.ACTION_TRUCK_SIZE, Actions.Truck.ACTION_TRUCK_TYPE, Actions.User.ACTIOIN_UPDATE_USERINFO};
        }

    }

}
