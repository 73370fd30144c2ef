package com.dravitro.wallet.utils.data;

import android.os.AsyncTask;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.managers.preferences.impl.UpdatePasswordUserPreference;

/**
 * An asynchronous task that checks in background, a limited number of times,
 * whether the new password has been committed
 */
public class CommitRequestTask extends AsyncTask<Void, Void, Void> {

    private static final int MAX_REQUEST = 5;
    private static final int TIME_SLEEP = 10000;

    /**
     * Initially set to false, will turn true when the commit of the new password results success
     */
    private volatile boolean commitSuccess;

    /**
     * Empty constructor
     */
    public CommitRequestTask() {}

    @Override
    protected Void doInBackground(Void... strings) {
        int nRequest = 1;

        // At most MAX_REQUEST checks, TIME_SLEEP ms apart: with 5 and 10000 the task runs for up
        // to about 50 s, ending early once a check has seen the commit.
        while (!commitSuccess && (nRequest <= MAX_REQUEST)) {

            // The preference is read in onProgressUpdate, which AsyncTask runs on the main thread,
            // so commitSuccess is set there and not here.
            publishProgress((Void) null);

            nRequest++;

            try {
                // An interrupt only ends the current pause; the loop continues until the count
                // runs out or the commit is seen.
                Thread.sleep(TIME_SLEEP);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (Sparkling18Core.coreManager.preferencesManager
                .retrieveBoolean(new UpdatePasswordUserPreference(), false)) {
            commitSuccess = true;
        }
        super.onProgressUpdate(values);
    }
}
