package app.core;

import app.res.SecurePreferences;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

/** The activity's review-request handler: the activity it asks from and the preferences it reads. */
public class ReviewRequester {

    public final BaseSirenActivity activity;
    public final SecurePreferences preferences;

    public ReviewRequester(BaseSirenActivity activity, SecurePreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }
}
