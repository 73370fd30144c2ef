/*
 * An empty marker interface: it declares no methods and adds no behaviour.
 */
package com.belritra.datacapture.barcode;

public interface BarcodeResultMarker {}
