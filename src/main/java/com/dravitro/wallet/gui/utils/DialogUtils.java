/*
 * Builds two card-related dialogs: a CVV entry dialog that hands the typed CVV to a
 * CvvDialogListener when it closes, and a month-and-year expiry picker that reports the chosen
 * date, or a marker value, through ExpireDateDialogListener. The CVV dialog is returned unshown,
 * while the expiry dialog is shown before it is returned.
 */
package com.dravitro.wallet.gui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.dialogs.InsertCvvDialog;
import com.dravitro.wallet.gui.interfaces.CvvDialogListener;
import com.dravitro.wallet.gui.interfaces.ExpireDateDialogListener;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DialogUtils {
    public static Dialog createCvvDialog (Activity c, final CreditCard creditCard, final CvvDialogListener dialogListener) {
        // The dialog is labelled with the card alias; the CVV is read only when the dialog closes
        // and is passed to the listener together with the dialog itself.
        final InsertCvvDialog cvvDialog = new InsertCvvDialog(c, creditCard.getAlias());

        cvvDialog.setListener(new InsertCvvDialog.OnCvvDialogClosedListener() {
            @Override
            public void dispatchCvvDialogClosed() {
                final String cvv = cvvDialog.getCvv();
                dialogListener.onSave(cvv, cvvDialog);
            }
        });
        cvvDialog.setCancelable(false);
        cvvDialog.setCanceledOnTouchOutside(false);
        // This hides the soft keyboard on the host activity's window, not on the dialog's window.
        c.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return cvvDialog;
    }

    public static AlertDialog createExpireDatePickerDialog(Context context, LayoutInflater inflater, final ExpireDateDialogListener listener) {
        final DatePicker datePicker = (DatePicker) inflater.inflate(R.layout.layout_date_picker, null);

        Calendar calendarForMinDate = Calendar.getInstance();
        // The limit keeps the current year and time of day and moves only the date to January 31,
        // one second earlier.
        calendarForMinDate.set(Calendar.DAY_OF_MONTH, 31);
        calendarForMinDate.set(Calendar.MONTH, 0);
        long minDate = calendarForMinDate.getTimeInMillis() - 1000; // one second before January 31st of the current year
        datePicker.setMinDate(minDate);

        //hide day
        Field f[] = datePicker.getClass().getDeclaredFields();
        // Reflection hides the day column on DatePicker implementations that keep it in a field
        // named mDaySpinner or mDayPicker.
        for (Field field : f) {
            if (field.getName().equals("mDaySpinner") || field.getName().equals("mDayPicker")) {
                field.setAccessible(true);
                Object dayPicker = new Object();
                try {
                    dayPicker = field.get(datePicker);
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                ((View) dayPicker).setVisibility(View.GONE);
            }
        }

        // On Lollipop and later, the day spinner is looked up by the system id "day" and hidden if
        // it is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
            if (dayId != 0) {
                View dayPicker = datePicker.findViewById(dayId);
                if (dayPicker != null) {
                    dayPicker.setVisibility(View.GONE);
                }
            }
        }

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        builder1.setTitle("Date di scadenza");
        builder1.setView(datePicker);
        builder1.setNegativeButton("Annulla", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Cancel reports 0 for both month and year.
                listener.dispatchExpireDateDialog(0, 0);
            }
        });
        builder1.setPositiveButton("Conferma", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);

                // Accepts any later year, or the current year with a month not before the current
                // one; for example, picker month 2 with current month 2 reports month 3 because
                // months are zero-based, and earlier dates report -1, -1.
                if (datePicker.getYear() > currentYear) {
                    listener.dispatchExpireDateDialog(datePicker.getMonth() + 1, datePicker.getYear());
                } else if (datePicker.getYear() == currentYear && datePicker.getMonth() >= currentMonth) {
                    listener.dispatchExpireDateDialog(datePicker.getMonth() + 1, datePicker.getYear());
                } else {
                    listener.dispatchExpireDateDialog(-1, -1);
                }
            }
        });

        AlertDialog alert1 = builder1.create();
        alert1.show();
        return alert1;
    }
}
