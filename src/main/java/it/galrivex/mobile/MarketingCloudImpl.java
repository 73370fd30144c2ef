package it.galrivex.mobile;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;

import it.galrivex.mobile.commonassets.MarketingCloud;
import it.galrivex.mobile.commonassets.security.CredentialManager;
import it.galrivex.mobile.notification.MarketingCloudServiceImpl;

import timber.log.Timber;

/**
 * Generation A's marketing-cloud service. Its SDK is not part of this build: like generation B's
 * MarketingCloudServiceImpl it keeps the signed-in contact's key in the settings, and signing out
 * forgets it.
 */
public class MarketingCloudImpl implements MarketingCloud {

    private final Context context;
    private final SharedPreferences preferences;

    public MarketingCloudImpl(Context context, CredentialManager credentialManager, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public void start() {
        Timber.i("MarketingCloud: started for contact %s",
                preferences.getString(MarketingCloudServiceImpl.CONTACT_KEY, null));
    }

    @Override
    public void onLogout() {
        preferences.edit().remove(MarketingCloudServiceImpl.CONTACT_KEY).apply();
    }

    @Override
    public void handlePush(RemoteMessage message) {
        PushMessageManager.handleMessage(context, message);
    }
}
