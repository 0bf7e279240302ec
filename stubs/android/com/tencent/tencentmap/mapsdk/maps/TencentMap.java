// Stand-in for the Tencent map SDK's TencentMap (com.tencent.tencentmap.mapsdk.maps): the controller of the stand-in MapView.
// It keeps the camera, markers and polylines; MapView draws them on a plain background. Camera moves
// are immediate; onCameraChange is called at once and onCameraChangeFinished is posted to the main
// thread. My-location fixes come only from the app's LocationSource.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 地图控制器。
 */
public class TencentMap {

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    final List<Marker> markers = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();

    /**
     * 当前视角，默认北京、10 级
     */
    LatLng target = new LatLng(39.908823, 116.39747);
    float zoom = 10f;

    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private LocationSource locationSource;
    private boolean locationSourceActive;
    Location myLocation;

    private OnMyLocationChangeListener onMyLocationChangeListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnCameraChangeListener onCameraChangeListener;
    private OnMarkerClickListener onMarkerClickListener;
    private boolean loaded;

    TencentMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        // Tilt and bearing are always reported as 0 because the stub camera cannot tilt or rotate,
        // unlike the SDK camera.
        return new CameraPosition(new LatLng(target.latitude, target.longitude), zoom, 0f, 0f);
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update);
    }

    /**
     * 本地地图没有动画，与 moveCamera 相同
     */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        Marker marker = new Marker(options, projection, mapView);
        markers.add(marker);
        mapView.postInvalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        if (options == null) {
            return null;
        }
        Polyline polyline = new Polyline(options, mapView);
        polylines.add(polyline);
        mapView.postInvalidate();
        return polyline;
    }

    /**
     * 移除所有标记和折线
     */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
        for (Polyline polyline : new ArrayList<>(polylines)) {
            polyline.remove();
        }
        markers.clear();
        polylines.clear();
        mapView.postInvalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        // The style is only stored for getMyLocationStyle and changes no behaviour in this class,
        // whereas the SDK applies it to the my-location display.
        this.myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSourceActive && locationSource != null) {
            locationSource.deactivate();
            locationSourceActive = false;
        }
        this.locationSource = source;
        if (myLocationEnabled) {
            activateLocationSource();
        }
    }

    /**
     * 开启时激活定位源（有的话），关闭时停用定位源并去掉我的位置点
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activateLocationSource();
        } else {
            deactivateLocationSource();
            myLocation = null;
            mapView.postInvalidate();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.onMyLocationChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.onMapLoadedCallback = callback;
        if (loaded && callback != null) {
            postMapLoaded();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.onCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    private void activateLocationSource() {
        if (locationSource == null || locationSourceActive) {
            return;
        }
        locationSourceActive = true;
        locationSource.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (!locationSourceActive || location == null) {
                    return;
                }
                myLocation = location;
                mapView.postInvalidate();
                if (onMyLocationChangeListener != null) {
                    onMyLocationChangeListener.onMyLocationChange(location);
                }
            }
        });
    }

    void deactivateLocationSource() {
        if (locationSource != null && locationSourceActive) {
            locationSourceActive = false;
            locationSource.deactivate();
        }
    }

    private void applyCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        if (update.bounds != null) {
            fitBounds(update.bounds, update.padding);
        } else {
            if (update.target != null) {
                target = new LatLng(update.target.latitude, update.target.longitude);
            }
            zoom = clampZoom(update.zoom);
        }
        cameraMoved(true);
    }

    private void fitBounds(LatLngBounds bounds, int padding) {
        target = bounds.getCenter();
        double world0 = worldSize(0);
        double dx = Projection.lonToX(bounds.northeast.longitude, world0) - Projection.lonToX(bounds.southwest.longitude, world0);
        double dy = Projection.latToY(bounds.southwest.latitude, world0) - Projection.latToY(bounds.northeast.latitude, world0);
        double w = Math.max(1, viewWidth() - 2.0 * padding);
        double h = Math.max(1, viewHeight() - 2.0 * padding);
        double scale = Math.min(dx > 0 ? w / dx : Double.MAX_VALUE, dy > 0 ? h / dy : Double.MAX_VALUE);
        zoom = scale == Double.MAX_VALUE ? 16f : clampZoom((float) (Math.log(scale) / Math.log(2)));
    }

    private static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    /**
     * 视角已变化：重绘、回调 onCameraChange，finished 为 true 时再投递 onCameraChangeFinished
     */
    void cameraMoved(boolean finished) {
        mapView.postInvalidate();
        final CameraPosition position = getCameraPosition();
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(position);
        }
        if (finished) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onCameraChangeListener != null) {
                        onCameraChangeListener.onCameraChangeFinished(position);
                    }
                }
            });
        }
    }

    /**
     * 视图第一次有了尺寸时由 MapView 调用
     */
    void onMapLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (onMapLoadedCallback != null) {
            postMapLoaded();
        }
    }

    private void postMapLoaded() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onMapLoadedCallback != null) {
                    onMapLoadedCallback.onMapLoaded();
                }
            }
        });
    }

    /**
     * 点击了屏幕点 (x, y)：交给最上面的、在触摸半径内的标记
     */
    boolean onTap(float x, float y, float radius) {
        if (onMarkerClickListener == null) {
            return false;
        }
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isVisible() || marker.getPosition() == null) {
                continue;
            }
            android.graphics.Point p = projection.toScreenLocation(marker.getPosition());
            // A hit is judged only by distance from the marker's projected point, not by the
            // icon's area and anchor as in the SDK.
            if (Math.hypot(p.x - x, p.y - y) <= radius) {
                // The listener's result is returned unchanged, and no info window is shown when it
                // returns false, unlike the SDK's default.
                return onMarkerClickListener.onMarkerClick(marker);
            }
        }
        return false;
    }

    /**
     * 拖动地图 dx, dy 像素
     */
    void panBy(float dx, float dy, boolean finished) {
        android.graphics.Point center = new android.graphics.Point(
                Math.round(viewWidth() / 2f - dx), Math.round(viewHeight() / 2f - dy));
        target = projection.fromScreenLocation(center);
        cameraMoved(finished);
    }

    void pruneRemoved() {
        Iterator<Marker> mi = markers.iterator();
        while (mi.hasNext()) {
            if (mi.next().isRemoved()) {
                mi.remove();
            }
        }
        Iterator<Polyline> pi = polylines.iterator();
        while (pi.hasNext()) {
            if (pi.next().isRemoved()) {
                pi.remove();
            }
        }
    }

    /**
     * 该缩放级下整个世界的边长，像素（每级 256dp）
     */
    double worldSize(float z) {
        return 256.0 * density() * Math.pow(2, z);
    }

    private float density() {
        DisplayMetrics dm = mapView.getResources().getDisplayMetrics();
        return dm.density > 0 ? dm.density : 1f;
    }

    /**
     * 视图尚未布局时按屏幕尺寸计算
     */
    int viewWidth() {
        int w = mapView.getWidth();
        return w > 0 ? w : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    int viewHeight() {
        int h = mapView.getHeight();
        return h > 0 ? h : mapView.getResources().getDisplayMetrics().heightPixels;
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinished(CameraPosition cameraPosition);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
