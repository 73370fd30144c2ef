/*
 * Receives a result from the expiry date dialog as an integer key and value pair.
 */
package com.dravitro.wallet.gui.interfaces;

public interface ExpireDateDialogListener {
    void dispatchExpireDateDialog(int key, int value);
}
