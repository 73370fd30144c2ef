package com.belritra.datacapture.barcode;

/** The layout mode. */
public enum LayoutMode {
    /** Layout mode fixed. */
    FIXED,
    /** Layout mode floating. */
    FLOATING

}
