/*
 * Geometry helpers for rectangles given as an origin plus a size: a shared unit rectangle, and an
 * edge-by-edge test of whether one rectangle fits inside another.
 */
package com.belritra.datacapture.core.internal.sdk.common.geometry;

import com.belritra.datacapture.core.common.geometry.Point;
import com.belritra.datacapture.core.common.geometry.Rect;
import com.belritra.datacapture.core.common.geometry.Size2;

public final class RectUtilsKt {
    /**
     * The unit rectangle sits at the zero point with unit size, and is built once and returned by
     * the getter.
     */
    private static final Rect RECT_ONE = new Rect(PointUtilsKt.getPOINT_ZERO(), Size2UtilsKt.getSIZE_2_ONE());

    public static final Rect getRECT_ONE() {
        return RECT_ONE;
    }

    // Returns true when rect lies entirely within other.
    public static final boolean isInside(Rect rect, Rect other) {
        Point originOther = other.getOrigin();
        float originOtherX = originOther.getX();
        Point origin = rect.getOrigin();
        // The left edge is checked first, then the top edge: other must not start after rect on
        // either axis.
        if (originOtherX > origin.getX()) {
            return false;
        }
        Point originOther2 = other.getOrigin();
        float originOtherY = originOther2.getY();
        Point origin2 = rect.getOrigin();
        if (originOtherY > origin2.getY()) {
            return false;
        }
        Point origin3 = rect.getOrigin();
        float originX = origin3.getX();
        Size2 size = rect.getSize();
        float width = originX + size.getWidth();
        Point originOther3 = other.getOrigin();
        float originOtherX2 = originOther3.getX();
        Size2 sizeOther = other.getSize();
        // The right edge is origin x plus width for each rectangle; rect (1,1,2,2) inside other
        // (0,0,4,4) compares 3 against 4, so it passes.
        if (width > originOtherX2 + sizeOther.getWidth()) {
            return false;
        }
        Point origin4 = rect.getOrigin();
        float originY = origin4.getY();
        Size2 size2 = rect.getSize();
        float height = originY + size2.getHeight();
        Point originOther4 = other.getOrigin();
        float originOtherY2 = originOther4.getY();
        Size2 sizeOther2 = other.getSize();
        // Every comparison allows equality, so touching edges count as inside and a rectangle
        // counts as inside itself.
        return height <= originOtherY2 + sizeOther2.getHeight();
    }
}
