/*
 * Starts the login flow once the plugin reports an open session, handing the injected login
 * listener to the session manager; a failed session is only logged.
 */
package it.galrivex.mobile.appuni.masterpass;

import android.content.Context;

import com.dravitro.wallet.interfaces.StartSessionListener;

import javax.inject.Inject;

import timber.log.Timber;

public class GalrivexStartSessionListener implements StartSessionListener {

    protected MasterpassServiceManager sessionManager;

    protected GalrivexLoginListenerWrapper loginListener;

    @Inject
    public GalrivexStartSessionListener(Context context,
                                         MasterpassServiceManager sessionManager,
                                         GalrivexLoginListenerWrapper loginListener) {
        this.sessionManager = sessionManager;
        this.loginListener = loginListener;
    }

    @Override
    public void onSessionFailed() {
        Timber.e("MASTERPASS §STATUS: %s", "Session failed");
    }

    @Override
    public void onSessionStarted() {
        Timber.d("MASTERPASS STATUS: %S", "Session started");
        // Login is started only from this callback, so it always follows a successful session
        // start. The null and true arguments are passed through unchanged.
        sessionManager.startLogin(loginListener, null, true);
    }

}
