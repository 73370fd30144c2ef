package it.galrivex.mobile.appuni.util;

import android.content.SharedPreferences;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.parsing.SirenParser;

/**
 * A navigation kept in the settings (the Siren link under "pendingNavigation") for the next
 * screen that is set up, to replay once.
 */
public class SirenRequestStore {

    static final String PENDING_NAVIGATION_KEY = "pendingNavigation";

    private final SharedPreferences preferences;
    private final SirenParser parser;

    public SirenRequestStore(SharedPreferences preferences, SirenParser parser) {
        this.preferences = preferences;
        this.parser = parser;
    }

    /** The kept navigation as a request tagged with the given tag, or null when none is kept. */
    public ISirenUseCasesExecutor.INavigationRequest restoreRequest(String tag) {
        String json = preferences.getString(PENDING_NAVIGATION_KEY, null);
        if (json == null) {
            return null;
        }
        ISirenLink link = parser.parseAs(json, ISirenLink.class);
        return SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(link)
                .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE).setKind(tag).build();
    }

    public void clear() {
        preferences.edit().remove(PENDING_NAVIGATION_KEY).apply();
    }
}
