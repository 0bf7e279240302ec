/*
 * A map screen for picking a place: a pin fixed at the screen centre marks the chosen point, and
 * each time the camera settles, that centre is reverse-geocoded into the top row of the nearby
 * list and the pin does a short hop. Typing in the input box runs a paged keyword search, biased
 * toward the last known centre, into a second list that is shown only while the box holds text.
 * previousLocation is the shared state: the my-location callback and the camera callback both
 * write it, and the reverse geocode and keyword search read it. A one-off TencentSearch client
 * handles the initial forward geocode, and a lazily built geocoderSearch is shared by the other
 * requests.
 */
package com.renlevio.transport.base.ui.map;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.MyPoiItem;
import com.renlevio.transport.base.observer.SimpleTextWatcher;
import com.renlevio.transport.base.ui.map.adapter.SearchResultAdapter;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.WrapLinearLayoutManager;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

public class ATSelectLocation extends BaseActivity {

    /**
     * Obtained once from the map view in initView; every later step assumes it is non-null.
     */
    private TencentMap aMap;
    private MapView aMapView;
    private SearchParam nearByQuery;

    private SearchParam keyWordQuery;
    private RecyclerView mListView, mSearchListView;
    private SearchResultAdapter mAdapter, mSearchAdapter;
    private EditText inputView;
    private TextView mapInfoView;
    /**
     * Null until the map reports loaded; until then startJumpAnimation only logs.
     */
    private Marker screenMarker;

    private MyPoiItem firstItem;
    /**
     * Last map centre or location fix; once created it is overwritten in place rather than
     * replaced. While it is null, keyword search runs without a boundary.
     */
    private LatLng previousLocation;

    /**
     * Page size for both lists; a page shorter than this ends load-more.
     */
    private int pageCount = 10;
    /**
     * Page the nearby list requests on load-more; getLocationByPoint resets it to firstpage.
     */
    private int currentPage = 1;
    /**
     * Pages start at 1, and the load-more guards treat a counter still equal to this as "no page
     * loaded yet".
     */
    private int firstpage = 1;
    /**
     * Next page for the keyword list, set to pageNumber + 1 after each successful page; after page
     * 1 returns, it is 2.
     */
    private int mSearchCurrentPage = 1;

    /**
     * Created by whichever of keyWordPoiSearch or getLocationByPoint runs first, then shared by
     * both.
     */
    public TencentSearch geocoderSearch;

