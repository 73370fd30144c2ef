/*
 * Holds one environment's settings: server URL, wallet name, the activity class to launch, and the
 * database, preferences and encryption-key names. The three storage names are built once in the
 * constructor by prefixing the environment name, so two instances with different names produce
 * different storage names.
 */
package com.dravitro.utils.core;

import android.app.Activity;

public class Ambient {

    private String databaseName;
    private String encryptionKeyName;
    private Class<? extends Activity> mainActivity;
    private String name;
    private String preferencesName;
    private String serverUrl;
    private String walletName;

    public Ambient(String serverUrl, String walletName, Class<? extends Activity> mainActivity) {
        // With an empty name, the storage names are the defaults with nothing added in front.
        this("", serverUrl, walletName, "yap.db", "YAP_GENERAL_PREFERENCES", "LocalKey", mainActivity);
    }
    public Ambient(String name, String serverUrl, String walletName, String databaseName, String preferencesName,
                   String encryptionKeyName, Class<? extends Activity> mainActivity) {
        this.name = name;
        this.serverUrl = serverUrl;
        this.walletName = walletName;
        // The prefix is plain concatenation, e.g. name "dev" with "yap.db" gives "devyap.db", and
        // a null name becomes the text "null".
        this.databaseName = name + databaseName;
        this.preferencesName = name + preferencesName;
        this.encryptionKeyName = name + encryptionKeyName;
        this.mainActivity = mainActivity;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getEncryptionKeyName() {
        return encryptionKeyName;
    }

    public Class<? extends Activity> getMainActivity() {
        return mainActivity;
    }

    public String getName() {
        return name;
    }

    public String getPreferencesName() {
        return preferencesName;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getWalletName() {
        return walletName;
    }
}
