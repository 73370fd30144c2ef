/*
 * Joins pick events and view size changes in one listener type, and adds a no-argument onDismiss
 * callback.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.internal.module.pick.capture.BarcodePickListener;
import com.belritra.datacapture.core.ui.DataCaptureViewSizeListener;

public interface BarcodePickViewListener extends BarcodePickListener, DataCaptureViewSizeListener {
  void onDismiss();
}
