package com.belritra.datacapture.barcode;

import android.widget.RelativeLayout;

/** Internal. Interface representing an overlay view */
public interface OverlayView {

    /**
     * Attached to the layout
     * @param barcodesLayout  RelativeLayout layout.
     */
    void attachToLayout(RelativeLayout barcodesLayout);

    /** Detach from layout */
    void detach();
}
