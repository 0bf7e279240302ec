/*
 * Shows one vehicle's recorded track for a day on a Tencent map and offers navigation from it.
 * start() passes the plate number in the "data" extra and the date in "type". initData requests
 * the track detail, onReceiverNotify receives it, and renderTrack draws the line, the start and
 * end markers and the summary texts. Parking stops are drawn on demand as tagged markers; tapping
 * one swaps the bottom summary panel for a parking panel, which stores the stop's position for its
 * navigate button. Choosing another truck or date requests the track again, or opens
 * CashierActivity for a date not yet bought.
 */
package com.renlevio.transport.driver.service.track.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.driver.logic.TrackQueryLogic;

import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.bean.LocationBean;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.observer.callback.ActivitySimpleCallBack;
import com.renlevio.transport.base.ui.dialog.DialogUtils;
import com.renlevio.transport.base.ui.dialog.MenuDialog;
import com.renlevio.transport.base.ui.map.LocationUtils;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.NavUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.service.entity.TrackBean;
import com.renlevio.transport.driver.service.track.bean.SelectItemBean;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;


public class ATTrackMap extends BaseActivity {

    public TextView durationText;
    public TextView speedText;
    public TextView parkCountText;
    public TextView distanceText;
    public TextView routeDistanceText;
    public TextView parkDistanceText;
    public TextView parkInfoText;
    public String plateNumber;
    public String selectedDate;
    /**
     * Query results come back through onReceiverNotify under ACTION_TRACK_DETAIL, the only action
     * this screen handles.
     */
    public TrackQueryLogic trackLogic = new TrackQueryLogic();
    /**
     * The polyline and the start and end markers come from the last renderTrack call, which
     * removes them before drawing again.
     */
    public Polyline trackLine;
    public List<Marker> trackMarkers;
    /**
     * Null or empty while parking markers are hidden; toggleParkMarkers uses that to decide
     * whether to show or hide them.
     */
    public List<Marker> parkMarkers;
    /**
     * Set only by renderTrack, from the first and last track points; the navigation buttons do
     * nothing while these are null.
     */
    public LatLng startLatLng, endLatLng;
    public TextView startCityText;
    public TextView startAddressText;
    public TextView endCityText;
    public TextView endAddressText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_track_map;
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int errCode) {
        // errCode 0 means success, and only the track-detail action is handled then; codes 3 and 4
        // carry a message in obj that is shown as a toast. Both handled branches hide the loading
        // dialog opened by requestTrackDetail or requestTrack.
        switch (errCode) {
            case 0: {
                if (action == Actions.TrackQuery.ACTION_TRACK_DETAIL) {
                    hideDialog();
                    trackBean = (TrackBean) obj;
                    renderTrack();
                }
            }
            break;
            case 3:
            case 4: {
                hideDialog();
                toastShort(String.valueOf(obj));
            }
            break;
        }
    }

    /**
     * The date goes into the "type" extra, which initData reads back as selectedDate.
     */
    public static void start(Context context, String data, String date) {
        Intent intent = new Intent(context, ATTrackMap.class);
        intent.putExtra("data", data);
        intent.putExtra("type", date);
        context.startActivity(intent);
    }

    public MapView mapView;
    public TencentMap tencentMap;
    public TrackBean trackBean;

    public ShapeLinearLayout recordButton;
    public ConstraintLayout bottomLayout;
    public TextView plateNumberText;
    public TextView dateText;
    public TextView mileageText;

    @Override
    public void initView(Bundle savedInstanceState) {
        mapView = findViewById(R.id.aMapView);
        // The map is fetched once, then configured with no location layer and no location or zoom
        // buttons.
        if (tencentMap == null) {
            tencentMap = mapView.getMap();
        }
        tencentMap.setMyLocationEnabled(false);
        MyLocationStyle locationStyle = new MyLocationStyle();
        UiSettings settings = tencentMap.getUiSettings();
        if (settings != null) {
            settings.setMyLocationButtonEnabled(false);
            //缩放图标
            settings.setZoomControlsEnabled(false);
        }
        tencentMap.setMyLocationStyle(locationStyle);

        dateText = findViewById(R.id.tvDate);
        recordButton = findViewById(R.id.btnRecord);
        parkCountText = findViewById(R.id.tvParkCount);
        closeParkView = findViewById(R.id.ivClosePark);
        parkLayout = findViewById(R.id.layoutPark);
        bottomLayout = findViewById(R.id.layoutBottom);
        plateNumberText = findViewById(R.id.tvPlateNumber);
        startCityText = findViewById(R.id.tv_start_city);
        startAddressText = findViewById(R.id.tv_start_address);
        endCityText = findViewById(R.id.tv_end_city);
        endAddressText = findViewById(R.id.tv_end_address);
        mileageText = findViewById(R.id.tvMileage);
        durationText = findViewById(R.id.tvDuration);
        speedText = findViewById(R.id.tvSpeed);
        navButton = findViewById(R.id.btnNav);
        distanceText = findViewById(R.id.tvDistance);
        routeButton = findViewById(R.id.btnRoute);
        routeDistanceText = findViewById(R.id.tvRouteDistance);
        parkAddressText = findViewById(R.id.tvParkAddress);
        parkInfoText = findViewById(R.id.tvParkInfo);
        parkDistanceText = findViewById(R.id.tvParkDistance);
        // Closing the parking panel restores the summary panel and removes the park markers;
        // renderTrack and toggleParkMarkers reuse this through performClick.
        closeParkView.setOnClickListener(v -> {
            parkLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            clearParkMarkers();
        });
        findViewById(R.id.btnPark).setOnClickListener(v -> onParkClick(v));
        dateText.setOnClickListener(v -> showDatePicker(v));

        tencentMap.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only park markers carry a ParkArrayDTO tag, set in toggleParkMarkers; returning
                // true consumes the tap, while false leaves taps on start and end markers to the
                // map's default handling.
                if (marker.getTag() != null && marker.getTag() instanceof TrackBean.ParkArrayDTO) {
                    showParkInfo((TrackBean.ParkArrayDTO) marker.getTag());
                    return true;
                }
                return false;
            }
        });
        navButton.setOnClickListener(v -> navigateToStart(v));
        routeButton.setOnClickListener(v -> navigateRoute(v));
        findViewById(R.id.btnParkNav).setOnClickListener(v -> navigateToPark(v));
        plateNumberText.setOnClickListener(v -> chooseTruck(v));
        recordButton.setOnClickListener(v -> openHistory(v));
    }

    private void chooseTruck(View v) {
        new SerSelectTruckDialog.Builder(this)
                .setCallback(new ActivitySimpleCallBack<String>() {
                    @Override
                    public void onCallBack(String data) {
                        // An empty selection leaves this screen for TrackQueryHomeActivity;
                        // otherwise the newest track of the chosen plate is requested, not the
                        // date currently shown.
                        if (StringUtil.isEmpty(data)) {
                            startActivity(TrackQueryHomeActivity.class);
                            finish();
                        } else {
                            plateNumber = data;
                            plateNumberText.setText(plateNumber);
                            requestTrack();
                        }
                    }
                }).show();
    }

    private void openHistory(View v) {
        ATTrackHistory.start(this, plateNumber);
    }

    public TextView parkAddressText;
    public View routeButton;
    public View navButton;
    public View closeParkView;
    public View parkLayout;

    private void navigateToStart(View v) {
        // startLatLng is non-null only after renderTrack has drawn a track, so trackBean is set by
        // this point.
        if (startLatLng != null) {
            showNavMenu(trackBean.startNav(), startLatLng);
        }
    }

    private void navigateRoute(View v) {
        // Both ends are required; the coordinates are passed as strings built by concatenation,
        // and the address texts come from TrackBean.
        if (endLatLng != null && startLatLng != null) {
            ShipAddress startAddress = new ShipAddress();
            startAddress.setLat("" + startLatLng.latitude);
            startAddress.setLon("" + startLatLng.longitude);
            startAddress.setAddress(trackBean.startNav());

            ShipAddress endAddress = new ShipAddress();
            endAddress.setLat("" + endLatLng.latitude);
            endAddress.setLon("" + endLatLng.longitude);
            endAddress.setAddress(trackBean.endNav());
            NavUtils.showRoute(this, startAddress, endAddress);
        }
    }

    private void navigateToPark(View v) {
        // showParkInfo stores the stop's position as this tag, and the tag stays after the panel
        // closes; until a stop has been shown, the button does nothing.
        if (parkDistanceText.getTag() != null && parkDistanceText.getTag() instanceof LatLng) {
            showNavMenu(parkAddressText.getText().toString(), (LatLng) parkDistanceText.getTag());
        }
    }

    public void showNavMenu(String info, LatLng marker) {
        new MenuDialog.Builder(this).setListener(new MenuDialog.OnListener() {

            @Override
            public void onSelected(BaseDialog dialog, int position, Object entity) {
                // position indexes the array given to setList, so the branch order must match it:
                // 0 uses gaodeRoute, 1 uses baiduRoute, and any other index uses tencentGuide.
                if (position == 0) {
                    NavUtils.gaodeRoute(ATTrackMap.this, info, "" + marker.latitude, "" + marker.longitude);
                } else if (position == 1) {
                    NavUtils.baiduRoute(ATTrackMap.this, info, "" + marker.latitude, "" + marker.longitude);
                } else {
                    NavUtils.tencentGuide(ATTrackMap.this, info, "" + marker.latitude, "" + marker.longitude);
                }
            }

            @Override
            public void onCancel(BaseDialog dialog) {
                DialogUtils.defaultOnCancel(this, dialog);
            }
        }).setList(new String[]{"高德地图", "百度地图", "腾讯地图"}).show();
    }

    public void locateCurrent() {
        // One-shot: the listener removes itself on its first result, then reads the cached last
        // location rather than a value from the callback; if there is none, distanceText is left
        // unchanged.
        LocationUtils.getInstance(getContext()).addLocationListener(new LocationUtils.LocationListener() {
            @Override
            public void onLocationResult(boolean result) {
                LocationUtils.getInstance(ATTrackMap.this.getContext()).removeLocationListener(this);
                LocationBean bean = LocationUtils.getLastLocation();
                if (bean == null) {
                    return;
                }
                LatLng currentLatLng = new LatLng(bean.getLat(), bean.getLon());
                showDistanceFromCurrent(currentLatLng, distanceText);

            }
        }).startLocation(false);
    }

    public void showParkInfo(TrackBean.ParkArrayDTO data) {
        bottomLayout.setVisibility(View.GONE);
        parkLayout.setVisibility(View.VISIBLE);
        parkAddressText.setText(data.getParkAdr());
        // The stop's start time is parsed as a full date-time and redisplayed as month.day
        // hour:minute with a suffix label. That text follows getParkMains in a
        // StringUtil.formatStr call with the "  |  " separator.
        long parseTime = TimeUtil.parseTime(data.getParkBte(), "yyyy-MM-dd HH:mm:ss");
        String format = TimeUtil.formatTime(parseTime, "MM.dd HH:mm");
        String time = format + "停车";
        parkInfoText.setText(StringUtil.formatStr("  |  ", new String[]{data.getParkMains(), time}));
        LatLng markerPosition = new LatLng(data.getParkLat(), data.getParkLon());
        LocationBean bean = LocationUtils.getLastLocation();
        // The distance from the last known location is divided by 1000 before formatting, so 2500
        // becomes 2.5; with no location, a placeholder text is shown instead.
        if (bean != null) {
            float distance = NavUtils.calculateLineDistance(markerPosition.latitude, markerPosition.longitude, bean.getLat(), bean.getLon());
            parkDistanceText.setText(StringUtil.formatMoney(distance / 1000));
        } else {
            parkDistanceText.setText("暂无位置信息");
        }
        // Stored for navigateToPark whether or not a current location was available.
        parkDistanceText.setTag(markerPosition);
    }

    private void onParkClick(View view) {
        toggleParkMarkers();
    }

    public void toggleParkMarkers() {
        // Works as a toggle. Existing markers are removed and the panel is closed. Otherwise one
        // marker is added per parking stop, anchored at the bottom centre of its icon, and the
        // first stop's details are shown at once.
        if (StringUtil.isListValidate(parkMarkers)) {
            clearParkMarkers();
            closeParkView.performClick();
        } else {
            if (trackBean != null && StringUtil.isListValidate(trackBean.getParkArray())) {
                parkMarkers = new ArrayList<>();
                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ser_park_mark);
                for (int i = 0; i < trackBean.getParkArray().size(); i++) {
                    TrackBean.ParkArrayDTO item = trackBean.getParkArray().get(i);
                    LatLng markerPosition = new LatLng(item.getParkLat(), item.getParkLon());
                    MarkerOptions options = new MarkerOptions()
                            .position(markerPosition)
                            .anchor(0.5f, 1)
                            .icon(icon)
                            .tag(item)
                            .infoWindowEnable(false);
                    Marker marker = tencentMap.addMarker(options);
                    parkMarkers.add(marker);
                    if (i == 0) {
                        showParkInfo(item);
                    }
                }
            }
        }
    }

    public void clearParkMarkers() {
        if (StringUtil.isListValidate(parkMarkers)) {
            for (int i = 0; i < parkMarkers.size(); i++) {
                parkMarkers.get(i).remove();
            }
            // Reset to null so that toggleParkMarkers and renderTrack treat the markers as hidden.
            parkMarkers = null;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        plateNumber = getString("data");
        // the "type" extra carries the track date
        selectedDate = getString("type");
        plateNumberText.setText(plateNumber);
        dateText.setText(selectedDate);
        // The loading dialog shown by this request is hidden when onReceiverNotify gets the result
        // or an error code of 3 or 4.
        requestTrackDetail(selectedDate);
    }

    public void requestTrackDetail(String date) {
        showDialog();
        trackLogic.queryTrackDetail(multiAction(Actions.TrackQuery.ACTION_TRACK_DETAIL), plateNumber, date);
    }

    /**
     * Asks for the newest track of plateNumber without a date; renderTrack then sets dateText from
     * the returned track's start time.
     */
    public void requestTrack() {
        showDialog();
        trackLogic.queryNewestTrackDetail(multiAction(Actions.TrackQuery.ACTION_TRACK_DETAIL), plateNumber);
    }

    private void showDatePicker(View v) {
        new SingleCalendarDialogs.SingleCalendarBuilder(this, plateNumber).setCallback(new ActivitySimpleCallBack<SelectItemBean>() {
            @Override
            public void onCallBack(SelectItemBean data) {
                // selectList holds the same object that is reformatted below, so CashierActivity
                // receives the dot-separated date rather than the dash-separated one from the
                // picker.
                ArrayList<SelectItemBean> selectList = new ArrayList<>();
                selectList.add(data);
                // A bought date is loaded directly; otherwise the plate and date go to
                // CashierActivity for purchase.
                if (data.isHasBuy()) {
                    requestTrackDetail(data.getDate());
                } else {
                    data.setDate(TimeUtil.formatTime(TimeUtil.parseTime(data.getDate(), "yyyy-MM-dd"), "yyyy.MM.dd"));
                    startActivity(new Intent(ATTrackMap.this, CashierActivity.class).putExtra("truckPlateNumber", plateNumber).putExtra("selectedDate", selectList));
                }
            }
        }).show();
    }

    public void renderTrack() {
        // A null bean or an empty track array only shows a no-data toast and leaves whatever is
        // already drawn.
        if (trackBean != null && StringUtil.isListValidate(trackBean.getTrackArray())) {
            parkCountText.setText(String.valueOf(trackBean.getParkSize()));
            startCityText.setText(trackBean.startCity());
            startAddressText.setText(trackBean.getOrigin());
            endCityText.setText(trackBean.endCity());
            endAddressText.setText(trackBean.getDestination());
            mileageText.setText(trackBean.getTravelDistance());
            speedText.setText(trackBean.getHourSpeed());
            durationText.setText(trackBean.getDuration());
            routeDistanceText.setText(trackBean.getMileage());
            long parseTime = TimeUtil.parseTime(trackBean.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            dateText.setText(TimeUtil.formatTime(parseTime, "yyyy-MM-dd"));
            // Closing the park panel first also removes the park markers, so stops from the
            // previous track are not left on the map.
            closeParkView.performClick();
            bottomLayout.setVisibility(View.VISIBLE);
            if (trackLine != null) {
                trackLine.remove();
                trackLine = null;
            }
            if (StringUtil.isListValidate(parkMarkers)) {
                for (int i = 0; i < parkMarkers.size(); i++) {
                    parkMarkers.get(i).remove();
                }
                parkMarkers = null;
            }

            if (trackMarkers != null && !trackMarkers.isEmpty()) {
                for (int i = 0; i < trackMarkers.size(); i++) {
                    trackMarkers.get(i).remove();
                }
            }
            // Start and end are cleared here and reassigned from the new points below.
            startLatLng = endLatLng = null;
            trackMarkers = new ArrayList<>();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            List<LatLng> latLngs = new ArrayList<>();
            if (StringUtil.isListValidate(trackBean.getTrackArray())) {
                for (int i = 0; i < trackBean.getTrackArray().size(); i++) {
                    TrackBean.TrackArrayDTO item = trackBean.getTrackArray().get(i);
                    LatLng latLng = new LatLng(item.getLat(), item.getLon());
                    latLngs.add(latLng);
                    builder.include(latLng);
                    // The first and last points get the start and end markers. With a single
                    // point, both checks match, so two markers sit on it and startLatLng equals
                    // endLatLng.
                    if (i == 0) {
                        startLatLng = latLng;
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ser_start_marker);
                        MarkerOptions options = new MarkerOptions()
                                .position(latLng)
                                .anchor(0.5f, 0.5f)
                                .icon(icon)
                                .infoWindowEnable(false);
                        trackMarkers.add(tencentMap.addMarker(options));
                    }
                    if (i == trackBean.getTrackArray().size() - 1) {
                        endLatLng = latLng;
                        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ser_end_marker);
                        MarkerOptions options = new MarkerOptions()
                                .position(latLng)
                                .anchor(0.5f, 0.5f)
                                .icon(icon)
                                .infoWindowEnable(false);
                        trackMarkers.add(tencentMap.addMarker(options));
                    }
                }
            }

            // The line is 5dp wide, and the camera fits the bounds of all points with 20dp of
            // padding.
            trackLine = tencentMap.addPolyline(new PolylineOptions()
                    .addAll(latLngs)
                    .width(DensityUtils.dp2px(ATTrackMap.this, 5))
                    .color(Color.parseColor("#2867E8")));
            tencentMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DensityUtils.dp2px(ATTrackMap.this, 20)));
            // The distance shown is from the current location to the start of the track.
            showDistanceFromCurrent(startLatLng, distanceText);
        } else {
            toast("当前日期无数据");
        }
    }

    /**
     * Uses only the cached last location; if it or latLng is null, the placeholder text is shown.
     * Example: a distance of 12345 becomes 12.345 before StringUtil.formatMoney.
     */
    public void showDistanceFromCurrent(LatLng latLng, TextView view) {
        LocationBean bean = LocationUtils.getLastLocation();
        if (bean == null || latLng == null) {
            view.setText("暂无位置信息");
        } else {
            float distance = NavUtils.calculateLineDistance(latLng.latitude, latLng.longitude, bean.getLat(), bean.getLon());
            view.setText(StringUtil.formatMoney(distance / 1000));
        }
    }

    @Override
    public void onStart() {
        // Each lifecycle callback is forwarded to mapView before the superclass call, because the
        // map view must receive its host's lifecycle events.
        mapView.onStart();
        super.onStart();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        mapView.onRestart();
        super.onRestart();
    }
}
