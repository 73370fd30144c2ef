// Stand-in for the unserved HERE maps SDK: markers shown as one counted picture where they lie close.
package com.here.sdk.mapview;

import com.here.sdk.core.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MapMarkerCluster {

    public static final class ImageStyle {
        public final MapImage image;

        public ImageStyle(MapImage image) {
            this.image = image;
        }
    }

    public static final class CounterStyle {
        public Color textColor = new Color(0f, 0f, 0f, 1f);
        public double fontSize = 30.0;
        public int maxCountNumber = 99;
        public String aboveMaxText = "+99";

        /** The count as the cluster's picture writes it. */
        public String textFor(int count) {
            return count > maxCountNumber ? aboveMaxText : String.valueOf(count);
        }
    }

    /** Markers of one cluster found together, e.g. by a pick. */
    public static final class Grouping {
        public final MapMarkerCluster cluster;
        public final List<MapMarker> markers;

        Grouping(MapMarkerCluster cluster, List<MapMarker> markers) {
            this.cluster = cluster;
            this.markers = Collections.unmodifiableList(markers);
        }

        public List<MapMarker> getMarkers() {
            return markers;
        }
    }

    public final ImageStyle imageStyle;
    public final CounterStyle counterStyle;
    final List<MapMarker> markers = new ArrayList<>();

    public MapMarkerCluster(ImageStyle imageStyle, CounterStyle counterStyle) {
        this.imageStyle = imageStyle;
        this.counterStyle = counterStyle;
    }

    public void addMapMarker(MapMarker marker) {
        markers.add(marker);
    }

    public List<MapMarker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
