package com.dravitro.wallet.utils.analytics;

/**
 * Where the SDK reports the screens shown and the user's actions.
 */
public abstract class Analytics {

    public abstract void sendScreenName(String screenName);

    public abstract void sendAction(String action, String category);

    public abstract void sendAction(String action, String category, String label);

    public abstract void sendAction(String action, String category, String label, int value);
}
