package app.session;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import androidx.collection.ArrayMap;

import app.res.SecurePreferences;

import it.galrivex.mobile.commonassets.security.CredentialManager;
import auth.QueueManager;
import auth.Token2FaHandler;

import it.galrivex.mobile.commonassets.util.AppBuildConfig;
import it.galrivex.mobile.commonassets.util.ChildrenUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;

import logging.AppLog;

import app.siren.SettingsStore;
import it.galrivex.mobile.commonassets.net.business.HeadersManager;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This object holds HTTP headers, providing values at the time properties are
 * invoked.
 *
 */
public class SessionHeaders implements SettingsStore, HeadersManager {

    /**
     * Enumerator representing the HTTP header X-Device-Type
     *
     */
    public enum DeviceType {
        TABLET, SMARTPHONE;

        /**
         * Returns all possible values
         *
         * @return Values
         */
        public static DeviceType[] all() {
            return new DeviceType[]{DeviceType.TABLET, DeviceType.SMARTPHONE};
        }
    }

    public final SecurePreferences preferences;
    public final CredentialManager tokenStore;
    public final AppBuildConfig settings;

    public final String appVersion;
    public final String appBuild;
    public final String localeTag;
    public final String osVersion;
    public final String deviceModel;
    public final String clientType;
    public final SessionHeaders.DeviceType deviceType;
    public final Token2FaHandler twoFactor;
    public final QueueManager queueIt;
    public final Context appContext;

    /**
     * Creates a new store
     *
     * @param applicationContext The application context
     * @param metrics            Views metrics
     * @param preferences        Preferences holding the X-PS-TOKEN value
     * @param tokenStore         A secure store and retrieve facility
     * @param buildConfig        Build flavor settings
     * @param twoFactor          Two-factor authentication token store
     * @param queueIt            Queue-it token store
     */
    public SessionHeaders(
            Context applicationContext, DisplayMetrics metrics, SecurePreferences preferences,
            CredentialManager tokenStore, AppBuildConfig buildConfig, Token2FaHandler twoFactor,
            QueueManager queueIt) {
        // Keeps the application context rather than the one passed, so an Activity is not
        // retained. It must be set before detectDeviceType reads it below.
        this.appContext = applicationContext.getApplicationContext();
        this.preferences = preferences;
        this.tokenStore = tokenStore;
        this.settings = buildConfig;
        this.appVersion = buildConfig.getVersionName();
        this.appBuild = String.valueOf(buildConfig.getVersionCode());
        // Locale, device type, OS version and model are captured once here. Later changes do not
        // reach getAll.
        this.localeTag = getLocaleTag();
        // This overridable method is called from the constructor, so a subclass override runs
        // before the subclass's own fields are set.
        this.deviceType = detectDeviceType(appContext, metrics);
        this.osVersion = getOsVersion();
        // For example, MODEL "X1" and PRODUCT "x1p" give "X1 (x1p)".
        this.deviceModel = Build.MODEL + " (" + Build.PRODUCT + ")";
        this.clientType = buildConfig.getClientType();
        this.twoFactor = twoFactor;
        this.queueIt = queueIt;
    }

