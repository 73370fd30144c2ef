/*
 * Shows a month-and-year picker for a card expiry date, hiding the day field where it can, and
 * reports the result through one listener method using sentinel pairs. A valid choice gives a
 * month from 1 to 12 with the year, a month earlier than the current one gives -1,-1, and cancel
 * gives 0,0. Both click handlers call the captured listener without a null check, so the listener
 * must not be null.
 */
package com.dravitro.wallet.gui.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.dravitro.wallet.gui.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class ExpireDatePickerDialog extends AlertDialog {

    private final DatePicker datePicker;

    @SuppressLint({"NewApi", "InflateParams"})
    public ExpireDatePickerDialog(final ExpireDateDialogListener listener, Context context) {
        super(context);

        View view = LayoutInflater.from(new ContextThemeWrapper(context, R.style.Theme_Ppt_NoActionBar_Light)).inflate(R.layout.dialog_expire_date_picker, null);
        setView(view);
        setInverseBackgroundForced(true);

        final Button buttonCancel = (Button) view.findViewById(R.id.button_cancel);
        final Button buttonConfirm = (Button) view.findViewById(R.id.button_confirm);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Check valid expiration date
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                // Any later year passes. In the current year the picked month must be the current
                // month or later: if the current month index is 4, picking index 2 sends -1,-1,
                // while picking index 4 sends 5 and the year.
                if (datePicker.getYear() > currentYear) {
                    // DatePicker months are zero-based, so 1 is added to get a month from 1 to 12.
                    listener.dispatchExpireDateDialog(datePicker.getMonth() + 1, datePicker.getYear());
                } else if (datePicker.getYear() == currentYear && datePicker.getMonth() >= currentMonth) {
                    listener.dispatchExpireDateDialog(datePicker.getMonth() + 1, datePicker.getYear());
                } else {
                    listener.dispatchExpireDateDialog(-1, -1);
                }
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.dispatchExpireDateDialog(0, 0);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Limit the picker to January of the current year onwards
            final Calendar calendar = Calendar.getInstance();
            // The result is the 31st of January of the current year at the current clock time.
            // Subtracting one second keeps that moment itself inside the allowed range.
            calendar.set(Calendar.DAY_OF_MONTH, 31);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            datePicker.setMinDate(calendar.getTimeInMillis() - 1000);
            // The day field is hidden through the picker's internal field names, which differ
            // between platform versions, so two names are tried.
            removeDayOfMonth();
        }

        // remove the day of month in Lollipop
        if (Build.VERSION.SDK_INT >= 21) {
            // Looks up the day spinner by its platform resource id. A value of 0 means the name is
            // not defined, and a null view means this picker layout has no such child.
            int day_id = Resources.getSystem().getIdentifier("day", "id", "android");
            if (day_id != 0) {
                View day_picker = datePicker.findViewById(day_id);
                if (day_picker != null)
                    day_picker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the day of month field of the date picker via reflection.
     */
    private void removeDayOfMonth() {
        // getDeclaredFields returns only the fields declared on the picker's own runtime class,
        // not inherited ones.
        Field[] datePickerFields = datePicker.getClass().getDeclaredFields();
        for (Field datePickerField : datePickerFields) {
            if ("mDaySpinner".equals(datePickerField.getName())
                    || "mDayPicker".equals(datePickerField.getName())) {
                datePickerField.setAccessible(true);
                Object dayPicker = new Object();
                try {
                    dayPicker = datePickerField.get(datePicker);
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                ((View) dayPicker).setVisibility(View.GONE);
            }
        }

    }

    public interface ExpireDateDialogListener {
        void dispatchExpireDateDialog(int month, int year);
    }
}
