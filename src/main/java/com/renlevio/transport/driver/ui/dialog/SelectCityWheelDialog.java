/*
 * Shows a bottom dialog with linked wheels for picking a province, a city and, unless levelCount
 * is 2, an area. The province list is requested in initData. Selecting a province refills the city
 * wheel, and scrolling the city wheel refills the area wheel, using children already cached on the
 * current bean or fetching them through CityLogic and caching them. Responses arrive as JSON
 * strings, are parsed into DataListResponse<CityBean>, and the wheels are updated inside
 * ObserverManager posts. Confirm checks the current picks and passes them to
 * AddressSelectedListener before dismissing.
 */
package com.renlevio.transport.driver.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.CityLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.ui.dialog.BaseBuilder;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;

import toast.ToastUtil;

import java.util.ArrayList;

import wheel.ItemTextFormatter;
import wheel.WheelScrollListener;

public final class SelectCityWheelDialog {
    public static final class Builder extends BaseBuilder<Builder> {
        public CityLogic cityLogic = new CityLogic();

        public WheelView provinceWheel;
        public WheelView cityWheel;
        public WheelView areaWheel;
        /**
         * A value of 2 hides the area wheel and stops area loading. With 3, commit also requires
         * an area wherever the city has one.
         */
        public int levelCount = 3; //地区等级 2:市 3:县区
        /**
         * Shared by all three wheels. Every item is cast to CityBean and shown by its name.
         */
        public ItemTextFormatter itemTextFormatter = new ItemTextFormatter() {
            @Override
            public String format(@NonNull Object item) {
                CityBean cityBean = (CityBean) item;
                return cityBean.getName();
            }
        };

        public AddressSelectedListener listener;


        public Builder(Context context) {
            super(context);

            initView();
        }

        /**
         * levelCount is set before initView so the area wheel is already hidden during binding.
         * The one-argument constructor keeps the default of 3.
         */
        public Builder(Context context, int levelCount) {
            super(context);
            this.levelCount = levelCount;
            initView();
        }


        @Override
        public int getLayoutId() {
            return R.layout.bottom_dialog_selectcity_wheel;
        }

        @Override
        public void initData() {
            getProvince();
        }

        @Override
        public void onReceiverNotify(int action, Object arg, int code) {
            // Code 0 only hides the loading dialog; codes 3 and 4 also show arg as a toast; other
            // codes do nothing.
            if (code == 0) {
                hideDialog();
            } else if (code == 3 || code == 4) {
                hideDialog();
                ToastUtil.show(String.valueOf(arg));
            }
        }

        @Override
        public int[] getObserverActions() {
            return new int[]{
                    Actions.Common.ACTION_GET_CITY,
                    Actions.Common.ACTION_GET_ALL_CITY
            };
        }

        public void initView() {
            provinceWheel = findViewById(R.id.provinceList);
            cityWheel = findViewById(R.id.cityList);
            areaWheel = findViewById(R.id.areaList);
            // Only the province wheel wraps around.
            provinceWheel.setCyclicEnabled(true);
            //取消按钮
            findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
            //确定按钮
            findViewById(R.id.btnConfirm).setOnClickListener(v -> {
                commit();
            });
            provinceWheel.setFormatter(itemTextFormatter);
            cityWheel.setFormatter(itemTextFormatter);
            areaWheel.setFormatter(itemTextFormatter);

            if (levelCount == 2) {
                areaWheel.setVisibility(View.GONE);
            }

            // Only onItemSelected acts here: selecting a province refills the city wheel through
            // onCityChanged.
            provinceWheel.setOnWheelChangedListener(new WheelScrollListener() {
                @Override
                public void onScrollStarted(WheelView wheelView) {

                }

                @Override
                public void onScrolling(WheelView wheelView, int offset) {

                }

                @Override
                public void onScrollEnded(WheelView wheelView, int item) {

                }

                @Override
                public void onItemSelected(WheelView wheelView, int position) {
                    onCityChanged();
                }
            });

            // The city wheel reacts on each scrolling step rather than on selection. The area
            // wheel is therefore recomputed while the wheel moves, from whichever city is under
            // the selector at that moment.
            cityWheel.setOnWheelChangedListener(new WheelScrollListener() {
                @Override
                public void onScrollStarted(WheelView wheelView) {

                }

                @Override
                public void onScrolling(WheelView wheelView, int offset) {
                    onProvinceChanged();
                }

                @Override
                public void onScrollEnded(WheelView wheelView, int item) {

                }

                @Override
                public void onItemSelected(WheelView wheelView, int position) {

                }
            });

        }

