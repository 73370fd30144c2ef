/*
 * Maps CameraPosition ordinals to case numbers: USER_FACING maps to 1 and WORLD_FACING maps to 2.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.core.source.CameraPosition;

/** The Switch Map */
public abstract class CameraPositionSwitchMap {
    public static final int[] $SwitchMap$com$belritra$datacapture$core$source$CameraPosition;

    static {
        // Sized to every CameraPosition constant, so any other position keeps 0.
        int[] map = new int[CameraPosition.values().length];
        try {
            map[CameraPosition.USER_FACING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[CameraPosition.WORLD_FACING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$core$source$CameraPosition = map;
    }
}
