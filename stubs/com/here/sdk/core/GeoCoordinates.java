// Stand-in for the unserved HERE maps SDK: a point on the earth in degrees.
package com.here.sdk.core;

public final class GeoCoordinates {
    public final double latitude;
    public final double longitude;

    public GeoCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
