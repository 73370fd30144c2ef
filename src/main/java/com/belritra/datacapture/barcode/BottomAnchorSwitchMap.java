/*
 * Maps Anchor ordinals to 1 for BOTTOM_LEFT and 2 for BOTTOM_RIGHT, and every other anchor reads
 * 0. A switch can therefore test only the bottom corners.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.core.common.geometry.Anchor;

public abstract class BottomAnchorSwitchMap {
    public static final int[] $SwitchMap$com$belritra$datacapture$core$common$geometry$Anchor;

    static {
        int[] switchMap = new int[Anchor.values().length];
        // A constant missing at run time is caught per entry, and its slot stays 0.
        try {
            switchMap[Anchor.BOTTOM_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[Anchor.BOTTOM_RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$core$common$geometry$Anchor = switchMap;
    }
}
