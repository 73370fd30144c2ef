/*
 * Asks for a date range with one DatePicker in two steps. The first confirm stores the picked day
 * at midnight as the start, changes the prompt and stops the picker going before that day. The
 * second confirm stretches the picked day to its last millisecond and passes both dates to the
 * listener, then dismisses. Cancel reports (null, null). The step flag and the start date are kept
 * between clicks on the same instance.
 */
package com.dravitro.wallet.gui.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dravitro.wallet.gui.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TransactionFilterDialog extends AlertDialog {
    /**
     * Set on the first confirm and never cleared, so every later confirm finishes the range.
     */
    private boolean secondStep;
    private final TextView textDescription;
    private final DatePicker datePicker;
    private OnFilterClosedListener listener;
    private Date firstDate;

    @SuppressLint("NewApi")
    public TransactionFilterDialog(Context context) {
        super(context);

        // The layout is inflated through a themed wrapper, so its views use that light style and
        // not the host context's theme.
        View v = LayoutInflater.from(new ContextThemeWrapper(context, R.style.Theme_Ppt_NoActionBar_Light)).inflate(R.layout.dialog_transaction_filter, null);
        setView(v);
        setInverseBackgroundForced(true);

        Button bCancel = v.findViewById(R.id.button_cancel);
        Button bConfirm = v.findViewById(R.id.button_confirm);
        textDescription = v.findViewById(R.id.text_description);
        datePicker = v.findViewById(R.id.date_picker);

        bCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });

        bConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        // The latest day allowed is tomorrow, because the current time is moved forward by one
        // day. The setMaxDate and setMinDate calls are guarded because those methods need API
        // level 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            datePicker.setMaxDate(calendar.getTimeInMillis());
        }
    }

    private void confirm() {
        if (secondStep) {
            fireFilterClosedEvent(firstDate, getDateFromPicker(datePicker));
            dismiss();
        } else {
            secondStep = true;
            textDescription.setText(R.string.label_select_filter_end_date);
            // This is read before the minimum is set, so the start date is whatever day was on the
            // picker at the first confirm.
            firstDate = getDateFromPicker(datePicker);

            // Setting the start as the minimum stops the end date from being earlier than the
            // start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                datePicker.setMinDate(firstDate.getTime());
        }
    }

    private void fireFilterClosedEvent(Date first, Date second) {
        // Without a listener the event is dropped, and cancel and confirm only dismiss.
        if (listener != null) {
            if (second != null) {
                // move the end date to the last millisecond of that day
                Calendar calendar = Calendar.getInstance(Locale.getDefault());
                calendar.setTime(second);
                // Calendar adds the day before the millisecond is taken off, so month and year
                // ends roll over correctly. For example, midnight on the last day of a month plus
                // one day is the 1st of the next month, and one millisecond less is 23:59:59.999
                // on that last day.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MILLISECOND, -1);
                second = calendar.getTime();
            }

            listener.dispatchFilterClosed(first, second);
        }
    }

    /**
     * DatePicker and Calendar both count months from zero, so getMonth is passed through
     * unchanged. All time fields are zeroed, so the result is midnight in the default time zone.
     */
    private static Date getDateFromPicker(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.YEAR, datePicker.getYear());
        calendar.set(Calendar.MONTH, datePicker.getMonth());
        calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    /**
     * Both dates are null only on cancel, since confirm always reads dates from the picker. This
     * lets the listener tell a cancel apart from a chosen range.
     */
    private void onCancel() {
        fireFilterClosedEvent(null, null);
        dismiss();
    }

    public void setOnFilterClosedListener(OnFilterClosedListener listener) {
        this.listener = listener;
    }

    public interface OnFilterClosedListener {
        void dispatchFilterClosed(Date first, Date second);
    }
}
