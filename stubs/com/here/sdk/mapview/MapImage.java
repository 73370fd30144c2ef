// Stand-in for the unserved HERE maps SDK: the picture of a marker.
package com.here.sdk.mapview;

import android.graphics.Bitmap;

public final class MapImage {
    public final Bitmap bitmap;

    MapImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
