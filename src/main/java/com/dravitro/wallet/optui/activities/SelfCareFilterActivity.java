/*
 * Lets the user pick one payment filter from a string-array list and returns the choice to the
 * caller through setResult. The incoming "filterId" extra marks which row shows the selected icon.
 * Tapping any row but the last returns that row's position as "filterId". The last row instead
 * opens a date-range calendar dialog, whose confirm button returns the last position plus "from"
 * and "to" times in milliseconds. Both paths finish the activity, so the caller reads the choice
 * from its result.
 */
package com.dravitro.wallet.optui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.optui.R;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelfCareFilterActivity extends LoggedActivity {
    private static final String TAG = SelfCareFilterActivity.class.getSimpleName();

    public static final int FILTER_REQ_CODE = 0;

    /**
     * Position whose row shows the selection icon; read from the "filterId" extra in onCreate with
     * a default of 0, so the first option is marked when none is given.
     */
    private int currentItem = 0;
    private ListView listView;
    private FilterOptionAdapter adapter;

    private class FilterOptionAdapter extends ArrayAdapter<String> {
    	/**
    	 * Row view that currently shows the icon, recorded by getView and changeSelect so the next
    	 * selection can hide it again.
    	 */
    	private View currentView = null;

        public FilterOptionAdapter(Context context, int resource) {
            super(context, resource, android.R.id.text1);
        }

        /**
         * Moves the icon from the last recorded row to the given one, so the previously marked row
         * is cleared first when there is one.
         */
        public void changeSelect(View view) {
        	if(currentView != null)
        		currentView.findViewById(R.id.iconSelected).setVisibility(View.GONE);

            view.findViewById(R.id.iconSelected).setVisibility(View.VISIBLE);
            currentView = view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The superclass binds the string to android.R.id.text1, as given in the constructor;
            // the icon is reset on every call because a recycled row may still carry the state of
            // another position.
            View view = super.getView(position, convertView, parent);
            View selected = view.findViewById(R.id.iconSelected);

            int v = View.GONE;
            if(position == currentItem) {
                v = View.VISIBLE;
                currentView = view;
            }
            selected.setVisibility(v);


            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentItem = getIntent().getIntExtra("filterId", 0);
        setContentView(R.layout.activity_self_care_filter);

        listView = (ListView)findViewById(R.id.list_filter_options);
        adapter = new FilterOptionAdapter(this, R.layout.filter_option_list_item);
        listView.setAdapter(adapter);

        // fill list of options with string elements
        String[] valores = getResources().getStringArray(R.array.payment_filter_options);
        adapter.addAll(valores);

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                    	
                    	// The last option stands for the custom date range: with four options,
                    	// positions 0 to 2 return at once and position 3 opens the calendar
                    	// instead.
                    	if(position == (adapter.getCount() - 1)) {
                    		showCalendarInDialog(getString(R.string.dlg_title_choose_range));
                    	}
                    	else {
                        	adapter.changeSelect(view);

                    		Intent i = new Intent();
                    		i.putExtra("filterId", position);
                    		setResult(RESULT_OK, i);

                    		finish();
                    	}
                    }
                }
        );
    }

    private void showCalendarInDialog(String title) {
        LayoutInflater inflater = getLayoutInflater();
        final CalendarPickerView calendarPickerView = (CalendarPickerView)inflater.inflate(R.layout.dialog_daterange, null, false);
        // The picker spans the last year up to today.
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Passing tomorrow as the end bound is what lets today itself be chosen.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        calendarPickerView.init(lastYear.getTime(), tomorrow.getTime())
        .inMode(CalendarPickerView.SelectionMode.RANGE);

        AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(title)
        .setView(calendarPickerView)
        .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<Date> selectedDates = calendarPickerView.getSelectedDates();
                // An empty selection returns without a result; the dialog still closes, since
                // AlertDialog buttons dismiss it, and this screen stays open.
                if (selectedDates.size() == 0) {
                    return;
                }
                // The first and last entries are taken as the range bounds; picking a single day
                // gives the same date for both.
                Date start = selectedDates.get(0);
                Date end = selectedDates.get(selectedDates.size() - 1);

                Intent i = new Intent();
                // The range result reuses the last position as its filterId, matching the row that
                // opened this dialog.
                i.putExtra("filterId", adapter.getCount() - 1);
                i.putExtra("from", start.getTime());
                i.putExtra("to", end.getTime());
                setResult(RESULT_OK, i);

                finish();
            }
        })
        .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Called from the show listener so the picker is sized only once the dialog is
                // displayed.
                calendarPickerView.fixDialogDimens();
                sendAnalytics("TransactionDateRangePicker");
            }
        });

        dialog.show();
    }
}
