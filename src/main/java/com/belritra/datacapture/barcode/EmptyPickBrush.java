/*
 * A stateless BarcodePickBrush exposed as the single shared EMPTY instance. Its JSON is an empty
 * string and it has no Brush.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle.BarcodePickBrush;
import com.belritra.datacapture.core.ui.style.Brush;

public final class EmptyPickBrush implements BarcodePickBrush {

    private EmptyPickBrush() {
    }

    @Override
    public final String toJson() {
        return "";
    }

    @Override
    public final Brush asBrush() {
        // Callers converting this brush must handle null.
        return null;
    }

    public static final EmptyPickBrush EMPTY = new EmptyPickBrush();
}
