/*
 * Adds or subtracts two unit-tagged points axis by axis, and refuses operands whose units differ
 * so the result always carries the same units as its inputs.
 */
package com.belritra.datacapture.barcode.tracking.ui.overlay;

import com.belritra.datacapture.core.common.geometry.FloatWithUnit;
import com.belritra.datacapture.core.common.geometry.PointWithUnit;

public final class BarcodeTrackingAdvancedOverlayKt {

    // Component-wise difference; both points must use the same units on each axis.
    public static final PointWithUnit access$minus(PointWithUnit point, PointWithUnit other) {
        // Units are compared with ==, so each axis must hold the identical unit value in both
        // points, although x and y may use different units from each other.
        if (point.getX().getUnit() == other.getX().getUnit()
                && point.getY().getUnit() == other.getY().getUnit()) {
            // The result takes the first point's units; for example (10 a, 4 b) minus (3 a, 1 b)
            // gives (7 a, 3 b).
            FloatWithUnit x = new FloatWithUnit(point.getX().getValue() - other.getX().getValue(), point.getX().getUnit());
            FloatWithUnit y = new FloatWithUnit(point.getY().getValue() - other.getY().getValue(), point.getY().getUnit());
            return new PointWithUnit(x, y);
        }
        // A unit mismatch on either axis ends here instead of producing a mixed-unit point.
        throw new IllegalArgumentException("Cannot subtract 2 instances of PointWithUnit class,if their corresponding units are not the same.");
    }

    // Component-wise sum; both points must use the same units on each axis.
    public static final PointWithUnit access$plus(PointWithUnit point, PointWithUnit other) {
        if (point.getX().getUnit() == other.getX().getUnit()
                && point.getY().getUnit() == other.getY().getUnit()) {
            // Same unit rule as subtraction; (2, 5) plus (3, 1) gives (5, 6) in the first point's
            // units.
            FloatWithUnit x = new FloatWithUnit(point.getX().getValue() + other.getX().getValue(), point.getX().getUnit());
            FloatWithUnit y = new FloatWithUnit(point.getY().getValue() + other.getY().getValue(), point.getY().getUnit());
            return new PointWithUnit(x, y);
        }
        throw new IllegalArgumentException("Cannot add 2 instances of PointWithUnit class,if their corresponding units are not the same.");
    }
}
