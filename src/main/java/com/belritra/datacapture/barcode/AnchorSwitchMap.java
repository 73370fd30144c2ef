/*
 * Builds a table from Anchor ordinals to fixed case numbers: TOP_LEFT 1, BOTTOM_LEFT 2, TOP_RIGHT
 * 3 and BOTTOM_RIGHT 4. Anchors without an entry read 0.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.core.common.geometry.Anchor;

public abstract class AnchorSwitchMap {
    public static final int[] $SwitchMap$com$belritra$datacapture$core$common$geometry$Anchor;

    static {
        int[] switchMap = new int[Anchor.values().length];
        // Each entry sits in its own try, so a constant missing at run time leaves only its slot
        // at 0 and class setup still finishes.
        try {
            switchMap[Anchor.TOP_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[Anchor.BOTTOM_LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[Anchor.TOP_RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[Anchor.BOTTOM_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$core$common$geometry$Anchor = switchMap;
    }
}
