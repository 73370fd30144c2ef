/*
 * Implements every Analytics send method by writing the received values to the Android debug log
 * instead of sending them anywhere. Each overload builds one message from its arguments and logs
 * it under a tag made of a fixed prefix plus this class's simple name, so stub output can be
 * filtered in logcat.
 */
package com.dravitro.wallet.utils.analytics;

import android.util.Log;

/**
 * A stub for analytics, just prints the values to the log
 */
public class AnalyticsStub extends Analytics {

    @Override
    public void sendScreenName(final String screenName) {
        Log.d("ACME-WALLET-SDK-SLIM " + AnalyticsStub.class.getSimpleName(),
                "Name: " + screenName);
    }

    @Override
    public void sendAction(final String action, final String category) {
        Log.d("ACME-WALLET-SDK-SLIM " + AnalyticsStub.class.getSimpleName(),
                "action: " + action + " category: " + category);
    }

    @Override
    public void sendAction(final String action, final String category, final String label) {
        Log.d("ACME-WALLET-SDK-SLIM " + AnalyticsStub.class.getSimpleName(),
                "action: " + action + " category: " + category + " label: " + label);
    }

    @Override
    public void sendAction(final String action,
                           final String category,
                           final String label,
                           final int value) {
        // Values are joined by string concatenation, so a null argument shows up as the text null
        // instead of causing a failure.
        Log.d("ACME-WALLET-SDK-SLIM " + AnalyticsStub.class.getSimpleName(),
                "action: " + action + " category: " + category + " label: " + label + " value: " +
                        value);
    }
}
