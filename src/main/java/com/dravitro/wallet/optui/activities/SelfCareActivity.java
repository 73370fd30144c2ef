/*
 * Shows a transaction list that can be narrowed by date. onShowFilters opens the filter screen
 * with the current filter id. The result delivers a new id and, for a custom range, its start and
 * end times. filterData turns the id into from and to dates and hands them to the list fragment;
 * id 0 passes null bounds for all transactions. Transactions are refreshed once when the activity
 * is created.
 */
package com.dravitro.wallet.optui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.fragments.TransactionsListFragment;

import java.util.Calendar;
import java.util.Date;

public class SelfCareActivity extends LoggedActivity {

    /**
     * Used only by filter 6 and set from the filter screen's result.
     */
    private Date mFrom, mTo;
    /**
     * Values 0 to 6 match the cases in filterData; any other id leaves the list's filter
     * unchanged.
     */
    private int currentFilter = 0;

    private void filterData() {
        TransactionsListFragment listFragment = (TransactionsListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_self_care);
        // Open-ended filters (today, this week, this month) use the current moment as the upper
        // bound.
        Calendar now = Calendar.getInstance();
        switch (currentFilter) {
            case 0:
                //All
                listFragment.updateDateFilter(null, null);
                break;
            case 1:
                //Today
                Calendar today = Calendar.getInstance();
                setToMidnight(today);
                listFragment.updateDateFilter(today.getTime(), now.getTime());
                break;
            case 2:
                //This week
                Calendar thisWeek = Calendar.getInstance();
                setToMidnight(thisWeek);
                // Moves back to the locale's first weekday at midnight: with Monday first and
                // today a Thursday, the start becomes this Monday at 00:00.
                thisWeek.set(Calendar.DAY_OF_WEEK, thisWeek.getFirstDayOfWeek());
                listFragment.updateDateFilter(thisWeek.getTime(), now.getTime());
                break;
            case 3:
                //Last week
                Calendar lastWeekFrom, lastWeekTo;
                lastWeekTo = Calendar.getInstance();
                setToMidnight(lastWeekTo);
                lastWeekTo.set(Calendar.DAY_OF_WEEK, lastWeekTo.getFirstDayOfWeek());
                lastWeekFrom = (Calendar) lastWeekTo.clone();
                // Last week runs from the start of the previous week up to the start of this week:
                // to is this week's first day at 00:00, and from is 7 days earlier.
                lastWeekFrom.add(Calendar.DAY_OF_MONTH, -7);

                listFragment.updateDateFilter(lastWeekFrom.getTime(), lastWeekTo.getTime());
                break;
            case 4:
                //This month
                Calendar thisMonth = Calendar.getInstance();
                setToMidnight(thisMonth);
                thisMonth.set(Calendar.DAY_OF_MONTH, 1);
                listFragment.updateDateFilter(thisMonth.getTime(), now.getTime());
                break;
            case 5:
                //Last month
                Calendar lastMonthTo, lastMonthFrom;
                lastMonthTo = Calendar.getInstance();
                setToMidnight(lastMonthTo);
                lastMonthTo.set(Calendar.DAY_OF_MONTH, 1);
                // Stepping one second back from the 1st of this month at 00:00:00 lands on the
                // last day of the previous month at 23:59:59. Calendar rolls the month and year,
                // so from the first month of a year this lands in the last month of the previous
                // year.
                lastMonthTo.add(Calendar.SECOND, -1);
                lastMonthFrom = (Calendar) lastMonthTo.clone();
                lastMonthFrom.set(Calendar.DAY_OF_MONTH, 1);
                // from is cloned from to, which carries 23:59:59, so it is reset to midnight after
                // being moved to day 1.
                setToMidnight(lastMonthFrom);
                listFragment.updateDateFilter(lastMonthFrom.getTime(), lastMonthTo.getTime());
                break;
            case 6:
                //Range
                Calendar rangeFrom = Calendar.getInstance();
                rangeFrom.setTime(mFrom);
                Calendar rangeTo = Calendar.getInstance();
                rangeTo.setTime(mTo);
                // The chosen days are widened to whole days: from starts at 00:00, and to ends at
                // 23:59:59 with its milliseconds left as they were.
                setToMidnight(rangeFrom);
                setToEndOfTheDay(rangeTo);

                listFragment.updateDateFilter(rangeFrom.getTime(), rangeTo.getTime());
                break;
        }
    }

    private void setToEndOfTheDay(Calendar calendar) {

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
    }

    private void setToMidnight(Calendar calendar) {

        // The hour is set to 0 rather than cleared, and minutes, seconds and milliseconds are
        // cleared so the time is exactly 00:00:00.000.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches onShowFilters. A null data intent resets to filter 0, and missing
        // from or to extras become Date(0).
        if (requestCode == 0 && resultCode == RESULT_OK) {

            currentFilter = data == null ? 0 : data.getIntExtra("filterId", 0);
            mFrom = data == null ? null : new Date(data.getLongExtra("from", 0));
            mTo = data == null ? null : new Date(data.getLongExtra("to", 0));

            filterData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Transactions are refreshed through the core before the layout and its list fragment are
        // created.
        Sparkling18Core.coreManager.transactionCore.refreshTransactions(false);

        setContentView(R.layout.activity_self_care);

    }

    public void onShowFilters(View view) {

        Intent intent = new Intent(this, SelfCareFilterActivity.class);
        // The current filter id is sent under the same filterId key the result is read back from,
        // using request code 0.
        intent.putExtra("filterId", currentFilter);
        startActivityForResult(intent, 0);

    }
}
