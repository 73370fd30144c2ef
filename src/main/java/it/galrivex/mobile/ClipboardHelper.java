package it.galrivex.mobile;

import app.core.AnonymousDataStore;

/**
 * Generation A's name for the in-memory store that screens hand values through (a scanned code,
 * a captcha token, "fromNotification"): generation B's AnonymousDataStore, with the reads
 * generation A makes.
 */
public class ClipboardHelper extends AnonymousDataStore {

    public void copy(String key, String value) {
        putString(key, value);
    }

    public String get(String key) {
        Object value = contains(key) ? m.get("anonymous").get(key) : null;
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return contains(key) ? Boolean.parseBoolean(get(key)) : defaultValue;
    }
}
