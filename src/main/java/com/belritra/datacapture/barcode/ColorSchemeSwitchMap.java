/*
 * Maps NativeBarcodeCountBasicOverlayColorScheme ordinals to 1 for DEFAULT and 2 for ACCESSIBLE,
 * and any other scheme keeps 0.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.count.internal.module.capture.NativeBarcodeCountBasicOverlayColorScheme;

public abstract class ColorSchemeSwitchMap {
    public static final int[] $SwitchMap$com$belritra$datacapture$barcode$count$internal$module$capture$NativeBarcodeCountBasicOverlayColorScheme;

    static {
        int[] switchMap = new int[NativeBarcodeCountBasicOverlayColorScheme.values().length];
        try {
            // Each assignment is caught separately, so a scheme missing at run time leaves its
            // slot 0 without stopping the other entry.
            switchMap[NativeBarcodeCountBasicOverlayColorScheme.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[NativeBarcodeCountBasicOverlayColorScheme.ACCESSIBLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$barcode$count$internal$module$capture$NativeBarcodeCountBasicOverlayColorScheme = switchMap;
    }
}
