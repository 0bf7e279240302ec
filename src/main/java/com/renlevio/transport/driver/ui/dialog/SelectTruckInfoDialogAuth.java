/*
 * A single-choice variant of the truck picker: one length and one type, each taken from a
 * four-column grid, with the current choice echoed into a text view. initData asks TruckLogic for
 * both dictionaries by action id, and the lists arrive through onReceiverNotify, which fills each
 * adapter and reselects the stored selectedSize or selectedType by exact match. commit collects
 * the selection and validates it. The listener can then veto closing through interceptSelection
 * before onSelected is called.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.action.ToastAction;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.home.adapter.TruckTypeAdapter;

import java.util.List;

public class SelectTruckInfoDialogAuth {

    /**
     * commit calls interceptSelection first. If it returns true, commit stops there: onSelected is
     * skipped and the dialog stays open.
     */
    public interface AuthTruckInfoSelectListener {
        /** 拦截选中操作 */
        boolean interceptSelection(String size, String type);

        void onSelected(String size, String type);
    }

    public static final class Builder extends BaseBuilder<Builder> {

        public AuthTruckInfoSelectListener selectionListener;
        public RecyclerView sizeList;
        public RecyclerView typeList;
        public View confirmButton;

        /**
         * Both adapters are TruckTypeAdapter instances built with false and setLimited(false).
         * They hold the selection state, and commit reads it through getSelected.
         */
        public TruckTypeAdapter sizeAdapter;
        public TruckTypeAdapter typeAdapter;
        public TextView sizeTextView;
        public TextView typeTextView;
        public TruckLogic truckLogic = new TruckLogic();

        /**
         * Stored choices used to reselect entries when the lists arrive. They are set only by
         * applySelection; this dialog has no fallback to the saved user info.
         */
        public String selectedSize;
        public String selectedType;

        public Builder(Context context) {
            super(context);
            setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(false);
            // Stores the same select_truck_type flag as the multi-choice dialog, once per builder.
            SpUtils.putBoolean("select_truck_type", true);
            initView();
        }

        public void initView() {
            // The size cells override convert to show the value followed by 米, matching the header
            // text set on click.
            sizeAdapter = new TruckTypeAdapter(false) {
                @Override
                public void convert(@NonNull BaseViewHolder helper, DictBean item) {
                    super.convert(helper, item);
                    helper.setText(R.id.textView, item.getValue() + "米");
                }
            };
            sizeAdapter.setLimited(false);
            // Each tap calls reset before toggle, so the adapter ends up holding the tapped entry,
            // and the size header shows its value with 米. The listener refers to sizeTextView,
            // which is assigned later in initView; this works because the listener only runs on a
            // click, after initView has finished.
            sizeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    DictBean dictBean = sizeAdapter.getItem(position);
                    sizeAdapter.reset();
                    sizeAdapter.toggle(dictBean);
                    sizeTextView.setText(dictBean.getValue() + "米");

                }
            });
            typeAdapter = new TruckTypeAdapter(false);
            typeAdapter.setLimited(false);
            // The same handling for types, except that the header shows the bare value with no
            // suffix.
            typeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    DictBean dictBean = typeAdapter.getItem(position);
                    typeAdapter.reset();
                    typeAdapter.toggle(dictBean);
                    typeTextView.setText(dictBean.getValue());
                }
            });
            sizeList = findViewById(R.id.listViewSize);
            typeList = findViewById(R.id.listViewType);
            typeTextView = findViewById(R.id.tvTruckType);
            sizeTextView = findViewById(R.id.tvTruckSize);

            // Shared by both grids. Padding every side by spacing puts twice that spacing between
            // neighbouring cells.
            final int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_6);
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.set(spacing, spacing, spacing, spacing);
                }
            };

            RecyclerView.LayoutManager layoutManager;

            // A separate GridLayoutManager per list, because a layout manager cannot serve two
            // RecyclerViews.
            layoutManager = new GridLayoutManager(getContext(), 4);
            sizeList.setLayoutManager(layoutManager);
            sizeList.setAdapter(sizeAdapter);
            sizeList.addItemDecoration(itemDecoration);

            layoutManager = new GridLayoutManager(getContext(), 4);
            typeList.setLayoutManager(layoutManager);
            typeList.setAdapter(typeAdapter);
            typeList.addItemDecoration(itemDecoration);

            confirmButton = findViewById(R.id.btnConfirm);
            confirmButton.setOnClickListener(v -> commit());

            findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        }

        public void commit() {
            if (AndroidUtil.isFastDoubleClick()) return;
            String truckType;
            String truckSize;
            /** 车辆类型 */
            List<DictBean> typeBeans = typeAdapter.getSelected();
            if (StringUtil.isListValidate(typeBeans)) {
                String[] vs = new String[typeBeans.size()];
                String[] ids = new String[typeBeans.size()];
                // Entries whose id is 0 are left out. The remaining values go to
                // StringUtil.formatStr with a comma separator.
                for (int i = 0; i < typeBeans.size(); i++) {
                    if (typeBeans.get(i).getId() == 0) {
                        continue;
                    }
                    vs[i] = typeBeans.get(i).getValue();
                    ids[i] = typeBeans.get(i).getId() + "";
                }
                truckType = StringUtil.formatStr(",", vs);
            } else {
                truckType = "";
            }
            /** 车辆长度 */
            List<DictBean> sizeBeans = sizeAdapter.getSelected();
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

            // Validation order: both missing, then length, then type. Each case shows a message
            // through toastSystem and keeps the dialog open.
            if (StringUtil.isEmpty(truckSize) && StringUtil.isEmpty(truckType)) {
                ToastAction.toastSystem("请选择车长车型");
                return;
            }
            if (StringUtil.isEmpty(truckSize)) {
                ToastAction.toastSystem("请选择车长");
                return;
            }
            if (StringUtil.isEmpty(truckType)) {
                ToastAction.toastSystem("请选择车型");
                return;
            }

            // Without a listener, a valid commit simply closes the dialog. With one, onSelected
            // runs before dismiss unless interceptSelection returns true.
            if (selectionListener != null) {
                if (selectionListener.interceptSelection(truckSize, truckType)) {
                    return;
                }
                selectionListener.onSelected(truckSize, truckType);
            }
            dismiss();
        }

        public Builder setSelectionListener(AuthTruckInfoSelectListener l) {
            this.selectionListener = l;
            return this;
        }


        /**
         * Arguments are size, then type, and matching uses whole-string equality. Size "6.8"
         * toggles only the first entry whose value is exactly 6.8 and sets the header to 6.8米; a
         * comma list matches only if some value equals it in full. While the adapters are still
         * empty the loops find nothing, and onReceiverNotify applies the stored strings after
         * loading.
         */
        public Builder applySelection(String size, String type) {
            this.selectedSize = size;
            this.selectedType = type;
            if (!StringUtil.isEmpty(selectedSize) && sizeAdapter != null && sizeAdapter.getData() != null) {

                for (int i = 0; i < sizeAdapter.getData().size(); i++) {
                    DictBean bean = sizeAdapter.getItem(i);
                    if (selectedSize.equals(bean.getValue())) {
                        sizeAdapter.toggle(bean);
                        sizeTextView.setText(selectedSize + "米");
                        break;
                    }
                }
            }

            if (!StringUtil.isEmpty(selectedType) && typeAdapter != null && typeAdapter.getData() != null) {
                for (int i = 0; i < typeAdapter.getData().size(); i++) {
                    DictBean bean = typeAdapter.getItem(i);
                    if (selectedType.equals(bean.getValue())) {
                        typeAdapter.toggle(bean);
                        typeTextView.setText(selectedType);
                        break;
                    }
                }
            }
            return this;
        }

        @Override
        public void onReceiverNotify(int action, Object data, int type) {
            // Type 0 notices carry the dictionaries. The data is cast to List<DictBean> and
            // replaces the adapter contents through setNewInstance. The stored choice is then
            // toggled and echoed in the header, stopping at the first exact match; a null list
            // skips the matching.
            if (type == 0) {
                if (action == Actions.Truck.ACTION_TRUCK_SIZE) {
                    List<DictBean> o = (List<DictBean>) data;
                    sizeAdapter.setNewInstance(o);
                    if (!StringUtil.isEmpty(selectedSize) && o != null) {
                        for (int i = 0; i < o.size(); i++) {
                            if (selectedSize.equals(o.get(i).getValue())) {
                                sizeAdapter.toggle(o.get(i));
                                sizeTextView.setText(selectedSize + "米");
                                break;
                            }
                        }
                    }
                } else if (action == Actions.Truck.ACTION_TRUCK_TYPE) {
                    List<DictBean> o = (List<DictBean>) data;
                    typeAdapter.setNewInstance(o);

                    if (!StringUtil.isEmpty(selectedType) && o != null) {
                        for (int i = 0; i < o.size(); i++) {
                            if (selectedType.equals(o.get(i).getValue())) {
                                typeAdapter.toggle(o.get(i));
                                typeTextView.setText(selectedType);
                                break;
                            }
                        }
                    }
                } else if (action == Actions.User.ACTIOIN_UPDATE_USERINFO) {
                    // A type 0 update-user-info notice closes the dialog.
                    dismiss();
                }
            }
        }

        @Override
        public void initData() {
            // The requests are tagged with the truck action ids that getObserverActions lists, so
            // the results come back through onReceiverNotify instead of a callback.
            truckLogic.truckSize(Actions.Truck.ACTION_TRUCK_SIZE);
            truckLogic.truckType(Actions.Truck.ACTION_TRUCK_TYPE);
        }


        @Override
        public int getLayoutId() {
            return R.layout.layout_select_auth_truck_info_dialog;
        }


        @Override
        public int[] getObserverActions() {
            return new int[]{Actions.Truck.ACTION_TRUCK_SIZE, Actions.Truck.ACTION_TRUCK_TYPE, Actions.User.ACTIOIN_UPDATE_USERINFO};
        }

    }

}
