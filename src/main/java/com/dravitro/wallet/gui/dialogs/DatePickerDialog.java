/*
 * Wraps a themed DatePicker in a dialog with a reset button and a confirm button. Confirm sends
 * the picked day as a Date to the listener, and reset sends null. Neither button dismisses the
 * dialog, so closing it is left to the listener.
 */
package com.dravitro.wallet.gui.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.dravitro.wallet.gui.R;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends AlertDialog {
    private final DatePickerChangeListener listener;
    /**
     * This field is public so callers can preset or read the picker directly.
     */
    public final DatePicker datePicker;

    @SuppressLint("InflateParams")
    public DatePickerDialog(Context context, DatePickerChangeListener listener) {

        super(context);

        View view = LayoutInflater.from(new ContextThemeWrapper(context, R.style.Theme_Ppt_NoActionBar_Light)).inflate(R.layout.dialog_date_picker, null);
        setView(view);
        setInverseBackgroundForced(true);

        final Button buttonFromDateReset = (Button) view.findViewById(R.id.button_reset);
        final Button buttonConfirm = (Button) view.findViewById(R.id.button_confirm);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);

        buttonFromDateReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        this.listener = listener;
    }

    private void confirm() {
        if (listener != null) {
            // Starting from the current instant keeps the current time of day, and only year,
            // month and day are replaced. The picker's month index is zero-based like Calendar's,
            // so index 2 with day 5 becomes the 5th of March in the picked year.
            Calendar calendar = Calendar.getInstance();
            int day = datePicker.getDayOfMonth();
            int month = datePicker.getMonth();
            calendar.set(datePicker.getYear(), month, day);
            listener.dispatchDatePickerDialog(calendar.getTime());

        }
    }

    private void reset() {
        if (listener != null) {
            // Null tells the listener that no date is selected, as opposed to a chosen date.
            listener.dispatchDatePickerDialog(null);
        }
    }

    public interface DatePickerChangeListener {
        void dispatchDatePickerDialog(Date date);
    }
}
