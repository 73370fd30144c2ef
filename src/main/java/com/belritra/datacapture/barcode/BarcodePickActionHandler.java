/*
 * Callbacks for picking. Items are selected and deselected by their data string. showPickDialog
 * takes accept and reject texts, a BarcodePickState and a no-argument Function0 onFinish.
 */
package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.pick.capture.BarcodePickState;

import kotlin.jvm.functions.Function0;

public interface BarcodePickActionHandler {

    void onItemSelected(String itemData);

    void onItemDeselected(String itemData);

    void showPickDialog(
            String acceptText,
            String rejectText,
            BarcodePickState state,
            Function0 onFinish);
}
