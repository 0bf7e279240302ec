/*
 * Shows a two-column province and city picker as an overlay panel. Making it visible loads the
 * province list, 150 ms later, when the province adapter is still empty. Tapping a province
 * highlights it and fills the city column, either from the children already stored on that
 * province bean or by fetching them and storing them there. Tapping a city reports the province
 * and city to the listener and then hides the panel. The two selected-index fields are shared by
 * the click handlers and the bind code of both adapters, and -1 in either means nothing is chosen.
 */
package com.renlevio.transport.driver.service.passport;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.CityLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;

import resources.R;

public class CityView extends FrameLayout implements UiObserver {
    public RecyclerView provinceList;

    public RecyclerView cityList;

    public BaseQuickAdapter<CityBean, BaseViewHolder> provinceAdapter;

    public BaseQuickAdapter<CityBean, BaseViewHolder> cityAdapter;

    /**
     * Adapter position of the highlighted province row, or -1 for none. Every lookup by this index
     * first checks that it lies within the province adapter's item count.
     */
    public int selectedProvinceIndex = -1;

    /**
     * Adapter position of the highlighted city row, or -1. refreshCityMenu resets it whenever a
     * new province is chosen, so an index left from the previous province never highlights a row
     * in the new list.
     */
    public int selectedCityIndex = -1;

    /**
     * Receives the result of a city tap and of reset(). When it is null, both events are dropped
     * without any callback.
     */
    public CityPickListener selectionListener;

    public CityLogic cityLogic = new CityLogic();

    /**
     * Outcome callbacks. onSelectionChanged runs after a city tap with the province and city
     * beans, and either may be null if its index is out of range. onReset runs after reset().
     */
    public interface CityPickListener {
        void onSelectionChanged(CityBean province, CityBean city, CityBean extra);

        void onReset();
    }

    public CityView(@NonNull Context context) {
        this(context, null);
    }

