package app.core;

import app.res.SecurePreferences;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

/** The activity's deep-link operation: the activity it opens links in and the preferences it reads. */
public class DeepLinkHandler {

    public final BaseSirenActivity activity;
    public final SecurePreferences preferences;

    public DeepLinkHandler(BaseSirenActivity activity, SecurePreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }
}
