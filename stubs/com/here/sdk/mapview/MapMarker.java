// Stand-in for the unserved HERE maps SDK: a picture placed at a point of the map, with metadata.
package com.here.sdk.mapview;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.Metadata;

public final class MapMarker {
    public final GeoCoordinates coordinates;
    public final MapImage image;
    private Metadata metadata;

    public MapMarker(GeoCoordinates coordinates, MapImage image) {
        this.coordinates = coordinates;
        this.image = image;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }
}
