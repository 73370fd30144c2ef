package it.galrivex.mobile.commonassets;

import com.google.firebase.messaging.RemoteMessage;

/**
 * The marketing-cloud push service: started with the application, told when the user signs out.
 */
public interface MarketingCloud {

    void start();

    void onLogout();

    /** Shows a marketing-cloud push message that arrived while no screen was shown. */
    void handlePush(RemoteMessage message);
}