        /**
         * Checks the picks in order. A missing city is allowed only when the province's child list
         * is non-null and empty, and a city is then built from the province's name and regionId
         * with an empty child list. A null child list counts as not loaded and still demands a
         * city. With levelCount 3, an area is required unless the city's child list is non-null
         * and empty, so a built city never needs one.
         */
        public void commit() {
            CityBean province = (CityBean) provinceWheel.getCurrentItem();
            CityBean city = (CityBean) cityWheel.getCurrentItem();
            CityBean area = (CityBean) areaWheel.getCurrentItem();
            if (province == null) {
                ToastUtil.show("请选择省份");
                return;
            }
            // Non-null but empty children mean the province has no cities, so the city check is
            // skipped.
            if (province.getChildren() != null && !StringUtil.isListValidate(province.getChildren())) {

            } else {
                if (city == null) {
                    ToastUtil.show("请选择城市");
                    return;
                }
            }
            if (city == null) {
                city = new CityBean();
                city.setName(province.getName());
                city.setRegionId(province.getRegionId());
                city.setChildren(new ArrayList<>());
            }

            if (levelCount == 3) {
                if (city.getChildren() != null && !StringUtil.isListValidate(city.getChildren())) {

                } else {
                    if (area == null) {
                        ToastUtil.show("请选择区域");
                        return;
                    }
                }
            }

            if (listener != null) {
                listener.onAddressSelected(province, city, area);
            }
            dismiss();
        }

        /**
         * Refreshes the area wheel from the city wheel's current item. Cached children are shown
         * directly; otherwise the wheel is cleared and loadAreas fetches them. It does nothing for
         * levelCount 2 or when no city is current.
         */
        public void onProvinceChanged() {
            final CityBean city = (CityBean) cityWheel.getCurrentItem();
            if (city == null) {
                return;
            }

            //只要两级直接返回
            if (levelCount == 2) {
                return;
            }

            if (StringUtil.isListValidate(city.getChildren())) {
                areaWheel.setData(city.getChildren());
            } else {
                areaWheel.setData(null);
                loadAreas(city);
            }
        }

        /**
         * Refreshes the city wheel from the province wheel's current item. With cached children,
         * the area wheel is cleared, the cities are set, and the areas are refilled through
         * onProvinceChanged. Otherwise both wheels are cleared while loadCities fetches.
         */
        public void onCityChanged() {
            final CityBean province = (CityBean) provinceWheel.getCurrentItem();
            if (province == null) {
                return;
            }


            if (StringUtil.isListValidate(province.getChildren())) {
                areaWheel.setData(null);
                cityWheel.setData(province.getChildren());
                onProvinceChanged();
            } else {
                cityWheel.setData(null);
                areaWheel.setData(null);
                loadCities(province);
            }
        }

        /**
         * Parses the province JSON, then fills the province wheel inside an ObserverManager post.
         * onCityChanged is queued through Builder.post rather than called inline, which fills the
         * city wheel for the starting province.
         */
        public void getProvince() {
            cityLogic.getProvinceList(new BaseLogic<String>() {
                @Override
                public void success(int action, int code, String values, Object arg) {
                    DataListResponse<CityBean> dataResponse = GsonHelper.fromJson(values, new TypeToken<DataListResponse<CityBean>>() {
                    }.getType());
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            provinceWheel.setData(dataResponse.getData());
                            Builder.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    onCityChanged();
                                }
                            });
                        }
                    });

                }
            });
        }

        /**
         * Caches the fetched list on the requested province, but fills the city wheel from
         * whichever province is current when the response arrives. If that is another province,
         * its own children are shown, even null. onProvinceChanged is then queued to refill the
         * areas.
         */
        public void loadCities(CityBean cityBean) {
            cityLogic.getCityList(cityBean, new BaseLogic<String>() {
                @Override
                public void success(int action, int code, String values, Object arg) {

                    DataListResponse<CityBean> dataResponse = GsonHelper.fromJson(values, new TypeToken<DataListResponse<CityBean>>() {
                    }.getType());
                    cityBean.setChildren(dataResponse.getData());
                    final CityBean selectCity = (CityBean) provinceWheel.getCurrentItem();
                    if (selectCity != null) {
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                cityWheel.setData(selectCity.getChildren());
                                Builder.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onProvinceChanged();
                                    }
                                });

                            }
                        });
                    }
                }
            });
        }

        /**
         * Same pattern one level down. It caches the list on the requested city, then shows the
         * children of whichever city is on the wheel; nothing further is chained.
         */
        public void loadAreas(CityBean cityBean) {
            cityLogic.getCityList(cityBean, new BaseLogic<String>() {
                @Override
                public void success(int action, int code, String values, Object arg) {
                    DataListResponse<CityBean> dataResponse = GsonHelper.fromJson(values, new TypeToken<DataListResponse<CityBean>>() {
                    }.getType());
                    cityBean.setChildren(dataResponse.getData());
                    final CityBean selectCity = (CityBean) cityWheel.getCurrentItem();

                    if (selectCity != null) {
                        ObserverManager.getInstence().post(new Runnable() {
                            @Override
                            public void run() {
                                areaWheel.setData(selectCity.getChildren());

                            }
                        });
                    }
                }
            });
        }


        public Builder setListener(AddressSelectedListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Receives the picks from commit. province is never null, and city is never null but may be
     * one built from the province. area is passed as read from the area wheel, with no null check
     * when no area is required.
     */
    public interface AddressSelectedListener {
        void onAddressSelected(CityBean province, CityBean city, CityBean areaBean);
    }
}
