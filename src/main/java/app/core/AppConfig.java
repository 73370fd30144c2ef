package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.res.SecurePreferences;
import it.galrivex.mobile.R;
import it.galrivex.mobile.commonassets.util.AppBuildConfig;

/**
 * The build's settings, from the package, the stored settings and the string resources
 * (values/build_config.xml). The backend's base URL is the "baseUrl" setting when one is stored,
 * else the build's base_url.
 */
public class AppConfig implements AppBuildConfig {

    public static final String BASE_URL_KEY = "baseUrl";

    private final Context context;
    private final SecurePreferences preferences;

    public AppConfig(Context context, SecurePreferences preferences) {
        this.context = context.getApplicationContext();
        this.preferences = preferences;
    }

    @Override
    public String getBaseUrl() {
        return preferences.getString(BASE_URL_KEY, context.getString(R.string.base_url));
    }

    /**
     * A stored setting of that name, else the build's string resource of that name, else null. The
     * installation's identifier, when none is stored, is the device's id for this app.
     */
    @Override
    public String getString(String name) {
        if ("X-Installation-Identifier".equals(name)) return preferences.getString(name, device.DeviceUtils.getDeviceId(context));
        final int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return preferences.getString(name, id == 0 ? null : context.getString(id));
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getVersionName() {
        return packageInfo().versionName;
    }

    @Override
    public int getVersionCode() {
        return packageInfo().versionCode;
    }

    @Override
    public String getAppVersion() {
        return getVersionName() + "." + getVersionCode();
    }

    @Override
    public String getClientType() {
        return context.getString(R.string.client_type);
    }

    @Override
    public String getFlavor() {
        return context.getString(R.string.flavor);
    }

    @Override
    public String buildType() {
        return isDebug() ? "debug" : "release";
    }

    @Override
    public boolean isDebug() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public boolean isLoggingEnabled() {
        return isDebug();
    }

    @Override
    public boolean isFeatureEnabled() {
        return context.getResources().getBoolean(R.bool.feature_enabled);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public String getRecaptchaSiteKey() {
        return context.getString(R.string.recaptcha_site_key);
    }

    @Override
    public String keyPassword() {
        return context.getString(R.string.key_password);
    }

    @Override
    public String keySalt() {
        return context.getString(R.string.key_salt);
    }

    /** The barcode SDK's licence key, as the build gives it (values/strings_barcode.xml). */
    public String getBelritraLicenseKey() {
        return context.getString(R.string.belritra_license_key);
    }

    /** Whether this device has a camera to scan codes with. */
    public boolean isScanAvailable() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public boolean isEnabled() {
        return isScanAvailable();
    }
}
