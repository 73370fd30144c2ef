package it.galrivex.mobile.commonassets.util;

/**
 * The build's settings: versions, flavor, keys, and the base URL of the backend.
 */
public interface AppBuildConfig {

    String getBaseUrl();

    /** A named setting of the build, or null when the build has none. */
    String getString(String name);

    String getVersionName();

    int getVersionCode();

    String getAppVersion();

    String getClientType();

    String getFlavor();

    String buildType();

    boolean isDebug();

    boolean isLoggingEnabled();

    boolean isFeatureEnabled();

    /** False when this build must not run (e.g. an expired test build). */
    boolean isValid();

    String getRecaptchaSiteKey();

    String keyPassword();

    String keySalt();
}
