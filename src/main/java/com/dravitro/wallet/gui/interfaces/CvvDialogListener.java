/*
 * Receives either the entered CVV or a cancellation, each with the dialog that raised it.
 */
package com.dravitro.wallet.gui.interfaces;

import android.content.DialogInterface;

public interface CvvDialogListener {

    void onSave(String cvv, DialogInterface dialog);
    void onCancel(DialogInterface dialog);
}
