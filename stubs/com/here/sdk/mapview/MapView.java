// Stand-in for the unserved HERE maps SDK: a view that places the scene's markers by the camera (a flat
// projection around the camera's centre) and draws them, with no map tiles under them; a tap is handed
// to the gestures' listener, and a pick finds the markers whose picture covers a point.
package com.here.sdk.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.Point2D;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    static final double METERS_PER_DEGREE = 111_320.0;

    public interface PickMapItemsCallback {
        void onPickMapItems(PickMapItemsResult result);
    }

    private final MapScene mapScene = new MapScene(this);
    private final MapCamera camera = new MapCamera(this);
    private final Gestures gestures = new Gestures();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public MapScene getMapScene() {
        return mapScene;
    }

    public MapCamera getCamera() {
        return camera;
    }

    public Gestures getGestures() {
        return gestures;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("mapview.lat")) {
            camera.target = new GeoCoordinates(savedInstanceState.getDouble("mapview.lat"), savedInstanceState.getDouble("mapview.lng"));
            camera.metersPerPixel = savedInstanceState.getDouble("mapview.scale");
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("mapview.lat", camera.target.latitude);
        outState.putDouble("mapview.lng", camera.target.longitude);
        outState.putDouble("mapview.scale", camera.metersPerPixel);
    }

    /** Where a point of the earth falls on this view. */
    public Point2D geoToViewCoordinates(GeoCoordinates point) {
        GeoCoordinates centre = camera.target;
        // The projection ignores the camera's bearing and tilt, which the real SDK applies to the
        // view.
        double x = (point.longitude - centre.longitude) * METERS_PER_DEGREE * Math.cos(Math.toRadians(centre.latitude)) / camera.metersPerPixel;
        double y = (centre.latitude - point.latitude) * METERS_PER_DEGREE / camera.metersPerPixel;
        return new Point2D(getWidth() / 2.0 + x, getHeight() / 2.0 + y);
    }

    private boolean covers(MapMarker marker, Point2D point, float radius) {
        Point2D at = geoToViewCoordinates(marker.coordinates);
        double half = marker.image != null && marker.image.bitmap != null ? marker.image.bitmap.getWidth() / 2.0 : 0;
        return Math.abs(at.x - point.x) <= half + radius && Math.abs(at.y - point.y) <= half + radius;
    }

    public void pickMapItems(Point2D point, float radius, PickMapItemsCallback callback) {
        List<MapMarkerCluster.Grouping> groups = new ArrayList<>();
        for (MapMarkerCluster cluster : mapScene.clusters) {
            List<MapMarker> hit = new ArrayList<>();
            for (MapMarker marker : cluster.markers) if (covers(marker, point, radius)) hit.add(marker);
            if (!hit.isEmpty()) groups.add(new MapMarkerCluster.Grouping(cluster, hit));
        }
        List<MapMarker> markers = new ArrayList<>();
        for (MapMarker marker : mapScene.markers) if (covers(marker, point, radius)) markers.add(marker);
        callback.onPickMapItems(new PickMapItemsResult(groups, markers));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every lift of a finger is reported as a tap, even at the end of a drag, since this stub
        // has no panning or pinching; the real SDK's view pans and zooms on those gestures.
        if (event.getAction() == MotionEvent.ACTION_UP && gestures.tapListener != null) {
            gestures.tapListener.onTap(new Point2D(event.getX(), event.getY()));
            performClick();
            return true;
        }
        return super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void drawMarker(Canvas canvas, MapMarker marker) {
        if (marker.image == null || marker.image.bitmap == null) return;
        Point2D at = geoToViewCoordinates(marker.coordinates);
        canvas.drawBitmap(marker.image.bitmap, (float) at.x - marker.image.bitmap.getWidth() / 2f, (float) at.y - marker.image.bitmap.getHeight() / 2f, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MapMarker marker : mapScene.markers) drawMarker(canvas, marker);
        // A cluster is always drawn as one counted picture at the mean screen position of all its
        // markers, however far apart they lie, unlike the real SDK, which groups only markers that
        // lie close on screen; a one-marker cluster shows the marker itself.
        for (MapMarkerCluster cluster : mapScene.clusters) {
            if (cluster.markers.size() == 1) {
                drawMarker(canvas, cluster.markers.get(0));
            } else if (!cluster.markers.isEmpty()) {
                double x = 0, y = 0;
                for (MapMarker marker : cluster.markers) {
                    Point2D at = geoToViewCoordinates(marker.coordinates);
                    x += at.x;
                    y += at.y;
                }
                x /= cluster.markers.size();
                y /= cluster.markers.size();
                if (cluster.imageStyle.image != null && cluster.imageStyle.image.bitmap != null) {
                    canvas.drawBitmap(cluster.imageStyle.image.bitmap, (float) x - cluster.imageStyle.image.bitmap.getWidth() / 2f, (float) y - cluster.imageStyle.image.bitmap.getHeight() / 2f, paint);
                }
                paint.setColor(cluster.counterStyle.textColor.toArgb());
                paint.setTextSize((float) cluster.counterStyle.fontSize);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(cluster.counterStyle.textFor(cluster.markers.size()), (float) x, (float) y + (float) cluster.counterStyle.fontSize / 3, paint);
            }
        }
    }
}
