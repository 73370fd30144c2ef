/*
 * Builds two static tables at class load, each indexed by enum ordinal. The first maps
 * ScreenSizeCategory to a case number: SMALL is 1, MID is 2 and LARGE is 3. The second maps seven
 * Anchor constants to 1 through 7. Slots for unlisted constants stay 0.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.find.ui.ScreenSizeCategory;
import com.belritra.datacapture.core.common.geometry.Anchor;

/** The Switch Map */
public abstract class ScreenSizeAnchorSwitchMap {
    public static final int[] $SwitchMap$com$belritra$datacapture$barcode$find$ui$ScreenSizeCategory;
    /**
     * Numbering follows the assignment order below rather than the enum's declaration order, so
     * CENTER_LEFT is 5 and BOTTOM_CENTER is 6.
     */
    public static final int[] $SwitchMap$com$belritra$datacapture$core$common$geometry$Anchor;

    static {
        // A NoSuchFieldError for a missing constant is swallowed, so its slot stays 0 and the
        // remaining entries still fill.
        int[] sizeMap = new int[ScreenSizeCategory.values().length];
        try {
            sizeMap[ScreenSizeCategory.SMALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sizeMap[ScreenSizeCategory.MID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sizeMap[ScreenSizeCategory.LARGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$barcode$find$ui$ScreenSizeCategory = sizeMap;
        // Sized to all Anchor constants. Any anchor not assigned below reads 0.
        int[] anchorMap = new int[Anchor.values().length];
        try {
            anchorMap[Anchor.TOP_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            anchorMap[Anchor.TOP_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            anchorMap[Anchor.TOP_RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            anchorMap[Anchor.BOTTOM_LEFT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // For example, CENTER_LEFT's slot holds 5.
            anchorMap[Anchor.CENTER_LEFT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            anchorMap[Anchor.BOTTOM_CENTER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            anchorMap[Anchor.BOTTOM_RIGHT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belritra$datacapture$core$common$geometry$Anchor = anchorMap;
    }
}
