/*
 * Wraps one fingerprint authentication run at a time around a FingerprintHandler. start asks the
 * handler for an authentication task and forwards each callback to an optional
 * FingerprintRequestHandlerInterface, while stop cancels that task. The current task field is the
 * shared state: isListening reads it, so start refuses a second run and stop does nothing without
 * one. On success the token reaches the AuthorizationListener on the main thread after a fixed
 * delay, whereas a notified stop reports onCancel instead.
 */
package com.dravitro.wallet.utils.security;

import android.os.Handler;
import android.os.Looper;

import com.dravitro.utils.security.FingerprintHandler;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.interfaces.AuthorizationListener;

/**
 * FingerprintRequestHandler is an helper class used to manage a fingerprint authentication.
 */
public class FingerprintRequestHandler {

    private static final String LOG_TAG = "FingerprintRequestHandler";

    /**
     * Delay in milliseconds between a successful scan and the completion callbacks posted by
     * handleSuccess.
     */
    public static final long SUCCESS_DELAY_MILLIS = 800;

    private FingerprintHandler fingerprintHandler;
    /**
     * Set by start and cleared by stop; isListening also asks the task itself, so a finished task
     * left in this field does not block a new start.
     */
    private FingerprintHandler.FingerprintAuthenticationTask fingerprintAuthenticationTask;
    /**
     * Optional UI-facing callbacks; every use is null-checked, which lets the two-argument
     * constructor pass null here.
     */
    private FingerprintRequestHandler.FingerprintRequestHandlerInterface handlerInterface;

    private AuthorizationListener authorizationListener;

    public FingerprintRequestHandler(FingerprintHandler fingerprintHandler, AuthorizationListener authorizationListener) {
        this(null, fingerprintHandler, authorizationListener);
    }

    public FingerprintRequestHandler(FingerprintRequestHandler.FingerprintRequestHandlerInterface handlerInterface,
                                     FingerprintHandler fingerprintHandler,
                                     AuthorizationListener authorizationListener) {
        this.handlerInterface = handlerInterface;
        this.fingerprintHandler = fingerprintHandler;
        this.authorizationListener = authorizationListener;
    }

    /**
     * Starts fingerprint authentication.
     *
     * @return true if an authentication task was started, false otherwise.
     */
    public boolean start() {
        // Guard against overlapping runs: while a task is still listening, authenticate is not
        // called again and false is returned.
        if (this.isListening()) {
            return false;
        }

        if (this.handlerInterface != null) {
            // Fires before authenticate, so it has already been delivered even when the handler
            // then returns no task and start reports false.
            this.handlerInterface.onFingerprintListeningStarted();
        }

        this.fingerprintAuthenticationTask =
                this.fingerprintHandler.authenticate(new FingerprintHandler.FingerprintAuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        if (handlerInterface != null) {
                            handlerInterface.onFingerprintAuthenticationError(errMsgId, errString);
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        if (handlerInterface != null) {
                            handlerInterface.onFingerprintAuthenticationHelp(helpMsgId, helpString);
                        }
                    }

                    @Override
                    public void onAuthenticationSucceeded(String fingerprintToken) {
                        if (handlerInterface != null) {
                            // The interface learns of success at once, while the completion
                            // callbacks from handleSuccess arrive only after the delay.
                            handlerInterface.onFingerprintAuthenticationSucceded();
                        }

                        handleSuccess(fingerprintToken);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        if (handlerInterface != null) {
                            handlerInterface.onFingerprintAuthenticationFailed();
                        }
                    }
                });

        // A null task from the handler means authentication could not begin.
        return (this.fingerprintAuthenticationTask != null);
    }

    /**
     * Stops fingerprint authentication task.
     *
     * @param notifyListener specify if notify about authentication task cancel.
     */
    public void stop(boolean notifyListener) {
        if (!this.isListening()) {
            return;
        }

        this.fingerprintAuthenticationTask.cancel();
        // Clearing the field right after cancel makes isListening return false immediately.
        this.fingerprintAuthenticationTask = null;

        if (notifyListener) {
            // Both cancel notifications depend on an authorization listener being set: without
            // one, the interface is not told either, even when notifyListener is true.
            if (this.authorizationListener != null) {
                if (this.handlerInterface != null) {
                    this.handlerInterface.onFingerprintListeningCancelled();
                }
                this.authorizationListener.onCancel();
            }
        }
    }

    private void handleSuccess(final String fingerprintToken) {
        // Bound to the main looper, so the completion callbacks run on the UI thread whatever
        // thread delivered the success.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable r = new Runnable() {
            public void run() {

                if (handlerInterface != null) {
                    handlerInterface.onFingerprintListeningCompleted();
                }

                if (authorizationListener != null) {
                    authorizationListener.onComplete(new AuthorizationCode(fingerprintToken));
                }
            }
        };
        // Example: a success at time T yields onFingerprintListeningCompleted and then onComplete
        // with the token wrapped in an AuthorizationCode at about T plus 800 ms; the task field is
        // left as it is.
        mainHandler.postDelayed(r, SUCCESS_DELAY_MILLIS);
    }

    public boolean isListening() {
        return (this.fingerprintAuthenticationTask != null && this.fingerprintAuthenticationTask.isListening());
    }

    public AuthorizationListener getAuthorizationListener() {
        return this.authorizationListener;
    }

    public interface FingerprintRequestHandlerInterface {

        void onFingerprintListeningStarted();

        void onFingerprintListeningCompleted();

        void onFingerprintListeningCancelled();

        void onFingerprintAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onFingerprintAuthenticationError(int errMsgId, CharSequence errString);

        void onFingerprintAuthenticationFailed();

        void onFingerprintAuthenticationSucceded();
    }
}
