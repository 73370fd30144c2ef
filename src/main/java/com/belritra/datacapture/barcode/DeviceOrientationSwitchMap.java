/*
 * Maps DeviceOrientation ordinals to case numbers: PORTRAIT_UPSIDE_DOWN 1, PORTRAIT 2,
 * LANDSCAPE_RIGHT 3 and LANDSCAPE_LEFT 4. Any other orientation reads 0.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.core.ui.orientation.DeviceOrientation;

public abstract class DeviceOrientationSwitchMap {
    public static final int[] $SwitchMap$com$belritra$datacapture$core$ui$orientation$DeviceOrientation;

    static {
        int[] switchMap = new int[DeviceOrientation.values().length];
        // Each entry is set in its own try, so an orientation missing at run time leaves only its
        // own slot 0 and the rest still load.
        try {
            switchMap[DeviceOrientation.PORTRAIT_UPSIDE_DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceOrientation.PORTRAIT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceOrientation.LANDSCAPE_RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[DeviceOrientation.LANDSCAPE_LEFT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$core$ui$orientation$DeviceOrientation = switchMap;
    }
}
