package it.galrivex.mobile.commonassets.log;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

/**
 * The app's stored log texts by key (e.g. "GALRIVEX_LOG"), kept until they are uploaded.
 */
public class LogStore {

    private final SharedPreferences store;

    @Inject
    public LogStore(Application application) {
        store = application.getSharedPreferences("log_store", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    /** Drops every stored log text. */
    public void clear() {
        store.edit().clear().apply();
    }
}
