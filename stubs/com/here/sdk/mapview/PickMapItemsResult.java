// Stand-in for the unserved HERE maps SDK: the markers found around a point of the view.
package com.here.sdk.mapview;

import java.util.Collections;
import java.util.List;

public final class PickMapItemsResult {
    private final List<MapMarkerCluster.Grouping> clusteredMarkers;
    private final List<MapMarker> markers;

    PickMapItemsResult(List<MapMarkerCluster.Grouping> clusteredMarkers, List<MapMarker> markers) {
        this.clusteredMarkers = Collections.unmodifiableList(clusteredMarkers);
        this.markers = Collections.unmodifiableList(markers);
    }

    public List<MapMarkerCluster.Grouping> getClusteredMarkers() {
        return clusteredMarkers;
    }

    public List<MapMarker> getMarkers() {
        return markers;
    }
}
