/*
 * Places route graphics on a Tencent map: start and end markers, extra markers and polylines, plus
 * a camera move that frames them. The map and both end points are public fields the caller sets
 * before use, because the constructor stores only the context. Extra markers and polylines are
 * kept in lists so setVisible2, buildBounds and clearOverlays can reach them later. The start and
 * end markers live in their own fields.
 */
package com.renlevio.transport.driver.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.driver.R;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
    public Context mContext;//上下文
    public TencentMap tencentMap;//地图控制器对象
    public LatLng startLatLng;
    public LatLng endLatLng;
    public Marker startMarker;//起点
    public Marker endMarker;//终点
    public Bitmap startIconBitmap;
    public Bitmap endIconBitmap;

    public List<Marker> markers = new ArrayList<>();
    public List<Polyline> polylines = new ArrayList<>();
    public Bitmap busIconBitmap, carIconBitmap, manIconBitmap;
    public boolean visible = true;

    public RouteOverlay(Context context) {
        this.mContext = context;
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap so the map receives a
     * bitmap. A drawable with no intrinsic size makes createBitmap throw.
     */
    public BitmapDescriptor createStartIcon() {
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getMyAppContext(), R.drawable.icon_start);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public BitmapDescriptor createEndIcon() {
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getMyAppContext(), R.drawable.icon_end);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Needs tencentMap, startLatLng and endLatLng to be set. These two markers are not added to
     * the markers list, so setVisible2 does not touch them.
     */
    public void addStartEndMarkers() {
        startMarker = tencentMap.addMarker(new MarkerOptions().position(startLatLng)
                .icon(createStartIcon())
                .title("起点"));
        endMarker = tencentMap.addMarker(new MarkerOptions().position(endLatLng)
                .icon(createEndIcon())
                .title("终点"));
    }

    /**
     * Null options are ignored, and a marker is tracked only when the map returns one.
     */
    public void addMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        Marker marker = tencentMap.addMarker(options);
        if (marker != null) {
            markers.add(marker);
        }
    }

    public void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }
        Polyline polyline = tencentMap.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    /**
     * Starts from both end points, so both must be non-null, then widens the box to take in every
     * point of each tracked polyline.
     */
    public LatLngBounds buildBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startLatLng.latitude,  startLatLng.longitude));
        builder.include(new LatLng(endLatLng.latitude,  endLatLng.longitude));
        for (Polyline p : polylines) {
            List<LatLng> points = p.getPoints();
            for (LatLng pt : points) {
                builder.include(pt);
            }
        }
        return builder.build();
    }

    /**
     * Only startLatLng and the map are checked here. Any other failure while building the bounds
     * or moving the camera is caught and printed, so the camera move is skipped.
     */
    public void zoomToFit() {
        if (startLatLng == null) {
            return;
        }
        if (tencentMap == null) {
            return;
        }
        try {
            LatLngBounds bounds = buildBounds();
            // The second argument is the padding kept between the bounds and the map edges.
            tencentMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the flag and applies it only to markers already in the list. Polylines, the start and
     * end markers, and markers added later keep their own visibility.
     */
    public void setVisible2(boolean visible) {
        try {
            this.visible = visible;
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    markers.get(i).setVisible(visible);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Removes the start and end markers, the tracked markers and the polylines from the map, then
     * recycles the cached bitmaps. The lists and the marker fields still hold the removed objects
     * afterwards.
     */
    public void clearOverlays() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }

        for (Polyline line : polylines) {
            line.remove();
        }
        recycleBitmaps();
    }

    /**
     * Loaded straight from a drawable resource, unlike the start and end icons, which are drawn
     * through a canvas.
     */
    public BitmapDescriptor createBusIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_bus);
    }

    public BitmapDescriptor createCarIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_car);
    }

    public BitmapDescriptor createManIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.amap_man);
    }

    /**
     * Fixed route colours, parsed from hex text on every call.
     */
    public int getBusColor() {
        return Color.parseColor("#537edc");
    }

    public int getCarColor() {
        return Color.parseColor("#4AC89F");
    }

    public int getManColor() {
        return Color.parseColor("#6db74d");
    }

    public float getLineWidth() {
        return 18.f;
    }

    /**
     * Each field is set to null after recycling, so a second call skips it instead of recycling it
     * twice.
     */
    public final void recycleBitmaps() {
        if (startIconBitmap != null) {
            startIconBitmap.recycle();
            startIconBitmap = null;
        }
        if (endIconBitmap != null) {
            endIconBitmap.recycle();
            endIconBitmap = null;
        }

        if (busIconBitmap != null) {
            busIconBitmap.recycle();
            busIconBitmap = null;
        }
        if (carIconBitmap != null) {
            carIconBitmap.recycle();
            carIconBitmap = null;
        }
        if (manIconBitmap != null) {
            manIconBitmap.recycle();
            manIconBitmap = null;
        }
    }

}
