package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.internal.module.batch.capture.TrackedObject;
import com.belritra.datacapture.barcode.pick.capture.BarcodePickState;

/**
 * Resolves a tracked object's move between two pick states into overlay draw data.
 */
public interface PickStateResolver {

    OverlayDrawData resolvePickState(TrackedObject object, BarcodePickState from,
                              BarcodePickState to);

    /**
     * An interface field is implicitly static and final, so this is a constant set to 0 when the
     * interface initializes.
     */
    int initialValue = beginInitialValue();

    public static int beginInitialValue() {
        return 0;
    }
}
