package it.galrivex.mobile.appuni.util;

import android.content.SharedPreferences;

import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.parsing.SirenParser;
import it.galrivex.mobile.commonassets.security.CredentialManager;

import java.security.GeneralSecurityException;

import timber.log.Timber;

/**
 * The action waiting in the settings (the Siren action under "pendingAction") to be sent as the
 * next screen is set up, once a user is signed in (a user token is stored).
 */
public class SirenRequestFactory {

    static final String PENDING_ACTION_KEY = "pendingAction";

    private final SharedPreferences preferences;
    private final SirenParser parser;
    private final CredentialManager credentialManager;

    public SirenRequestFactory(SharedPreferences preferences, SirenParser parser, CredentialManager credentialManager) {
        this.preferences = preferences;
        this.parser = parser;
        this.credentialManager = credentialManager;
    }

    /** The waiting action as a request with its form's values and the given tag, or null. */
    public ISirenUseCasesExecutor.INavigationRequest createPendingRequest(String tag) {
        String json = preferences.getString(PENDING_ACTION_KEY, null);
        if (json == null || !isSignedIn()) {
            return null;
        }
        ISirenAction action = parser.parseAs(json, ISirenAction.class);
        preferences.edit().remove(PENDING_ACTION_KEY).apply();
        return SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(action)
                .setStrategy(INavigableEntity.Strategy.BYPASS_CACHE).setKind(tag)
                .setParameters(ActionFormFactory.create(action).getValues()).build();
    }

    /** Forgets the waiting action: the screens start again from the root. */
    public void reset() {
        preferences.edit().remove(PENDING_ACTION_KEY).apply();
    }

    private boolean isSignedIn() {
        try {
            byte[] token = credentialManager.load("X-User-Token");
            return token != null && token.length > 0;
        } catch (GeneralSecurityException e) {
            Timber.w(e, "User token unreadable");
            return false;
        }
    }
}
