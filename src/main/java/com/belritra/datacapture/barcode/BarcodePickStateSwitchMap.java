/*
 * Maps each BarcodePickState constant's ordinal to a fixed case number, from 1 to 4, in a static
 * table filled once at class load.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.pick.capture.BarcodePickState;

/** The Switch Map */
public abstract class BarcodePickStateSwitchMap {
    /**
     * This array is indexed by ordinal(). Slots for constants not assigned below hold 0.
     */
    public static final int[] $SwitchMap$com$belritra$datacapture$barcode$pick$capture$BarcodePickState;

    static {
        int[] map = new int[BarcodePickState.values().length];
        // If a constant is absent at run time, the NoSuchFieldError is swallowed, so that slot
        // stays 0 and the remaining entries still fill. For example, PICKED's slot holds 4.
        try {
            map[BarcodePickState.IGNORE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[BarcodePickState.UNKNOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[BarcodePickState.TO_PICK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[BarcodePickState.PICKED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$barcode$pick$capture$BarcodePickState = map;
    }
}
