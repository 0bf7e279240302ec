/*
 * Draws one driving route on a map. The constructor only stores the route, the endpoints and the
 * through points, and nothing appears until addToMap is called. addToMap first removes whatever it
 * drew before, then adds a polyline and markers and keeps their handles in polyline and markers,
 * so removeFromMap can take them off again. routePoints supplies the coordinates for both drawing
 * and zoomToSpan. The two visibility setters redraw at once only while markers are on the map.
 */
package overlay;

import android.content.Context;

import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：在腾讯地图上画出一条路线，起终点和途经点各加一个标记
 */
public class DrivingRouteOverlay {

    private static final int ROUTE_COLOR = 0xFF2867E8;
    /**
     * Padding passed with the bounds to newLatLngBounds when zoomToSpan moves the camera.
     */
    private static final int ZOOM_PADDING = 100;

    private final Context context;
    private final TencentMap map;
    private final DrivingResultObject.Route route;
    private final LatLng startPoint;
    private final LatLng endPoint;
    private final List<LatLng> throughPoints;

    /**
     * Read only inside addToMap, so a new width shows on the next addToMap and not at once.
     */
    private float routeWidth = 18f;
    private boolean nodeIconVisible = true;
    private boolean throughPointVisible = true;

    /**
     * Handles to what is currently drawn. removeFromMap clears them, and addToMap fills them
     * again.
     */
    private Polyline polyline;
    private final List<Marker> markers = new ArrayList<>();

    public DrivingRouteOverlay(Context context, TencentMap map, DrivingResultObject.Route route,
                               LatLng startPoint, LatLng endPoint, List<LatLng> throughPoints) {
        this.context = context;
        this.map = map;
        this.route = route;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.throughPoints = throughPoints;
    }

    public void setRouteWidth(float width) {
        // Zero or negative widths are ignored, and the previous width stays.
        if (width > 0) {
            routeWidth = width;
        }
    }

    /**
     * 是否显示路线上的节点（起终点）标记
     */
    public void setNodeIconVisible(boolean visible) {
        nodeIconVisible = visible;
        // The check looks at markers, not at the polyline. If both toggles were false when
        // addToMap ran, only the line was drawn and markers is empty. Turning node icons on then
        // redraws nothing until addToMap is called again.
        if (!markers.isEmpty()) {
            addToMap();
        }
    }

    /**
     * 是否显示途经点标记
     */
    public void setThroughPointVisible(boolean visible) {
        throughPointVisible = visible;
        if (!markers.isEmpty()) {
            addToMap();
        }
    }

    /**
     * 把路线画到地图上，已画过的先移除
     */
    public void addToMap() {
        // Removing first keeps repeated calls from stacking duplicate lines and markers on the
        // map.
        removeFromMap();
        if (map == null) {
            return;
        }
        List<LatLng> points = routePoints();
        // A line needs at least two points. With only one known point, only markers are drawn.
        if (points.size() >= 2) {
            polyline = map.addPolyline(new PolylineOptions().addAll(points).width(routeWidth).color(ROUTE_COLOR));
        }
        // Start and end markers depend on nodeIconVisible, and through-point markers on
        // throughPointVisible. addMarker skips null positions.
        if (nodeIconVisible) {
            addMarker(startPoint, "起点");
            addMarker(endPoint, "终点");
        }
        if (throughPointVisible && throughPoints != null) {
            for (LatLng p : throughPoints) {
                addMarker(p, "途经点");
            }
        }
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        // Every marker is removed before the list is cleared, so no handle is lost while its
        // marker is still on the map.
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 移动视角，让整条路线都在地图里
     */
    public void zoomToSpan() {
        if (map == null) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // any stays false when there is no point at all, and then the camera is not moved with an
        // empty builder.
        boolean any = false;
        // In the fallback case the route points already contain the start, end and through points.
        // Adding them again does not change the bounds.
        for (LatLng p : routePoints()) {
            builder.include(p);
            any = true;
        }
        if (startPoint != null) {
            builder.include(startPoint);
            any = true;
        }
        if (endPoint != null) {
            builder.include(endPoint);
            any = true;
        }
        if (throughPoints != null) {
            for (LatLng p : throughPoints) {
                if (p != null) {
                    builder.include(p);
                    any = true;
                }
            }
        }
        if (any) {
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), ZOOM_PADDING));
        }
    }

    /**
     * 路线坐标；结果里没有坐标时用起点到终点的直线
     */
    private List<LatLng> routePoints() {
        List<LatLng> points = new ArrayList<>();
        // Null coordinates inside the route's polyline are dropped.
        if (route != null && route.polyline != null) {
            for (LatLng p : route.polyline) {
                if (p != null) {
                    points.add(p);
                }
            }
        }
        // Fallback path when the route gives no usable coordinates. With start A, through points
        // [B, null] and end C, the points are [A, B, C], a straight-segment path in travel order.
        if (points.isEmpty()) {
            if (startPoint != null) {
                points.add(startPoint);
            }
            if (throughPoints != null) {
                for (LatLng p : throughPoints) {
                    if (p != null) {
                        points.add(p);
                    }
                }
            }
            if (endPoint != null) {
                points.add(endPoint);
            }
        }
        return points;
    }

    private void addMarker(LatLng position, String title) {
        if (position == null) {
            return;
        }
        // map is non-null here, because addMarker is called only from addToMap after its null
        // check. A null result from the map is not kept.
        Marker marker = map.addMarker(new MarkerOptions().position(position).title(title));
        if (marker != null) {
            markers.add(marker);
        }
    }
}
