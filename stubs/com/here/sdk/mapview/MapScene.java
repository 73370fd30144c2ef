// Stand-in for the unserved HERE maps SDK: what the view shows: markers and clusters. Loading a scheme
// always succeeds, since the stand-in draws no map tiles.
package com.here.sdk.mapview;

import java.util.ArrayList;
import java.util.List;

public final class MapScene {
    public interface LoadSceneCallback {
        void onLoadScene(MapError error);
    }

    private final MapView view;
    final List<MapMarker> markers = new ArrayList<>();
    final List<MapMarkerCluster> clusters = new ArrayList<>();
    MapScheme scheme;

    MapScene(MapView view) {
        this.view = view;
    }

    public void loadScene(MapScheme scheme, LoadSceneCallback callback) {
        this.scheme = scheme;
        view.invalidate();
        if (callback != null) callback.onLoadScene(null);
    }

    public void addMapMarker(MapMarker marker) {
        markers.add(marker);
        view.invalidate();
    }

    public void removeMapMarkers(List<MapMarker> toRemove) {
        markers.removeAll(toRemove);
        view.invalidate();
    }

    public void addMapMarkerCluster(MapMarkerCluster cluster) {
        clusters.add(cluster);
        view.invalidate();
    }

    public void removeMapMarkerCluster(MapMarkerCluster cluster) {
        clusters.remove(cluster);
        view.invalidate();
    }
}
