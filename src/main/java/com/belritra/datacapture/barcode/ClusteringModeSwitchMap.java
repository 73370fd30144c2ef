/*
 * Maps each ClusteringMode ordinal to a fixed case number: DISABLED 1, AUTO 2, MANUAL 3 and
 * AUTO_WITH_MANUAL_CORRECTION 4.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.core.data.ClusteringMode;

public abstract class ClusteringModeSwitchMap {
    public static final int[] $SwitchMap$com$belritra$datacapture$core$data$ClusteringMode;

    static {
        int[] switchMap = new int[ClusteringMode.values().length];
        // The numbers are fixed here and indexed by ordinal, so reordering the enum keeps each
        // mode's case number. A constant absent at run time leaves 0.
        try {
            switchMap[ClusteringMode.DISABLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ClusteringMode.AUTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ClusteringMode.MANUAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[ClusteringMode.AUTO_WITH_MANUAL_CORRECTION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$core$data$ClusteringMode = switchMap;
    }
}
