// Stand-in for the unserved HERE maps SDK: a camera bearing and tilt, in degrees.
package com.here.sdk.core;

public final class GeoOrientationUpdate {
    public final Double bearing;
    public final Double tilt;

    public GeoOrientationUpdate(Double bearing, Double tilt) {
        this.bearing = bearing;
        this.tilt = tilt;
    }
}