    /** Generation A's name for getAll: the same headers, in a map that the caller may add to. */
    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>(getAll());
    }

    /** Generation A's name for putAll. */
    @Override
    public void storeResponseHeaders(Map<String, List<String>> headers) {
        putAll(headers);
    }

    @Override
    public void putAll(Map<String, List<String>> headers) {
        List<String> values;
        // Only the first value of each header is kept. A missing or empty list leaves the stored
        // value unchanged.
        if ((values = headers.get("X-User-Token")) != null && !values.isEmpty()) {
            put("X-User-Token", values.get(0));
        }
        if ((values = headers.get("x-queueittoken-validity")) != null && !values.isEmpty()) {
            put("x-queueittoken-validity", values.get(0));
        }
        if ((values = headers.get("x-queueittoken-validity-renew")) != null && !values.isEmpty()) {
            put("x-queueittoken-validity-renew", values.get(0));
        }
    }

    @Override
    public void put(String key, String value) {
        // Keys other than these three are ignored.
        if ("X-User-Token".equals(key)) {
            try {
                // The stored token is decrypted and compared first, so a null or unchanged value
                // causes no write and no callback.
                String current = getUserToken();
                if (value != null && !value.equals(current)) {
                    byte[] utfBytes = value.getBytes("UTF-8");
                    tokenStore.store("X-User-Token", utfBytes);

                    // This is reached only after the write succeeded. A store failure is logged
                    // and skips the callback.
                    onUserTokenChanged("X-User-Token", current, value);
                }
            } catch (GeneralSecurityException | UnsupportedEncodingException ex) {
                AppLog.e(ex, "Secure store of the token failed");
            }
        } else if ("x-queueittoken-validity".equals(key)) {
            this.queueIt.setValidity(value);
        } else if ("x-queueittoken-validity-renew".equals(key)) {
            this.queueIt.refreshTimestamp(value);
        }
    }

    @Override
    public Map<String, String> getAll() {
        // A new map is built on each call, so token values reflect the stores at call time.
        final Map<String, String> headers = new ArrayMap<>();
        headers.put("Cache-Control", "no-store,no-cache");
        headers.put("X-Installation-Identifier", this.settings.getString("X-Installation-Identifier"));
        headers.put("X-OS-Name", "ANDROID");
        headers.put("X-OS-Version", osVersion);
        headers.put("X-Device-Type", this.deviceType.name());
        headers.put("X-APP-Version", this.appVersion);
        headers.put("X-APP-Build", this.appBuild);
        headers.put("X-Client-Type", this.clientType);
        headers.put("X-Device-Model", this.deviceModel);
        // This may be null when no device name is set.
        headers.put("X-Device-Description", Settings.Global.getString(this.appContext.getContentResolver(), Settings.Global.DEVICE_NAME));

        // Two-Factor Authentication
        if (twoFactor.hasToken())
            headers.put("X-Token-2FA", twoFactor.getToken());

        // Queue-it
        if (queueIt.hasToken())
            headers.put("X-queueittoken", queueIt.getToken());

        if (queueIt.hasValidity())
            headers.put("x-queueittoken-validity", queueIt.getValidityString());

        // Blank or missing tokens are left out rather than sent empty.
        String token = preferences.getString("X-PS-TOKEN", null);
        if (!StringUtils.isBlank(token))
            headers.put("X-PS-TOKEN", token);

        // The token is decrypted from the secure store on every call. A failure yields null, and
        // the header is then omitted.
        token = getUserToken();
        if (!StringUtils.isBlank(token))
            headers.put("X-User-Token", token);
        return headers;
    }

    /**
     * Decides whether the device is a smartphone or a tablet
     *
     * @param applicationContext Application context
     * @param metrics            View metrics
     * @return A device type
     */
    public SessionHeaders.DeviceType detectDeviceType(
            Context applicationContext, DisplayMetrics metrics) {
        // Returns SMARTPHONE for every device unless a subclass overrides it.
        return SessionHeaders.DeviceType.SMARTPHONE;
    }

    /**
     * Invoked when the user token was changed and actually written to the store.
     * Sub-classes could perform additional operations when the change occurs.
     *
     * @param key      The header key
     * @param oldValue The previous value
     * @param newValue New value
     */
    public void onUserTokenChanged(String key, String oldValue, String newValue) {
        // No-op
    }

    /**
     * @return Current locale tag, such "en_US"
     */
    public final String getLocaleTag() {
        return Locale.getDefault().toString();
    }

    /**
     * @return The version of the OS as a semantic tag
     */
    public final String getOsVersion() {
        // "0.0.0" is used when Build.VERSION.RELEASE is null.
        return ChildrenUtils.defaultIfNull(Build.VERSION.RELEASE, "0.0.0");
    }

    /**
     * @return The current user token
     */
    public final String getUserToken() {
        byte[] utfBytes = null;
        try {
            // Returns null when nothing is stored or decryption fails. A failure is only logged.
            utfBytes = this.tokenStore.load("X-User-Token");
            if (utfBytes != null) {
                return new String(utfBytes, "UTF-8");
            }
        } catch (GeneralSecurityException | UnsupportedEncodingException ex) {
            AppLog.e(ex, "Cannot decrypt user token");
        }
        return null;
    }
}
