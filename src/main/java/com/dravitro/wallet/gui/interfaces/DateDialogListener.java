/*
 * Single callback that delivers the date chosen in a date dialog.
 */
package com.dravitro.wallet.gui.interfaces;

import java.util.Date;

public interface DateDialogListener {

    void onDatePicked(Date date);
}
