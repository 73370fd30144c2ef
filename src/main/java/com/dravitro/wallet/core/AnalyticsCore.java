package com.dravitro.wallet.core;

import com.dravitro.wallet.utils.analytics.Analytics;
import com.dravitro.wallet.utils.analytics.AnalyticsStub;

/**
 * Holds the analytics the SDK reports to: the logging one.
 */
public class AnalyticsCore {

    private final Analytics analytics = new AnalyticsStub();

    public Analytics getAnalytics() {
        return analytics;
    }
}
