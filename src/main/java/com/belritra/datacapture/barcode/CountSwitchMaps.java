package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountNotInListStatus;

public abstract class CountSwitchMaps {
    public static final int[] $SwitchMap$com$belritra$datacapture$barcode$count$internal$module$capture$NativeBarcodeCountNotInListStatus;

    static {
        // The array is sized from values().length, so every status ordinal is a valid index. A
        // status with no entry here, such as NONE, reads 0 and matches neither case.
        int[] switchMap = new int[NativeBarcodeCountNotInListStatus.values().length];
        try {
            switchMap[NativeBarcodeCountNotInListStatus.ACCEPTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[NativeBarcodeCountNotInListStatus.REJECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The table is published only after both entries have been tried, and static setup ends
        // before any other class can read it.
        $SwitchMap$com$belritra$datacapture$barcode$count$internal$module$capture$NativeBarcodeCountNotInListStatus = switchMap;
        int[] listStatusMap = new int[ListStatus.values().length];
        try {
            listStatusMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            listStatusMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            listStatusMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        int[] scanStatusMap = new int[BarcodeScanStatus.values().length];
        try {
            scanStatusMap[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            scanStatusMap[2] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            scanStatusMap[3] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
