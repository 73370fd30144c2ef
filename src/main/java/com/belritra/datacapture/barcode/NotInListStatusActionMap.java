/*
 * Maps NativeBarcodeCountNotInListStatus ordinals to ACCEPTED 1, REJECTED 2 and NONE 3. The
 * two-entry table in CountSwitchMaps leaves NONE at 0 instead.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountNotInListStatus;

public abstract class NotInListStatusActionMap {
    public static final int[] $SwitchMap$com$belritra$datacapture$barcode$count$internal$module$capture$NativeBarcodeCountNotInListStatus;

    static {
        int[] switchMap = new int[NativeBarcodeCountNotInListStatus.values().length];
        // Each entry is caught on its own, so a status missing at run time leaves only its slot 0.
        try {
            switchMap[NativeBarcodeCountNotInListStatus.ACCEPTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[NativeBarcodeCountNotInListStatus.REJECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[NativeBarcodeCountNotInListStatus.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$barcode$count$internal$module$capture$NativeBarcodeCountNotInListStatus = switchMap;
    }
}
