/*
 * Builds a bottom dialog with three linked wheels for province, city and area. Picking a province
 * or city, or loading the province list, calls showCities or showAreas, which clear the lower
 * wheels and fill them from the cached children when present or else fetch them through CityLogic
 * and store the result on the parent bean. Confirm first syncs the wheels, then checks each level,
 * and only a complete choice closes the dialog and reaches OnListener.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.logic.CityLogic;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

/**
 * 省市区三列滚轮选择，地区数据由 {@link CityLogic} 逐级加载（下级列表取回后缓存在上级的 children 里）。
 */
public final class AddressDialog {

    public interface OnListener {

        /**
         * 选择完地区；没有下级城市的省份用省份补全城市，没有下级区县的城市 area 为 null
         */
        void onSelected(BaseDialog dialog, CityBean province, CityBean city, CityBean area);

        /**
         * 点了取消
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder extends BaseDialog.Builder<Builder> implements PickerWheel.OnWheelListener {

        private final TextView mTitleView;
        private final PickerWheel<CityBean> mProvinceWheel;
        private final PickerWheel<CityBean> mCityWheel;
        private final PickerWheel<CityBean> mAreaWheel;
        private final CityLogic mCityLogic = new CityLogic();

        private OnListener mListener;
        /**
         * Keeps a second province request from starting while one is pending; it is cleared when
         * the callback arrives, whether or not data came back.
         */
        private boolean mProvinceLoading;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_address);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(android.R.style.Animation_InputMethod);

            mTitleView = findViewById(R.id.tv_picker_title);
            mProvinceWheel = new PickerWheel<>(context, findViewById(R.id.rv_picker_province), CityBean::getName);
            mCityWheel = new PickerWheel<>(context, findViewById(R.id.rv_picker_city), CityBean::getName);
            mAreaWheel = new PickerWheel<>(context, findViewById(R.id.rv_picker_area), CityBean::getName);
            mProvinceWheel.setOnWheelListener(this);
            // The area wheel gets no listener because nothing depends on the area choice.
            mCityWheel.setOnWheelListener(this);

            setOnClickListener(R.id.tv_picker_cancel, R.id.tv_picker_confirm);
            // 每次打开时省份还没取到就再取一次
            addOnShowListener(dialog -> {
                // An empty province wheel means the list was never fetched or the last fetch
                // returned null.
                if (mProvinceWheel.getItems().isEmpty()) {
                    loadProvinces();
                }
            });
        }

        public Builder setTitle(CharSequence title) {
            mTitleView.setText(title);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void loadProvinces() {
            if (mProvinceLoading) {
                return;
            }
            mProvinceLoading = true;
            mCityLogic.getProvinceList(new ActivitySimpleCallBack<List<CityBean>>() {
                @Override
                public void onCallBack(List<CityBean> data) {
                    // Cleared before the null check so a failed load can be retried from the next
                    // show or confirm.
                    mProvinceLoading = false;
                    if (data == null) {
                        ToastUtil.show(getString(R.string.picker_address_load_failed));
                        return;
                    }
                    // Selecting the first province and cascading fills the city and area wheels
                    // for it.
                    mProvinceWheel.setItems(data, 0);
                    showCities();
                }
            });
        }

        /** 选中省份的城市，未取过的去取 */
        private void showCities() {
            final CityBean province = mProvinceWheel.getItem();
            // Both lower wheels are emptied first so the previous province's cities and areas
            // never show while the new list loads.
            mCityWheel.setItems(null, 0);
            mAreaWheel.setItems(null, 0);
            if (province == null) {
                return;
            }
            if (province.getChildren() != null) {
                mCityWheel.setItems(province.getChildren(), 0);
                showAreas();
                return;
            }
            mCityLogic.getCityList(province, new ActivitySimpleCallBack<List<CityBean>>() {
                @Override
                public void onCallBack(List<CityBean> data) {
                    if (data == null) {
                        ToastUtil.show(getString(R.string.picker_address_load_failed));
                        return;
                    }
                    // The result is cached on the province even when it is no longer selected, so
                    // turning back to it needs no request.
                    province.setChildren(data);
                    // the user may have turned to another province meanwhile
                    if (province == mProvinceWheel.getItem()) {
                        mCityWheel.setItems(data, 0);
                        showAreas();
                    }
                }
            });
        }

        /** 选中城市的区县，未取过的去取 */
        private void showAreas() {
            final CityBean city = mCityWheel.getItem();
            mAreaWheel.setItems(null, 0);
            if (city == null) {
                return;
            }
            if (city.getChildren() != null) {
                mAreaWheel.setItems(city.getChildren(), 0);
                return;
            }
            // Same fetch-and-cache steps as showCities, one level down; only the area wheel is
            // refreshed because nothing sits below it.
            mCityLogic.getCityList(city, new ActivitySimpleCallBack<List<CityBean>>() {
                @Override
                public void onCallBack(List<CityBean> data) {
                    if (data == null) {
                        ToastUtil.show(getString(R.string.picker_address_load_failed));
                        return;
                    }
                    city.setChildren(data);
                    if (city == mCityWheel.getItem()) {
                        mAreaWheel.setItems(data, 0);
                    }
                }
            });
        }

        @Override
        public void onWheelPicked(PickerWheel<?> wheel, int position) {
            // Turning a wheel cascades downward only: a province reloads cities and areas, a city
            // reloads areas.
            if (wheel == mProvinceWheel) {
                showCities();
            } else if (wheel == mCityWheel) {
                showAreas();
            }
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_picker_confirm) {
                commit();
            } else if (id == R.id.tv_picker_cancel) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }

        /** 校验通过才关闭；下级还没取到或取失败时提示并重取 */
        private void commit() {
            // a wheel still settling on another province or city: show its lists first
            if (mProvinceWheel.sync()) {
                showCities();
                return;
            }
            if (mCityWheel.sync()) {
                showAreas();
                return;
            }
            mAreaWheel.sync();

            CityBean province = mProvinceWheel.getItem();
            if (province == null) {
                ToastUtil.show(getString(R.string.picker_address_choose_province));
                loadProvinces();
                return;
            }
            CityBean city = mCityWheel.getItem();
            // A missing city passes only when the province's cities are known and empty, meaning
            // it has none; a null children list means not loaded or failed, so it is requested
            // again.
            if (city == null && (province.getChildren() == null || !province.getChildren().isEmpty())) {
                ToastUtil.show(getString(R.string.picker_address_choose_city));
                if (province.getChildren() == null) {
                    showCities();
                }
                return;
            }
            CityBean area = mAreaWheel.getItem();
            // Same rule one level down: a city whose area list is known and empty is accepted with
            // area null.
            if (city != null && area == null && (city.getChildren() == null || !city.getChildren().isEmpty())) {
                ToastUtil.show(getString(R.string.picker_address_choose_area));
                if (city.getChildren() == null) {
                    showAreas();
                }
                return;
            }

            //没有下级城市时用省份补全城市
            if (city == null) {
                // The city built here copies the province's name and region id and gets an empty
                // children list, matching a city that has no areas.
                city = new CityBean();
                city.setName(province.getName());
                city.setRegionId(province.getRegionId());
                city.setChildren(new ArrayList<>());
            }
            // The dialog is dismissed before the listener is called, the same order as cancel.
            dismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), province, city, area);
            }
        }
    }
}