    @Override
    public int getLayoutId() {
        return R.layout.map_activity_select_location;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        inputView = (EditText) findViewById(R.id.inputView);
        aMapView = (MapView) findViewById(R.id.aMapView);
        mListView = (RecyclerView) findViewById(R.id.listView);
        mSearchListView = (RecyclerView) findViewById(R.id.searchListView);

        // The search button restarts the keyword search from page 1, as a text change does.
        findViewById(R.id.btnSearch).setOnClickListener(v -> {
            mSearchCurrentPage = firstpage;
            keyWordPoiSearch(firstpage);// 第一页

        });

        if (aMap == null) {
            aMap = aMapView.getMap();//获取地图对象
        }
        final MyLocationStyle myLocationStyle = new MyLocationStyle();
        //设置由地图SDK自动处理定位并显示当前定位位置
        final UiSettings uiSettings = aMap.getUiSettings();
        if (uiSettings != null) {
            uiSettings.setLogoScale(0.7f);
            uiSettings.setMyLocationButtonEnabled(true);
        }
        aMap.setMyLocationStyle(myLocationStyle);
        initLocationSource();
        // Each fix recentres the camera at zoom 16; that move ends in onCameraChangeFinished,
        // which refreshes the address row and the lists.
        aMap.setOnMyLocationChangeListener(new TencentMap.OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(Location location) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16f));
                // Exact equality of both coordinates returns early; otherwise the stored point is
                // created on first use and then overwritten.
                if (previousLocation != null) {
                    if(previousLocation.getLatitude()==location.getLatitude() && previousLocation.getLongitude()==location.getLongitude()) {
                        Log.d("map", "same location, skip refresh");
                        return;
                    }
                } else {
                    previousLocation = new LatLng(location.getLatitude(), location.getLongitude());
                }
                previousLocation.setLatitude(location.getLatitude());
                previousLocation.setLongitude(location.getLongitude());
            }
        });
        mAdapter = new SearchResultAdapter();
        mListView.setAdapter(mAdapter);

        mSearchAdapter = new SearchResultAdapter();
        mSearchListView.setAdapter(mSearchAdapter);

        // One divider decoration instance is shared by both lists.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, com.renlevio.transport.base.R.drawable.common_line));
        mListView.addItemDecoration(decoration);
        mListView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSearchListView.addItemDecoration(decoration);
        mSearchListView.setLayoutManager(new WrapLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MyPoiItem item = mAdapter.getItem(position);
        });
        mSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            MyPoiItem item = mSearchAdapter.getItem(position);
        });
        // Load-more fires a request only after a page has succeeded: a counter still equal to
        // firstpage means page 1 is pending or failed, and the text watcher or button handles that
        // page.
        mSearchAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mSearchCurrentPage != firstpage) {
                    keyWordPoiSearch(mSearchCurrentPage);
                }
            }
        });

        // Same guard for the nearby list; getLocationByPoint starts its first page.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (currentPage != firstpage) {
                nearByPoiSearch(currentPage);
            }
        });
        // The centre pin needs the projection of a laid-out map, so it is added only once the map
        // is loaded.
        aMap.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();
            }
        });
        aMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                // Each settled camera move, including those made by location fixes and initData,
                // records the new centre before getLocationByPoint reads it.
                if (previousLocation == null) {
                    previousLocation = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                }
                previousLocation.setLatitude(cameraPosition.target.latitude);
                previousLocation.setLongitude(cameraPosition.target.longitude);
                getLocationByPoint();
                startJumpAnimation();
            }
        });
        // Every edit clears the search list and asks for page 1 again; a blank box hides the list,
        // and keyWordPoiSearch then returns without a request.
        inputView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                super.afterTextChanged(s);
                if(StringUtil.isEmpty(inputView.getText().toString().trim())) {
                    mSearchListView.setVisibility(View.GONE);
                } else {
                    mSearchListView.setVisibility(View.VISIBLE);
                }
                mSearchAdapter.setList(null);
                mSearchCurrentPage = firstpage;
                keyWordPoiSearch(firstpage);// 第一页
            }
        });
    }

    /**
     * Pins the marker to the screen pixel of the current camera target, anchored at its middle, so
     * it stays over that spot while the map pans underneath.
     */
    private void addMarkerInScreenCenter() {
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_purple_pin);
        MarkerOptions markerOptions = new MarkerOptions();
        screenMarker = aMap.addMarker(markerOptions.anchor(0.5f, 0.5f).icon(bitmapDescriptor));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setFixingPoint(screenPosition.x, screenPosition.y);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Turns off the location layer that initLocationSource enabled, then centres on a fixed
        // city by forward geocoding at zoom 10. A null result, a non-matching type or a failure
        // leaves the camera where it is.
        aMap.setMyLocationEnabled(false);

        final Address2GeoParam address2GeoParam = new Address2GeoParam("济南").region("济南市");
        final TencentSearch tencentSearch = new TencentSearch(BaseApplication.getMyAppContext());
        tencentSearch.address2geo(address2GeoParam, new com.tencent.lbssearch.httpresponse.HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                if (baseObject == null) {
                    return;
                }
                if (baseObject instanceof Address2GeoResultObject) {
                    final Address2GeoResultObject result = (Address2GeoResultObject) baseObject;
                    if (result.result != null && result.result.latLng != null) {
                        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(result.result.latLng.latitude, result.result.latLng.longitude), 10f));
                    }
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Each lifecycle callback here is forwarded to the MapView before the superclass runs.
        aMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        aMapView.onPause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        aMapView.onRestart();
        super.onRestart();
    }

    @Override
    public void onResume() {
        aMapView.onResume();
        super.onResume();
    }

    @Override
    public void onStart() {
        aMapView.onStart();
        super.onStart();
    }

    /**
     * 定位监听.
     */
    public LocationSource.OnLocationChangedListener onLocationChangedListener;
    /**
     * On a successful fix, and only while the map holds an active listener, copies latitude,
     * longitude, accuracy and bearing into an android Location and passes it on; the map then
     * reports it through onMyLocationChange. Fixes with an error are dropped.
     */
    public TencentLocationListener locationListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
            if (error == TencentLocation.ERROR_OK && onLocationChangedListener != null) {
                Location location = new Location(tencentLocation.getProvider());
                //设置经纬度以及精度
                location.setLatitude(tencentLocation.getLatitude());
                location.setLongitude(tencentLocation.getLongitude());
                location.setAccuracy(tencentLocation.getAccuracy());
                location.setBearing(tencentLocation.getBearing());
                onLocationChangedListener.onLocationChanged(location);
            }

        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {

        }
    };

    /**
     * 激活定位监听器
     */
    public void initLocationSource() {
        // activate stores the map's listener and requests a single fresh fix on the main looper.
        // deactivate clears that listener, so a late fix is ignored by locationListener, and
        // removes the updates.
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                ATSelectLocation.this.onLocationChangedListener = onLocationChangedListener;
                TencentLocationRequest request = TencentLocationRequest.create();
                TencentLocationManager.getInstance(ATSelectLocation.this).requestSingleFreshLocation(request, locationListener, Looper.getMainLooper());
            }

            @Override
            public void deactivate() {
                ATSelectLocation.this.onLocationChangedListener = null;
                TencentLocationManager.getInstance(ATSelectLocation.this).removeUpdates(locationListener);
            }
        });
        // 是否显示定位按钮
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Makes the centre pin hop: its screen point is moved up by 125 dp and converted back to map
     * coordinates as the translate target, and the animation runs for 600 ms.
     */
    public void startJumpAnimation() {
        if (screenMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            LatLng latLng = screenMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= DensityUtils.dp2px(this, 125);
            LatLng target = aMap.getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            // The curve rises and comes back rather than ending at 1: 0 gives 0, 0.25 gives 0.5 −
            // 2·0.25² = 0.375, 0.5 peaks at 0.5, 0.75 gives 0.5 − √(0.25·0.75) ≈ 0.067, and 1
            // gives 0.5 − √(0.5·0.5) = 0. So the pin climbs about half of the 125 dp, slowing near
            // the top, then drops back to its start.
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();

        } else {
            Log.e("amap", "screenMarker is null");
        }
    }

    private void nearByPoiSearch(int pageNumber) {

    }

    /**
     * One page of places matching the input, near the map centre when it is known. Page 1
     * replaces the search list; a short page ends load-more.
     */
    private void keyWordPoiSearch(int pageNumber) {
        // The keyword is re-read from the box at call time, so a load-more uses whatever text is
        // there now.
        String keyword = inputView.getText().toString().trim();
        if (StringUtil.isEmpty(keyword)) {
            return;
        }
        // With pageCount 10, pageNumber picks which block of ten the server returns.
        keyWordQuery = new SearchParam().keyword(keyword).pageSize(pageCount).pageIndex(pageNumber);
        if (previousLocation != null) {
            // With a known centre, the search is limited to a Nearby circle of radius 50000 around
            // it, with autoExtend set.
            keyWordQuery.boundary(new SearchParam.Nearby(previousLocation, 50000).autoExtend(true));
        }
        if (geocoderSearch == null) {
            geocoderSearch = new TencentSearch(this);
        }
        geocoderSearch.search(keyWordQuery, new HttpResponseListener<SearchResultObject>() {
            @Override
            public void onSuccess(int i, SearchResultObject result) {
                // On an error the page counter is not advanced, so the next load-more asks for the
                // same page; if page 1 fails, the load-more guard blocks until a new edit or
                // button press.
                if (result == null || !result.isStatusOk()) {
                    mSearchAdapter.getLoadMoreModule().loadMoreFail();
                    return;
                }
                List<MyPoiItem> list = new ArrayList<>();
                if (StringUtil.isListValidate(result.data)) {
                    for (SearchResultObject.SearchResultData data : result.data) {
                        list.add(MyPoiItem.create(data));
                    }
                }
                // Page 1 replaces the list, dropping rows from an earlier keyword; later pages
                // append.
                if (pageNumber == firstpage) {
                    mSearchAdapter.setList(list);
                } else {
                    mSearchAdapter.addData(list);
                }
                // Advance before the end check; page 1 with 10 items gives counter 2 and
                // loadMoreComplete, while page 2 with 4 items gives counter 3 and loadMoreEnd.
                mSearchCurrentPage = pageNumber + 1;
                if (list.size() < pageCount) {
                    mSearchAdapter.getLoadMoreModule().loadMoreEnd(true);
                } else {
                    mSearchAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                mSearchAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    /**
     * Rebuilds the nearby list for previousLocation: clears it, sends a reverse geocode without
     * POIs, and starts the first nearby page without waiting for the geocode answer.
     */
    private void getLocationByPoint() {
        firstItem = null;
        mAdapter.setList(null);

        if (geocoderSearch == null) {
            geocoderSearch = new TencentSearch(this);
        }
        // geocoderSearch was just assigned above, so this return is reached only if that
        // assignment did not happen.
        if (geocoderSearch == null) {
            return;
        }
        Geo2AddressParam param = new Geo2AddressParam(previousLocation);
        param.getPoi(false);
        geocoderSearch.geo2address(param, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, Object o) {
                if (o == null) {
                    return;
                }
                // The raw listener hands back an Object, cast here to the reverse-geocode result
                // type.
                Geo2AddressResultObject result = (Geo2AddressResultObject) o;
                Geo2AddressResultObject.ReverseAddressResult reverseAddressResult = result.result;
                if (reverseAddressResult == null || reverseAddressResult.ad_info == null) {
                    return;
                }
                // The address string fills both text arguments. The codes are derived in a chain
                // through LocationUtils: adcode to city code, then city code to province code.
                firstItem = new MyPoiItem("regeo", previousLocation, reverseAddressResult.address, reverseAddressResult.address);
                firstItem.setAdCode(reverseAddressResult.ad_info.adcode);
                String cityCode = LocationUtils.getCityCodeByAdCode(reverseAddressResult.ad_info.adcode);
                firstItem.setCityCode(cityCode);
                String provinceCode = LocationUtils.getProvinceCodeByCityCode(cityCode);
                firstItem.setProvinceCode(provinceCode);
                firstItem.setProvinceName(reverseAddressResult.ad_info.province);
                // Where the city field is empty, the district name stands in as the city.
                if (StringUtil.isEmpty(reverseAddressResult.ad_info.city)) {
                    firstItem.setCityName(reverseAddressResult.ad_info.district);
                } else {
                    firstItem.setCityName(reverseAddressResult.ad_info.city);
                }
                firstItem.setAdName(reverseAddressResult.ad_info.district);
                // Load-more is kept from firing just because this single row does not fill the
                // list.
                mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
                // Index 0 keeps the address row above any nearby rows, whichever response arrives
                // first.
                mAdapter.addData(0, firstItem);
                firstItem = null;
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
            }
        });
        // This reset runs as soon as the geocode request is sent, not in its callback.
        currentPage = firstpage;// 第一页
        nearByPoiSearch(currentPage);// 第一页
    }

    @Override
    public void onReceiverNotify(int action, Object o, int extra) {

    }

    @Override
    public int[] getObserverActions() {
        // Returns an empty array, so this screen lists no observer actions.
        return new int[0];
    }
}
