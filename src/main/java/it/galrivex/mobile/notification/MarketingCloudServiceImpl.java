package it.galrivex.mobile.notification;

import android.content.Context;

import app.res.SecurePreferences;
import it.galrivex.mobile.commonassets.security.CredentialManager;
import logging.Logger2;

/**
 * The marketing-cloud service. Its SDK is not part of this build, so the service keeps the contact
 * key that the backend names in the settings, where the push registration reads it.
 */
public class MarketingCloudServiceImpl implements MarketingCloudService {

    public static final String CONTACT_KEY = "marketingCloudContactKey";

    private final SecurePreferences preferences;

    public MarketingCloudServiceImpl(Context context, CredentialManager credentialManager, SecurePreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void initialize() {
        Logger2.info("MarketingCloud: started for contact %s", preferences.getString(CONTACT_KEY, null));
    }

    @Override
    public void setContactKey(String contactKey) {
        preferences.putString(CONTACT_KEY, contactKey);
    }
}
