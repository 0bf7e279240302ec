/*
 * Shows two grids of selectable dictionary items and turns the current selections into request
 * parameters. Driving-license types sit in four columns and position classes in three.
 * Construction inflates the layout and wires both adapters and both buttons. loadDictData fills
 * each adapter only while it is empty, so repeat calls leave already-loaded lists alone. Reset
 * clears both selections, and confirm builds an HttpParams from them and hands it to the callback
 * given to setCallBack. The UiObserver notify handler ignores every notification.
 */
package com.renlevio.transport.driver.service.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeButton;
import com.renlevio.transport.base.adapter.BaseDictAdapter;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.base.utils.StringUtil;

import app.driver.logic.DriverRecruitLogic;

import java.util.ArrayList;
import java.util.List;

import com.renlevio.transport.driver.R;

public class HomeFilterView extends LinearLayout implements UiObserver {

    public RecyclerView drivingLicenseList;
    public RecyclerView positionList;
    public ShapeButton confirmButton;
    public ShapeButton resetButton;
    public BaseDictAdapter drivingLicenseAdapter;
    /**
     * Stays null until setCallBack is called; submit checks for null and does nothing while it is
     * unset.
     */
    public ActivityCallBack<HttpParams> callBack;
    public BaseDictAdapter positionAdapter;

    public HomeFilterView(@NonNull Context context) {
        this(context, null);
    }

    public HomeFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HomeFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Every constructor funnels into this one, so initView always runs and the child views,
        // adapters and click listeners exist before any public method is used.
        initView();
    }

    public void initView() {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below find them here.
        LayoutInflater.from(getContext()).inflate(R.layout.ser_layout_home_filter, this, true);
        drivingLicenseList = findViewById(R.id.drivingLicenseListView);
        positionList = findViewById(R.id.positionListView);
        resetButton = findViewById(R.id.btnReset);
        confirmButton = findViewById(R.id.btnConfirm);
        // 设置间距
        int offset = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        // One decoration instance serves both grids. It pads each item by dp_6 on every side, so
        // two neighbouring items end up two offsets apart while items at the list edge get one
        // offset.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(offset, offset, offset, offset);
            }
        };
        drivingLicenseList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        drivingLicenseList.addItemDecoration(itemDecoration);
        drivingLicenseAdapter = new BaseDictAdapter(true);
        drivingLicenseList.setAdapter(drivingLicenseAdapter);
        // 岗位分类
        positionList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        positionList.addItemDecoration(itemDecoration);
        positionAdapter = new BaseDictAdapter(true);
        positionList.setAdapter(positionAdapter);
        resetButton.setOnClickListener(this::onResetClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Returns this, so the view can be configured in a chain.
     */
    public HomeFilterView setCallBack(ActivityCallBack<HttpParams> callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * Starts from an empty HttpParams and adds a key only when the matching adapter has a valid
     * selected list. Entries with an empty code are dropped before formatting: selected codes A1,
     * "", B2 leave the list [A1, B2], which goes to StringUtil.formatStr with a comma separator.
     */
    public HttpParams buildParams() {
        HttpParams params = new HttpParams();
        // Both adapters are created together in initView, so this one check stands for both.
        if (drivingLicenseAdapter == null) {
            return params;
        }
        List<DictBean> loadSelectBeans = drivingLicenseAdapter.getSelectedList();
        if (StringUtil.isListValidate(loadSelectBeans)) {
            List<String> loadTypes = new ArrayList<>();
            for (int i = 0; i < loadSelectBeans.size(); i++) {
                if (!StringUtil.isEmpty(loadSelectBeans.get(i).getCode())) {
                    loadTypes.add(loadSelectBeans.get(i).getCode());
                }
            }
            params.addParamNotNull("positionDriverLicenseCode", StringUtil.formatStr(",", loadTypes));
        }
        List<DictBean> classifySelectBeans = positionAdapter.getSelectedList();
        if (StringUtil.isListValidate(classifySelectBeans)) {
            List<String> classifyTypes = new ArrayList<>();
            for (int i = 0; i < classifySelectBeans.size(); i++) {
                if (!StringUtil.isEmpty(classifySelectBeans.get(i).getCode())) {
                    classifyTypes.add(classifySelectBeans.get(i).getCode());
                }
            }
            params.addParamNotNull("positionClassifyCodes", StringUtil.formatStr(",", classifyTypes));
        }
        return params;
    }

    /**
     * Each list is requested only while its adapter holds zero items. Only success is overridden
     * here, so anything else falls back to BaseLogic's own handling.
     */
    public void loadDictData() {
        if (drivingLicenseAdapter == null) {
            return;
        }
        if (drivingLicenseAdapter.getItemCount() == 0) {
            DriverRecruitLogic.getInstance()
                    .getDriverLicenseList(new BaseLogic<List<DictBean>>() {
                        @Override
                        public void success(int requestCode, int what, List<DictBean> response, Object ext) {
                            // The anonymous callback reaches the adapter through the static getter
                            // on the enclosing view and replaces the adapter's contents with the
                            // response.
                            getDrivingLicenseAdapter(HomeFilterView.this).setList(response);
                        }
                    });
        }
        if (positionAdapter.getItemCount() == 0) {
            DriverRecruitLogic.getInstance()
                    .getPositionClassifyList(new BaseLogic<List<DictBean>>() {
                        @Override
                        public void success(int requestCode, int what, List<DictBean> response, Object ext) {
                            getPositionAdapter(HomeFilterView.this).setList(response);
                        }
                    });
        }
    }

    /**
     * Delegates to each adapter's reset. It does not call the callback, so the caller sees new
     * parameters only on the next submit.
     */
    public void resetFilters() {
        if (drivingLicenseAdapter == null) {
            return;
        }
        drivingLicenseAdapter.reset();
        positionAdapter.reset();
    }

    /**
     * Static accessors that the loadDictData callbacks use with HomeFilterView.this.
     */
    public static BaseDictAdapter getDrivingLicenseAdapter(HomeFilterView view) {
        return view.drivingLicenseAdapter;
    }

    public static BaseDictAdapter getPositionAdapter(HomeFilterView view) {
        return view.positionAdapter;
    }

    private void onResetClick(View view) {
        resetFilters();
    }

    private void onConfirmClick(View view) {
        submit();
    }

    /**
     * Public, so callers can run the same path as the confirm button without a click. The
     * parameters are rebuilt from the live selections on every call.
     */
    public final void submit() {
        if (callBack == null) {
            return;
        }
        callBack.onActivityCallBack(buildParams());
    }

    /**
     * Left empty: this view reacts to no notification codes.
     */
    @Override
    public void onReceiverNotify(int code, Object response, int what) {
    }

    public interface CityFilterListener {

        void onCitiesSelected(CityBean province, CityBean city, CityBean area);

        void onReset();
    }
}
