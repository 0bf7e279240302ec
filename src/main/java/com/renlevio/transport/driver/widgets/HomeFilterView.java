/*
 * Home-screen filter panel, inflated from layout_home_filter, where the user picks a release type,
 * truck types and sizes, a cargo weight, a price type, a date and a loading time slot; it turns
 * those picks into HttpParams. Construction inflates the layout and wires the lists and listeners,
 * but the option lists stay empty until loadData fills them. Truck types and sizes are fetched
 * asynchronously through truckLogic. Selection state lives in the adapters, in selectedCargoView,
 * and in the selected flags of the weight inputs and the date view, and buildParams reads only
 * those. Confirm hands the built params to callBack, and reset clears or reselects each group.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.shape.view.ShapeButton;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.logic.TruckLogic;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.observer.UiObserver;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.base.ui.dialog.SelectDateDialog;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.base.widget.CollpaseTextView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.ui.home.adapter.StringAdapter;
import com.renlevio.transport.driver.ui.home.adapter.TruckTypeAdapter;

import app.listener.RangeChangeListener;

import java.util.Calendar;
import java.util.List;

public class HomeFilterView extends LinearLayout implements UiObserver {
    public RecyclerView typeListView;
    public CollpaseTextView openTruckSizeView;
    public RecyclerView truckSizeListView;
    public CollpaseTextView openTruckTypeView;
    public RecyclerView truckTypeListView;
    public GridLayout weightGrid;
    public RecyclerView priceListView;
    public RecyclerView loadListView;
    /**
     * The one weight tag currently chosen in weightGrid. It is null when no tag is chosen or when
     * the user is typing a custom range. At most one tag is active, because selectCargoTag
     * deselects the previous tag.
     */
    public TextView selectedCargoView;
    /**
     * Manual weight bounds. Their selected flag, kept by updateInputSelection, means "has text",
     * and buildParams checks that flag rather than the text itself.
     */
    public EditText inputMin;
    public EditText inputMax;

    public ShapeButton resetButton;
    public ShapeButton confirmButton;
    public StringAdapter releaseTypeAdapter;
    public TruckTypeAdapter truckSizeAdapter;
    public TruckTypeAdapter truckTypeAdapter;
    public StringAdapter priceAdapter;
    public StringAdapter loadAdapter;

    /**
     * Receives the built params on confirm. When it is null, submitFilter still logs the click but
     * delivers nothing.
     */
    public ActivityCallBack<HttpParams> callBack;

    public TruckLogic truckLogic = new TruckLogic();
    public TextView dateView;
    /**
     * Created on the first showDatePicker call and reused afterwards, so the same builder and
     * listener serve every later opening.
     */
    public SelectDateDialog.Builder datePickerBuilder;


    public HomeFilterView(@NonNull Context context) {
        this(context, null);
    }

    public HomeFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, so initViews runs during construction and the views
     * and adapters exist before any other method uses them.
     */
    public HomeFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public interface CityPickListener {
        void onCancel();

        void onCitySelected(CityBean province, CityBean city, CityBean county);
    }

    /**
     * Toggles one weight tag. The custom inputs first lose their selected flag and focus, so
     * buildParams reads the tag instead of them. Tapping the active tag again clears it; tapping
     * another tag deselects the old one.
     */
    private void selectCargoTag(View view, View sender) {
        inputMin.setSelected(false);
        inputMax.setSelected(false);
        inputMin.clearFocus();
        inputMax.clearFocus();

        view.setSelected(!view.isSelected());
        if (selectedCargoView == view) {
            selectedCargoView = null;
        } else {
            if (selectedCargoView != null) {
                selectedCargoView.setSelected(false);
            }
            selectedCargoView = (TextView) view;
        }
    }

    /**
     * Toggles the date filter. Only when it turns on does it open the picker, and it then calls
     * reset on the loading-slot list if the first entry is the current choice. This is the
     * counterpart of the load list listener, which drops the date when its first entry is chosen.
     */
    private void onDateClicked(View v) {
        dateView.setSelected(!dateView.isSelected());
        if (dateView.isSelected()) {
            showDatePicker();
            //如果选中日期项 重置时间段
            if (loadAdapter.getSelectedPosition() == 0) {
                loadAdapter.reset();
            }
        }
    }

    /**
     * Resolves the hosting BaseActivity by checking the context itself, then one ContextWrapper
     * level below it. Deeper wrapping, or a host that is not a BaseActivity, yields null, and
     * callers such as showLoading and hideLoading check for that.
     */
    public BaseActivity getActivity() {
        BaseActivity activity = null;
        if (getContext() instanceof BaseActivity) {
            activity = (BaseActivity) getContext();
        } else if (getContext() instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) getContext();
            if (contextWrapper.getBaseContext() instanceof BaseActivity) {
                activity = (BaseActivity) contextWrapper.getBaseContext();
            }
        }
        return activity;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public HomeFilterView setCallBack(ActivityCallBack<HttpParams> callBack) {
        this.callBack = callBack;
        return this;
    }

    /**
     * buildParams runs only when a callback is set; the click event is logged in every case.
     */
    public final void submitFilter() {
        if (callBack != null) {
            callBack.onActivityCallBack(buildParams());
        }

        BaseLogic.clickListener("MENU_000216");
    }

    /**
     * Assembles the request from the current selection flags, adding a key only for groups that
     * have a choice. Without adapters it returns empty params.
     */
    public HttpParams buildParams() {
        HttpParams params = new HttpParams();
        if (releaseTypeAdapter == null) {
            return params;
        }

        //发布类型
        int index = releaseTypeAdapter.getSelectedPosition();
        // Position 0 maps to "1" and position 1 to "2". Any other position adds no releaseType.
        // The price block below uses the same mapping.
        if (index == 0) {
            params.addParam("releaseType", "1");
        } else if (index == 1) {
            params.addParam("releaseType", "2");
        }

        //运价类型
        index = priceAdapter.getSelectedPosition();
        if (index == 0) {
            params.addParam("priceQuotation", "1");
        } else if (index == 1) {
            params.addParam("priceQuotation", "2");
        }

        //车辆类型
        List<DictBean> truckTypes = truckTypeAdapter.getSelected();
        if (StringUtil.isListValidate(truckTypes)) {
            String[] types = new String[truckTypes.size()];
            String[] typeCodes = new String[truckTypes.size()];
            // Entries whose id is 0 are skipped, which leaves their slots null in both arrays. The
            // value and code arrays stay index-aligned before StringUtil.formatStr joins each with
            // commas.
            for (int i = 0; i < truckTypes.size(); i++) {
                if (truckTypes.get(i).getId() != 0) {
                    types[i] = truckTypes.get(i).getValue();
                    typeCodes[i] = truckTypes.get(i).getCode();

                }
            }
            String type = StringUtil.formatStr(",", types);
            String typeCode = StringUtil.formatStr(",", typeCodes);
            params.addParamNotNull("truckType", type);
            params.addParamNotNull("truckTypeCode", typeCode);
        }


        //车型车长
        List<DictBean> truckSizes = truckSizeAdapter.getSelected();
        if (StringUtil.isListValidate(truckSizes)) {
            String[] sizes = new String[truckSizes.size()];
            String[] sizeCodes = new String[truckSizes.size()];
            // Uses the same rule as truck types: an id of 0 leaves both the size slot and the code
            // slot empty at that index.
            for (int i = 0; i < truckSizes.size(); i++) {
                if (truckSizes.get(i).getId() != 0) {
                    sizes[i] = truckSizes.get(i).getValue();
                    sizeCodes[i] = truckSizes.get(i).getCode();
                }
            }
            String size = StringUtil.formatStr(",", sizes);
            String sizeCode = StringUtil.formatStr(",", sizeCodes);
            params.addParamNotNull("truckSize", size);
            params.addParamNotNull("truckSizeCode", sizeCode);
        }

        //重量
        if (selectedCargoView != null) {
            // Each tag view must carry a String tag of the form "min,max". For example, "10,20"
            // sends cargoNumMin 10 and cargoNumMax 20. "30," splits to just ["30"] because
            // String.split drops trailing empty strings, so only the minimum is sent.
            String tags = (String) selectedCargoView.getTag();
            String[] parts = tags.split(",");
            params.addParam("cargoNumMin", parts[0]);
            if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
                params.addParam("cargoNumMax", parts[1]);
            }
        } else {
            // Manual bounds are sent only when their flag says they hold text, and the text goes
            // out as typed.
            if (inputMin.isSelected()) {
                params.addParam("cargoNumMin", inputMin.getText().toString());
            }
            if (inputMax.isSelected()) {
                params.addParam("cargoNumMax", inputMax.getText().toString());
            }
        }

        //选择日期
        if (dateView.isSelected()) {
            // Sends the date text as displayed, which is in yyyy-MM-dd form whether it came from
            // loadData or from the picker.
            params.addParam("operationTime", dateView.getText().toString());
        }

        //装车时间
        int loadPos = loadAdapter.getSelectedPosition();
        // Position 0 is the catch-all first entry, so only a real time slot adds timeScope.
        if (loadPos > 0) {
            params.addParam("timeScope", loadAdapter.getSelectedItem());
        }

        return params;
    }


    /**
     * Both loading helpers do nothing when getActivity returns null.
     */
    public void hideLoading() {
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    public void initViews() {
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_filter, this, true);
        typeListView = findViewById(R.id.typeListView);
        openTruckSizeView = findViewById(R.id.openTruckSize);
        truckSizeListView = findViewById(R.id.truckSizeListView);
        openTruckTypeView = findViewById(R.id.openTruckType);
        truckTypeListView = findViewById(R.id.truckTypeListView);
        weightGrid = findViewById(R.id.weightGrid);
        inputMin = findViewById(R.id.inputMin);
        inputMax = findViewById(R.id.inputMax);
        priceListView = findViewById(R.id.priceListView);
        loadListView = findViewById(R.id.loadListView);
        resetButton = findViewById(R.id.btnReset);
        confirmButton = findViewById(R.id.btnConfirm);
        truckSizeAdapter= new TruckTypeAdapter(true);
        releaseTypeAdapter = new StringAdapter(false);
        truckTypeAdapter = new TruckTypeAdapter(true);
        priceAdapter = new StringAdapter(false);
        loadAdapter = new StringAdapter(false);
        dateView = findViewById(R.id.tvDate);
        // Clicking a slot toggles it. If that leaves nothing selected, the first entry is selected
        // again, so the list never ends without a choice. Landing on the first entry turns the
        // date filter off.
        loadAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                loadAdapter.toggleSelect(position);
                if (StringUtil.isEmpty(loadAdapter.getSelectedItem())) {
                    loadAdapter.selectFirst();
                }

                if (loadAdapter.getSelectedPosition() == 0) {
                    dateView.setSelected(false);
                }
            }
        });

        // A single decoration instance, shared by all five grids, pads every side of each item by
        // dp_4. Neighbouring items therefore end up 2 × dp_4 apart, while grid edges get one dp_4.
        final int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(spacing, spacing, spacing, spacing);
            }
        };


        // Each option list is a four-column grid.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        typeListView.setLayoutManager(manager);
        typeListView.setAdapter(releaseTypeAdapter);
        typeListView.addItemDecoration(itemDecoration);

        GridLayoutManager sizeManager = new GridLayoutManager(getContext(), 4);
        truckSizeListView.setLayoutManager(sizeManager);
        truckSizeListView.setAdapter(truckSizeAdapter);
        truckSizeListView.addItemDecoration(itemDecoration);

        GridLayoutManager truckTypeLayoutManage = new GridLayoutManager(getContext(), 4);
        truckTypeListView.setLayoutManager(truckTypeLayoutManage);
        truckTypeListView.setAdapter(truckTypeAdapter);
        truckTypeListView.addItemDecoration(itemDecoration);

        GridLayoutManager priceManager = new GridLayoutManager(getContext(), 4);
        priceListView.setLayoutManager(priceManager);
        priceListView.setAdapter(priceAdapter);
        priceListView.addItemDecoration(itemDecoration);

        GridLayoutManager loadManager = new GridLayoutManager(getContext(), 4);
        loadListView.setLayoutManager(loadManager);
        loadListView.setAdapter(loadAdapter);
        loadListView.addItemDecoration(itemDecoration);

        // Only TextView children of weightGrid become weight tags; other child types get no click
        // handler.
        for (int i = 0; i < weightGrid.getChildCount(); i++) {
            View view = weightGrid.getChildAt(i);
            if (view instanceof TextView) {
                view.setOnClickListener(v -> selectCargoTag(view, v));
            }
        }
        // Touching an input re-evaluates selection, which drops any chosen tag. Returning false
        // lets the EditText still handle the touch and take focus.
        inputMin.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                updateInputSelection();
                return false;
            }
        });
        inputMax.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                updateInputSelection();
                return false;
            }
        });

        // Each text change keeps the input's selected flag in step with whether it has text, and
        // clears any chosen tag.
        inputMin.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                updateInputSelection();
            }
        });

        inputMax.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                updateInputSelection();
            }
        });
        // A collapsed header limits the size list, and expanding lifts the limit. The type list
        // below follows the same rule.
        openTruckSizeView.setOnStateChangedListener(new CollpaseTextView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean expand) {
                truckSizeAdapter.setLimited(!expand);
            }
        });
        openTruckTypeView.setOnStateChangedListener(new CollpaseTextView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean expand) {
                truckTypeAdapter.setLimited(!expand);
            }
        });
        dateView.setOnClickListener(v -> onDateClicked(v));
        resetButton.setOnClickListener(v -> onResetClicked(v));
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));

        // Touching the scroll area drops focus from both inputs and hides the keyboard. Returning
        // false keeps scrolling working.
        findViewById(R.id.nestedScrollVeiw).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMax.clearFocus();
                inputMin.clearFocus();
                AndroidUtil.hideIME(getActivity());
                return false;
            }
        });
    }

    private void onResetClicked(View v) {
        resetFilter();
    }

    private void onConfirmClicked(View v) {
        submitFilter();
    }

    /**
     * Fills the option lists. Each group is filled only while its adapter is empty, so repeated
     * calls add no duplicate entries.
     */
    public void loadData() {
        if (releaseTypeAdapter == null) {
            return;
        }
        if (releaseTypeAdapter.getItemCount() == 0) {
            // The date text starts as today's date in yyyy-MM-dd form. It is written only together
            // with the first filling of the release types.
            Calendar calendar = Calendar.getInstance();
            String time = TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
            dateView.setText(time);

            releaseTypeAdapter.addData("整车");
            releaseTypeAdapter.addData("零担");

            priceAdapter.addData("一口价");
            priceAdapter.addData("议价");
        }

        if (loadAdapter.getItemCount() == 0) {
            loadAdapter.addData("不限");
            loadAdapter.addData("上午");
            loadAdapter.addData("下午");
            loadAdapter.addData("晚上");

            // Making the catch-all slot the default means buildParams sends no timeScope until a
            // real slot is picked.
            loadAdapter.selectFirst();
        }

        if (truckTypeAdapter.getItemCount() == 0) {

            // Truck types arrive asynchronously. A catch-all DictBean is inserted at index 0 and
            // selected, so the list starts on it. A null result is handed to setNewInstance
            // unchanged.
            truckLogic.truckType(new BaseLogic<List<DictBean>>() {
                @Override
                public void success(int msgWhat, int arg, List<DictBean> obj, Object caller) {
                    if (obj != null) {
                        obj.add(0, new DictBean("不限"));
                    }
                    truckTypeAdapter.setNewInstance(obj);
                    truckTypeAdapter.selectFirst();
                }
            });
        } else {
            // The list is already filled, so only a new layout pass is requested.
            truckTypeListView.requestLayout();
        }

        if (truckSizeAdapter.getItemCount() == 0){
            // Sizes are fetched the same way, but the catch-all entry is built with the no-arg
            // constructor and setValue.
            truckLogic.truckSizeNew(new BaseLogic<List<DictBean>>() {
                @Override
                public void success(int msgWhat, int arg, List<DictBean> obj, Object caller) {
                    if (obj != null) {
                        DictBean dictBean = new DictBean();
                        dictBean.setValue("不限");
                        obj.add(0, dictBean);
                    }
                    truckSizeAdapter.setNewInstance(obj);
                    truckSizeAdapter.selectFirst();
                }
            });
        }else {
            truckSizeListView.requestLayout();
        }
    }

    /**
     * Returns every group to its default. Release type and price go through reset; truck size,
     * truck type and load slot reselect their first entry; the weight tag, manual inputs and date
     * lose their selected flags. Typed text and the date text are kept, but since buildParams
     * checks flags, they are no longer sent.
     */
    public void resetFilter() {
        if (releaseTypeAdapter == null) {
            return;
        }
        releaseTypeAdapter.reset();
        truckSizeAdapter.selectFirst();
        if (selectedCargoView != null) {
            selectedCargoView.setSelected(false);
            selectedCargoView = null;
        }
        inputMin.setSelected(false);
        inputMax.setSelected(false);
        priceAdapter.reset();
        truckTypeAdapter.selectFirst();
        dateView.setSelected(false);
        loadAdapter.selectFirst();
    }


    /**
     * Builds the picker once and shows it on every call. A picked date replaces the date text,
     * while the selected flag stays as onDateClicked left it.
     */
    public void showDatePicker() {
        if (datePickerBuilder == null) {
            datePickerBuilder = new SelectDateDialog.Builder(getActivity())
                    .setOnDatePickedListener(new RangeChangeListener() {
                        @Override
                        public void onRangeChanged(int year, int month, int day) {
                            // The month value goes into Calendar.MONTH unchanged, and
                            // Calendar.MONTH counts January as 0. The clock fields are zeroed, so
                            // the time is midnight of the picked day.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            dateView.setText(TimeUtil.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd"));
                        }
                    });
        }
        datePickerBuilder.show();
    }

    /**
     * Any weight-input touch or text change cancels the chosen tag. Each input's selected flag is
     * then true only while it has text; for example, "5" in min with an empty max sends only
     * cargoNumMin.
     */
    public void updateInputSelection() {
        if (selectedCargoView != null) {
            selectedCargoView.setSelected(false);
            selectedCargoView = null;
        }
        inputMin.setSelected(!TextUtils.isEmpty(inputMin.getText().toString()));
        inputMax.setSelected(!TextUtils.isEmpty(inputMax.getText().toString()));
    }

    @Override
    public void onReceiverNotify(int action, Object data, int state) {

    }

    public void showLoading() {
        BaseActivity activity = getActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }
}
