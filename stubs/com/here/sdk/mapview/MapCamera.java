// Stand-in for the unserved HERE maps SDK: where the view looks: a centre and a scale in metres per pixel.
// A box is framed with a tenth of margin on each side; a distance is framed across the view's width.
package com.here.sdk.mapview;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoOrientationUpdate;

public final class MapCamera {
    private final MapView view;
    GeoCoordinates target = new GeoCoordinates(0, 0);
    double metersPerPixel = 1000;
    double bearing;
    double tilt;

    MapCamera(MapView view) {
        this.view = view;
    }

    public GeoCoordinates getTarget() {
        return target;
    }

    public void lookAt(GeoCoordinates target) {
        this.target = target;
        view.invalidate();
    }

    public void lookAt(GeoCoordinates target, MapMeasure distance) {
        metersPerPixel = distance.value / Math.max(1, view.getWidth());
        lookAt(target);
    }

    public void lookAt(GeoBox box, GeoOrientationUpdate orientation) {
        if (orientation.bearing != null) bearing = orientation.bearing;
        if (orientation.tilt != null) tilt = orientation.tilt;
        GeoCoordinates sw = box.southWestCorner;
        GeoCoordinates ne = box.northEastCorner;
        GeoCoordinates centre = new GeoCoordinates((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double widthMeters = (ne.longitude - sw.longitude) * MapView.METERS_PER_DEGREE * Math.cos(Math.toRadians(centre.latitude));
        double heightMeters = (ne.latitude - sw.latitude) * MapView.METERS_PER_DEGREE;
        double scale = Math.max(widthMeters / Math.max(1, view.getWidth()), heightMeters / Math.max(1, view.getHeight())) * 1.2;
        if (scale > 0) metersPerPixel = scale;
        lookAt(centre);
    }
}
