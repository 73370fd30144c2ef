/*
 * Holds a provider of event trackers, and its static method writes a given tracker straight into
 * the dialogHelper field of an AuthManager.
 */
package app.scanner;

import app.session.EventTracker;

import javax.inject.Provider;

public final class DialogHelperMembersInjector {
    public final Provider<EventTracker> dialogHelperProvider;

    public DialogHelperMembersInjector(Provider<EventTracker> dialogHelperProvider) {
        super();
        this.dialogHelperProvider = dialogHelperProvider;
    }

    public static void injectDialogHelper(AuthManager authManager, EventTracker dialogHelper) {
        authManager.dialogHelper = dialogHelper;
    }
}
