package it.galrivex.mobile.commonassets.util;

/**
 * Generation A's build settings: the build's own values over the settings the app shares.
 */
public interface AppConfig extends AppBuildConfig {

    /**
     * Called when an activity starts, before it reads any setting.
     */
    void init();

    boolean isRelease();

    String getBuildType();

    /**
     * Changes whenever cached Siren entities must be dropped.
     */
    String getCacheKey();

    /** The barcode SDK's licence key, as the build gives it. */
    String getBelritraLicenseKey();

    /** Whether this device has a camera to scan codes with. */
    boolean isScanAvailable();

    boolean isEnabled();
}
