// Stand-in for the unserved HERE maps SDK: how far the camera frames, e.g. a distance in metres.
package com.here.sdk.mapview;

public final class MapMeasure {
    public enum Kind { DISTANCE_IN_METERS }

    public final Kind kind;
    public final double value;

    public MapMeasure(Kind kind, double value) {
        this.kind = kind;
        this.value = value;
    }
}
