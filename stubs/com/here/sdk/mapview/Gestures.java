// Stand-in for the unserved HERE maps SDK: the view's touch gestures; a tap is reported at its point.
package com.here.sdk.mapview;

import com.here.sdk.core.Point2D;

public final class Gestures {
    public interface TapListener {
        void onTap(Point2D origin);
    }

    TapListener tapListener;

    public void setTapListener(TapListener tapListener) {
        this.tapListener = tapListener;
    }
}
