package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountNotInListStatus;

/** The Switch Map */
public abstract class NotInListStatusSwitchMap {
    /**
     * Case numbers by ordinal are ACCEPTED 1, REJECTED 2 and NONE 3; unlisted statuses keep 0 and
     * match no case.
     */
    public static final int[] $SwitchMap$com$belritra$datacapture$barcode$count$internal$module$capture$NativeBarcodeCountNotInListStatus;

    static {
        int[] map = new int[NativeBarcodeCountNotInListStatus.values().length];
        // Separate guards let a constant missing at runtime skip only its own slot.
        try {
            map[NativeBarcodeCountNotInListStatus.ACCEPTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[NativeBarcodeCountNotInListStatus.REJECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[NativeBarcodeCountNotInListStatus.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$barcode$count$internal$module$capture$NativeBarcodeCountNotInListStatus = map;
    }
}
