package it.galrivex.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import it.galrivex.mobile.commonassets.MarketingCloud;
import it.galrivex.mobile.commonassets.net.business.HeadersManager;
import it.galrivex.mobile.commonassets.security.CredentialManager;
import it.galrivex.mobile.commonassets.util.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generation A's request headers, by the names generation B's session headers send: the
 * installation, device and app, and the user's token, which a response's X-User-Token header
 * replaces in the preferences.
 */
public class HeadersManagerImpl implements HeadersManager {

    private static final String USER_TOKEN = "X-User-Token";

    private final Context context;
    private final DisplayMetrics displayMetrics;
    private final SharedPreferences preferences;
    private final CredentialManager credentialManager;
    private final AppConfig appConfig;
    private final MarketingCloud marketingCloud;

    public HeadersManagerImpl(Context context, DisplayMetrics displayMetrics, SharedPreferences preferences,
                              CredentialManager credentialManager, AppConfig appConfig, MarketingCloud marketingCloud) {
        this.context = context;
        this.displayMetrics = displayMetrics;
        this.preferences = preferences;
        this.credentialManager = credentialManager;
        this.appConfig = appConfig;
        this.marketingCloud = marketingCloud;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cache-Control", "no-store,no-cache");
        headers.put("X-Installation-Identifier", appConfig.getString("X-Installation-Identifier"));
        headers.put("X-OS-Name", "ANDROID");
        headers.put("X-OS-Version", Build.VERSION.RELEASE);
        headers.put("X-Device-Type", "SMARTPHONE");
        headers.put("X-APP-Version", appConfig.getVersionName());
        headers.put("X-APP-Build", String.valueOf(appConfig.getVersionCode()));
        headers.put("X-Client-Type", appConfig.getClientType());
        headers.put("X-Device-Model", Build.MODEL + " (" + Build.PRODUCT + ")");
        String token = preferences.getString(USER_TOKEN, null);
        if (token != null) {
            headers.put(USER_TOKEN, token);
        }
        return headers;
    }

    @Override
    public void storeResponseHeaders(Map<String, List<String>> headers) {
        List<String> token = headers.get(USER_TOKEN);
        if (token != null && !token.isEmpty()) {
            preferences.edit().putString(USER_TOKEN, token.get(0)).apply();
        }
    }
}
