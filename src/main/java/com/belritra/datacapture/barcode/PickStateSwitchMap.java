/*
 * Maps BarcodePickState ordinals to case numbers: IGNORE 1, UNKNOWN 2, TO_PICK 3 and PICKED 4.
 * States without an entry read 0.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.pick.capture.BarcodePickState;

public abstract class PickStateSwitchMap {
    public static final int[] $SwitchMap$com$belritra$datacapture$barcode$pick$capture$BarcodePickState;

    static {
        int[] switchMap = new int[BarcodePickState.values().length];
        // Entries are tried one at a time, so a state absent at run time leaves only its own slot
        // 0.
        try {
            switchMap[BarcodePickState.IGNORE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[BarcodePickState.UNKNOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[BarcodePickState.TO_PICK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[BarcodePickState.PICKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$barcode$pick$capture$BarcodePickState = switchMap;
    }
}
