/*
 * Maps CameraPosition ordinals to case numbers. USER_FACING is 1 and every other position stays 0,
 * so a switch can single out the user-facing camera.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.core.source.CameraPosition;

public abstract class CameraPositionSwitchMap2 {
    public static final int[] $SwitchMap$com$belritra$datacapture$core$source$CameraPosition;

    static {
        int[] switchMap = new int[CameraPosition.values().length];
        try {
            switchMap[CameraPosition.USER_FACING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$core$source$CameraPosition = switchMap;
    }
}
