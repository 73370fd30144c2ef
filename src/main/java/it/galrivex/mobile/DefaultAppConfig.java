package it.galrivex.mobile;

import android.app.Application;

import app.core.EncryptedPreferencesManager;

/**
 * Generation A's settings over the same stored settings as generation B's (the base URL above
 * all), so both generations talk to one server.
 */
public class DefaultAppConfig extends app.core.AppConfig implements it.galrivex.mobile.commonassets.util.AppConfig {

    public DefaultAppConfig(Application application) {
        super(application, new EncryptedPreferencesManager(application));
    }

    /**
     * Nothing to load: every setting is read when it is asked for.
     */
    @Override
    public void init() {
    }

    @Override
    public boolean isRelease() {
        return !isDebug();
    }

    @Override
    public String getBuildType() {
        return buildType();
    }

    /**
     * One app version keeps its cache; a new version starts with an empty one.
     */
    @Override
    public String getCacheKey() {
        return getAppVersion();
    }
}
