// Stand-in for the Tencent map SDK's MapView (com.tencent.tencentmap.mapsdk.maps): a plain FrameLayout that draws a
// neutral map-coloured background with a grid that moves with the camera, polylines, markers as dots and the
// my-location point. Dragging pans the map; a tap near a marker goes to the marker click listener.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private static final int LAND_COLOR = 0xFFF1EEE8;
    private static final int GRID_COLOR = 0xFFE2DDD3;
    private static final int MARKER_COLOR = 0xFFE8483D;
    private static final int MY_LOCATION_COLOR = 0xFF2867E8;

    private final TencentMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        map = new TencentMap(this);
    }

    public TencentMap getMap() {
        return map;
    }

    /**
     * This and the other lifecycle methods are empty here. In the real MapView, these calls start,
     * pause and resume its rendering engine, which this view does not have.
     */
    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * 停用定位源，清掉覆盖物
     */
    public void onDestroy() {
        destroyed = true;
        map.deactivateLocationSource();
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && !destroyed) {
            map.onMapLoaded();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(LAND_COLOR);
        drawGrid(canvas, density);
        map.pruneRemoved();
        Projection projection = map.getProjection();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline polyline : new ArrayList<>(map.polylines)) {
            List<LatLng> points = polyline.getPoints();
            if (!polyline.isVisible() || points.size() < 2) {
                continue;
            }
            path.reset();
            for (int i = 0; i < points.size(); i++) {
                Point p = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        if (map.myLocation != null) {
            Point p = projection.toScreenLocation(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            drawDot(canvas, p, 7 * density, MY_LOCATION_COLOR, density);
        }
        for (Marker marker : new ArrayList<>(map.markers)) {
            LatLng position = marker.getPosition();
            if (!marker.isVisible() || position == null) {
                continue;
            }
            drawDot(canvas, projection.toScreenLocation(position), 6 * density, MARKER_COLOR, density);
        }
    }

    private void drawGrid(Canvas canvas, float density) {
        float step = 64 * density;
        Point origin = map.getProjection().toScreenLocation(map.target);
        // 网格锚定在世界坐标上，拖动时随地图移动
        double world = map.worldSize(map.zoom);
        double cx = Projection.lonToX(map.target.longitude, world);
        double cy = Projection.latToY(map.target.latitude, world);
        float offX = (float) (origin.x - (cx % step));
        float offY = (float) (origin.y - (cy % step));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(GRID_COLOR);
        for (float x = offX % step; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = offY % step; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

    private void drawDot(Canvas canvas, Point p, float radius, int color, float density) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(p.x, p.y, radius + 2 * density, paint);
        paint.setColor(color);
        canvas.drawCircle(p.x, p.y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchSlop = 8 * getResources().getDisplayMetrics().density;
        // Only a one-finger drag (pan) and a tap are handled. There is no pinch or double-tap
        // zoom, both of which the real map supports by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY, false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY, true);
                } else if (!map.onTap(event.getX(), event.getY(), 3 * touchSlop)) {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.panBy(0, 0, true);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
