/*
 * Opens a 24-hour time picker for an entity carrying a timePicker child, then stores the chosen
 * time in the host cache and asks the host to rebuild the view. The child's "value_ref" names the
 * cache key and "result_format" gives the SimpleDateFormat pattern; a blank value or a bad pattern
 * means no listener. The key holds epoch milliseconds, and the key plus "_title" holds the
 * formatted text.
 */
package app.siren.actions;

import app.databinding.BindingHost;
import logging.Logger2;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class TimePickerFactory implements ActionFactory {

    public static SimpleDateFormat createDateFormat(String dateFormat) {
        SimpleDateFormat dateFormatter = null;
        try {
            // Locale.CANADA fixes the language of text fields such as month names, whatever the
            // device locale.
            dateFormatter = new SimpleDateFormat(dateFormat, Locale.CANADA);
        }
        catch (IllegalArgumentException illegal) {
            // A malformed pattern is logged and yields null, which createPickerListener treats as
            // no listener.
            Logger2.error(illegal, "Malformed date format %s.", dateFormat);
        }
        return dateFormatter;
    }

    @Override
    public View.OnClickListener createClickListener(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties) {
        View.OnClickListener clickListener = null;
        if (child instanceof SirenEntity) {
            SirenEntity timePicker = ((SirenEntity) child).getChildrenByName("timePicker", SirenEntity.class);
            if (timePicker != null) {
                clickListener = createPickerListener(bindingHost, child, view, timePicker, parent);
            }
        }
        return clickListener;
    }

    public View.OnClickListener createPickerListener(BindingHost bindingHost, SirenNode child, View view, SirenEntity timePicker, SirenNode parent) {
        Map<String, String> timePickerProperties = timePicker.getProperties();
        String valueRef = timePickerProperties.get("value_ref");
        View.OnClickListener clickListener = null;
        String resultFormat = timePickerProperties.get("result_format");
        if (!StringUtils.isBlank(valueRef) && !StringUtils.isBlank(resultFormat)) {
            SimpleDateFormat resultDateFormat = createDateFormat(resultFormat);
            if (resultDateFormat != null) {
                // The entity itself becomes the listener's parentEntity and the factory's parent
                // its secondaryEntity; this pair is later handed to swapItems.
                clickListener = new TimePickerListener(view, valueRef, resultDateFormat, bindingHost, child, parent);
            }
        }
        return clickListener;
    }

    public static class TimePickerListener implements View.OnClickListener {

        public View view;
        public final String valueRef;
        public final SimpleDateFormat format;
        public BindingHost host;
        public SirenNode parentEntity;
        public final SirenNode secondaryEntity;

        public TimePickerListener(View view, String valueRef, SimpleDateFormat format, BindingHost bindingHost, SirenNode parentEntity, SirenNode secondaryEntity) {
            this.view = view;
            this.valueRef = valueRef;
            this.host = bindingHost;
            this.format = format;
            this.parentEntity = parentEntity;
            this.secondaryEntity = secondaryEntity;
        }

        @Override
        public void onClick(View vw) {
            BaseSirenActivity sirenActivity = this.host.getContext();

            TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // Starts from the current date and time and replaces only hour and minute, so
                    // picking 09:30 stores today at 09:30, keeping the current seconds and
                    // milliseconds.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    cal.set(Calendar.MINUTE, minute);
                    long value = cal.getTimeInMillis();
                    String formatCode = format.format(new Date(value));
                    // Raw milliseconds go under valueRef and the formatted text under valueRef +
                    // "_title"; with pattern "HH:mm" and 09:30 picked, the title is "09:30".
                    host.getCache().put(valueRef, String.valueOf(value));
                    host.getCache().put(valueRef + "_title", formatCode);
                    try {
                        // The field view, not the dialog's TimePicker parameter of the same name,
                        // is rebuilt; a RuntimeException is logged, and the cache stays updated.
                        host.swapItems(TimePickerListener.this.view, null, parentEntity, secondaryEntity);
                    }
                    catch (RuntimeException e) {
                        Logger2.error(e, "Error while reconfiguring view with timePicker result");
                    }
                }

            };

            // The picker opens at the previously stored time, or at the current time when the
            // cache holds no parseable value.
            long now = ParseUtils.parseLong(this.host.getCache().get(this.valueRef), System.currentTimeMillis());
            Date nowDate = new Date(now);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(nowDate);

            TimePickerDialog dialog;
            dialog = new TimePickerDialog(sirenActivity, onTimeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

            dialog.show();
        }
    }
}