    public CityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains down to this one, so initViews runs once per instance,
     * after the FrameLayout itself is set up.
     */
    public CityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates the layout straight into this FrameLayout and creates both adapters. Every other
     * method uses those adapters, so this must have run first.
     */
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ser_layout_city_view_passport, this, true);
        provinceList = findViewById(R.id.provinceList);
        cityList = findViewById(R.id.cityList);
        // Each list gets its own layout manager because RecyclerView refuses a layout manager that
        // is already attached to another RecyclerView.
        WrapLinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        provinceList.setLayoutManager(linearLayoutManager);
        WrapLinearLayoutManager linearLayoutManager2 = new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        cityList.setLayoutManager(linearLayoutManager2);
        findViewById(R.id.closeView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 关闭按钮
                onCloseClick(view);
            }

        });
        (provinceAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_bottom_select_city){

            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, CityBean cityBean) {
                TextView textView = baseViewHolder.getView(R.id.textView);
                ImageView bgView = baseViewHolder.getView(R.id.bgView);
                // The highlight is decided on each bind by comparing the row's position with
                // selectedProvinceIndex. A tap therefore notifies the whole adapter, so that both
                // the new row and the previously highlighted row repaint.
                if (selectedProvinceIndex == baseViewHolder.getBindingAdapterPosition()) {
                    textView.setSelected(true);
                    textView.setTypeface(null, Typeface.BOLD);
                    bgView.setBackgroundResource(R.drawable.ser_bg_select_city);
                } else {
                    textView.setSelected(false);
                    textView.setTypeface(null, Typeface.NORMAL);
                    bgView.setBackgroundResource(R.color.transparent);
                }
                textView.setText(cityBean.getName());
            }
        }).setOnItemClickListener((adapter, view, position) -> onProvinceClick(adapter, view, position));
        provinceList.setAdapter(provinceAdapter);
        (cityAdapter = new BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.ser_item_city_menu) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, CityBean cityBean) {
                TextView textView = baseViewHolder.getView(R.id.textView);
                // Uses the same position comparison as the province column, but only the text's
                // selected state and weight change; this column sets no background.
                textView.setSelected(selectedCityIndex == baseViewHolder.getBindingAdapterPosition());
                textView.setTypeface(null, selectedCityIndex ==
                        baseViewHolder.getBindingAdapterPosition() ? Typeface.BOLD : Typeface.NORMAL);
                textView.setText(cityBean.getName());
            }

        }).setOnItemClickListener((adapter, view, position) -> onCityClick(adapter, view, position));
        cityList.setAdapter(cityAdapter);
    }


    private void onCloseClick(View view) {
        setVisibility(GONE);
    }


    /**
     * Selecting a province always rebuilds the city column, even when the same row is tapped
     * again, and that rebuild also clears any chosen city.
     */
    private void onProvinceClick(BaseQuickAdapter adapter, View view, int position) {
        selectedProvinceIndex = position;
        provinceAdapter.notifyDataSetChanged();
        refreshCityMenu();
    }


    /**
     * Records the city position and repaints the column. dispatchSelection then reports the choice
     * and hides the panel.
     */
    private void onCityClick(BaseQuickAdapter adapter, View view, int position) {
        selectedCityIndex = position;
        cityAdapter.notifyDataSetChanged();
        dispatchSelection();
    }

    /**
     * Goes through the overridden setVisibility, so switching to VISIBLE also triggers the lazy
     * province load.
     */
    public void toggleVisibility() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only showing the panel triggers a load; hiding it keeps the lists and selections as they
        // are.
        if (visibility == VISIBLE) {
            loadProvincesIfEmpty();
        }
    }

    /**
     * The emptiness check runs at call time, while the request starts 150 ms later. If a response
     * leaves the list empty, the next show tries again; once provinces are present, later shows
     * load nothing.
     */
    public void loadProvincesIfEmpty() {
        if (provinceAdapter.getItemCount() == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadProvinces();
                }
            }, 150);
        }
    }

    /**
     * The response is parsed inside the callback, and only the adapter swap is handed to
     * ObserverManager's post. When parsing yields null, the current province list is left in
     * place.
     */
    public void loadProvinces() {
        cityLogic.getProvinceList(new BaseLogic<String>() {
            @Override
            public void success(int i, int i1, String s, Object o) {
                DataListResponse<CityBean> res = GsonHelper.fromJson(s,
                        new TypeToken<DataListResponse<CityBean>>() {
                        }.getType());

                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        if (res != null) {
                            provinceAdapter.setNewInstance(res.getData());
                        }
                    }
                });
            }
        });
    }

    /**
     * Empties the city column and its selection first, so the column stays blank until a fetch
     * returns. If StringUtil.isListValidate accepts the children stored on the province, they are
     * shown at once; otherwise they are requested.
     */
    public void refreshCityMenu() {
        selectedCityIndex = -1;
        cityAdapter.setNewInstance(null);
        if (selectedProvinceIndex >= 0 && selectedProvinceIndex < provinceAdapter.getItemCount()) {
            CityBean province = provinceAdapter.getItem(selectedProvinceIndex);
            if (StringUtil.isListValidate(province.getChildren())) {
                cityAdapter.setNewInstance(province.getChildren());
            } else {
                loadChildCities(province);
            }
        }
    }

    /**
     * Stores the parsed list on the bean passed in, but fills the city column from whichever
     * province is selected when the reply arrives. For example, tap province 2 (nothing stored),
     * then province 5 (children stored) before the reply. The reply is saved on province 2, but
     * the column shows province 5's children.
     */
    public void loadChildCities(final CityBean city) {
        cityLogic.getCityList(city, new BaseLogic<String>() {
            @Override
            public void success(int i, int i1, String s, Object o) {
                DataListResponse<CityBean> res = GsonHelper.fromJson(s,
                        new TypeToken<DataListResponse<CityBean>>() {
                        }.getType());
                if (res != null) {
                    city.setChildren(res.getData());
                }

                if (selectedProvinceIndex >= 0 && selectedProvinceIndex < provinceAdapter.getItemCount()) {
                    final CityBean province = provinceAdapter.getItem(selectedProvinceIndex);
                    ObserverManager.getInstence().post(new Runnable() {
                        @Override
                        public void run() {
                            cityAdapter.setNewInstance(province.getChildren());
                        }

                    });
                }
            }

        });
    }

    /**
     * Looks up both beans with bounds checks, so an out-of-range index gives null rather than an
     * exception; extra is passed as null. The final toggle hides the panel when it is showing, as
     * it is after a city tap.
     */
    public void dispatchSelection() {
        CityBean province = null, city = null, extra = null;
        if (selectedProvinceIndex >= 0 && selectedProvinceIndex < provinceAdapter.getItemCount()) {
            province = provinceAdapter.getItem(selectedProvinceIndex);
        }
        if (selectedCityIndex >= 0 && selectedCityIndex < cityAdapter.getItemCount()) {
            city = cityAdapter.getItem(selectedCityIndex);
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(province, city, extra);
        }
        toggleVisibility();
    }

    /**
     * Clears both selections and the city column, then notifies the listener. It keeps the loaded
     * provinces and leaves the panel's visibility unchanged.
     */
    public void reset() {
        selectedProvinceIndex = -1;
        selectedCityIndex = -1;
        provinceAdapter.notifyDataSetChanged();
        cityAdapter.setNewInstance(null);
        if (selectionListener != null) {
            selectionListener.onReset();
        }
    }

    @Override
    public void onReceiverNotify(int action, Object data, int state) {

    }

    public void setSelectionListener(CityPickListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Finds the host activity from the view's context itself or through one ContextWrapper layer.
     * A more deeply wrapped context, or one with no BaseActivity, gives null.
     */
    public BaseActivity getActivity() {
        if (getContext() instanceof BaseActivity) {
            return (BaseActivity) getContext();
        }

        if (getContext() instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) getContext();
            if (wrapper.getBaseContext() instanceof BaseActivity) {
                return  (BaseActivity) wrapper.getBaseContext();
            }
        }

        return null;
    }

    /**
     * Both loading helpers do nothing when no BaseActivity can be found.
     */
    public void showLoading(){
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    public void hideLoading() {
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

}
