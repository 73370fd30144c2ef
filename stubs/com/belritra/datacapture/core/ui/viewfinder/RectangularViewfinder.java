// Stand-in for the unserved barcode SDK: the rectangle that shows
// where to hold a code.
package com.belritra.datacapture.core.ui.viewfinder;

public class RectangularViewfinder {
}
