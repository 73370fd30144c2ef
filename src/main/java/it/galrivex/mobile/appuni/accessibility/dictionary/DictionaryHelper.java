package it.galrivex.mobile.appuni.accessibility.dictionary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads a spoken text by key: the text stored under that key, else the app's string resource of
 * that name, else the key itself.
 */
public class DictionaryHelper {

    private final Context context;
    private final SharedPreferences preferences;

    public DictionaryHelper(Context context, SharedPreferences preferences) {
        this.context = context.getApplicationContext();
        this.preferences = preferences;
    }

    public String getText(String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return preferences.getString(key, id == 0 ? key : context.getString(id));
    }
}
