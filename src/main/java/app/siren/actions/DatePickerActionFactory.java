/*
 * Turns a node's datePicker child into a click listener that opens a date dialog and writes the
 * chosen date into the host cache. The factory reads value_ref and result_format and builds the
 * formatter once. Each click seeds the dialog from the millis cached under value_ref. Each chosen
 * date stores millis under value_ref and the formatted text under value_ref plus "_title", then
 * asks the host to swap the bound view's items so the redrawn view can read them.
 */
package app.siren.actions;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import app.databinding.BindingHost;
import logging.Logger2;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.util.ParseUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

public class DatePickerActionFactory implements ActionFactory {

    @Override
    public View.OnClickListener createClickListener(BindingHost host, View view, SirenNode node, SirenNode parentNode, Map data) {

        // Only SirenEntity nodes can hold the datePicker child; any other node, or an entity
        // without one, yields null and no listener is set.
        if (node instanceof SirenEntity) {
            final SirenEntity datePickerEntity = ((SirenEntity) node).getChildrenByName("datePicker", SirenEntity.class);

            if (datePickerEntity != null) {
                return createDatePickerListener(host, node, view, datePickerEntity, parentNode);
            }
        }

        return null;
    }

    public android.view.View.OnClickListener createDatePickerListener(final BindingHost host, final SirenNode entity, final View view, SirenEntity node, SirenNode parentNode) {

        Map<String, String> properties = node.getProperties();

        final String ref = properties.get("value_ref");
        String resultFormat = properties.get("result_format");

        // Both properties must be non-blank; a missing reference or format gives null rather than
        // a listener that could not store or format its result.
        if (!StringUtils.isBlank(ref) && !StringUtils.isBlank(resultFormat)) {

            SimpleDateFormat dateFormat = createDateFormat(resultFormat);

            if (dateFormat != null) {
                return new DatePickerClickListener(view, ref, dateFormat, host, entity, parentNode);
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * SimpleDateFormat rejects a malformed pattern with IllegalArgumentException, which is logged
     * and turned into null, and the caller treats null as no listener. The pattern uses the
     * Canadian locale, so month and day names follow it.
     */
    protected static SimpleDateFormat createDateFormat(String format) {
        try {
            return new SimpleDateFormat(format, Locale.CANADA);
        } catch (IllegalArgumentException e) {
            Logger2.e(e, "Malformed date format %s.", format);
        }

        return null;
    }

    private static class DatePickerClickListener implements View.OnClickListener {
        private final String valueRef;
        private final SimpleDateFormat dateFormat;

        private BindingHost host;
        /**
         * The bound view given at creation, not the clicked one; it is the view handed to
         * swapItems.
         */
        private View view;
        private SirenNode entity;
        private final SirenNode parentEntity;

        DatePickerClickListener(View view, String valueRef, SimpleDateFormat dateFormat, BindingHost host, SirenNode entity, SirenNode parentEntity) {
            this.view = view;
            this.valueRef = valueRef;
            this.host = host;
            this.dateFormat = dateFormat;
            this.entity = entity;
            this.parentEntity = parentEntity;
        }


        @Override
        public void onClick(View v) {
            final BaseSirenActivity context = host.getContext();

            final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {

                    // DatePicker months are zero-based, as Calendar expects, so they pass straight
                    // through; the time is midnight of that day in the default time zone.
                    long millis = new GregorianCalendar(year, month, day).getTimeInMillis();

                    final String formattedDate = dateFormat.format(new Date(millis));

                    // cache date and title. Title is appended as ref_title

                    host.getCache().put(valueRef, String.valueOf(millis));
                    host.getCache().put(valueRef + "_title", formattedDate);
                    //cache date title

                    try {
                        // The qualified this is needed because the callback's DatePicker
                        // parameter, also named view, shadows the field. A failure while
                        // rebuilding is logged so it does not escape the dialog callback.
                        host.swapItems(DatePickerClickListener.this.view, null, entity, parentEntity);
                    } catch (RuntimeException e) {
                        Logger2.e(e, "Error while reconfiguring view with datepicker result");
                    }
                }
            };

            String previousDate = host.getCache().get(this.valueRef);
            // With nothing cached, or text that does not parse, the current time is the fallback,
            // so the first dialog opens on today.
            long previousMillis = ParseUtils.parseLong(previousDate, System.currentTimeMillis());

            Date currentDate = new Date(previousMillis);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(currentDate);

            DatePickerDialog dialog = new DatePickerDialog(context, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();

        }
    }
}
