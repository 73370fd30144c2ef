/*
 * Maps BarcodeCountScreenRatioForUi ordinals to 1 for SMALL, 2 for MEDIUM and 3 for LARGE, so a
 * switch on the ratio uses these fixed numbers.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.count.ui.view.BarcodeCountScreenRatioForUi;

public abstract class ScreenRatioSwitchMap {
    public static final int[] $SwitchMap$com$belritra$datacapture$barcode$count$ui$view$BarcodeCountScreenRatioForUi;

    static {
        int[] switchMap = new int[BarcodeCountScreenRatioForUi.values().length];
        // A missing constant is caught per entry, leaving that index 0.
        try {
            switchMap[BarcodeCountScreenRatioForUi.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[BarcodeCountScreenRatioForUi.MEDIUM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[BarcodeCountScreenRatioForUi.LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$barcode$count$ui$view$BarcodeCountScreenRatioForUi = switchMap;
    }
}
