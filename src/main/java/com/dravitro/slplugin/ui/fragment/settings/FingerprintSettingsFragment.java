/*
 * Settings screen that turns fingerprint login on and off and acts as its own logic interface for
 * the view. On each resume checkFingerprint asks FingerprintChecker whether fingerprint auth is
 * usable, builds the shared AuthorizationHandler on the first positive answer and switches the
 * view to its available or unavailable state. Enabling starts in setupFingerprintHandler: when the
 * new FingerprintHandler asks for a token, the screen pushes SlAuthorizationFragment, sends the
 * PIN it gets back to the server and returns the fingerprint token through the handler's callback.
 * Disabling also goes through the authorization screen and then clears the stored flag. Methods
 * that read authorizationHandler expect checkFingerprint to have created it already.
 */
package com.dravitro.slplugin.ui.fragment.settings;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.slplugin.ui.fragment.common.SlAuthorizationFragment;
import com.dravitro.slplugin.ui.iviews.FingerprintSettingsViewInterface;
import com.dravitro.slplugin.ui.layouts.FingerprintSettingsLayoutComponent;
import com.dravitro.slplugin.ui.logic.FingerprintSettingsLogicInterface;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.security.FingerprintChecker;
import com.dravitro.utils.security.FingerprintHandler;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.AddPinCodeFingerprint;
import com.dravitro.wallet.api.messages.responses.ResponseAddPinCodeFingerprint;
import com.dravitro.wallet.api.v02.AddPinCodeFingerprintApiCall;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.utils.AuthorizationHandler;
import com.dravitro.wallet.interfaces.Callback;

public class FingerprintSettingsFragment extends FrameworkFragment<FingerprintSettingsLogicInterface, FingerprintSettingsViewInterface>
        implements FingerprintSettingsLogicInterface {

    /**
     * Created only in checkFingerprint, and only when fingerprint auth is available; the null
     * check there keeps one instance across repeated resumes.
     */
    private AuthorizationHandler authorizationHandler;
    /**
     * Stays null until setupFingerprintHandler runs, and is replaced by a new instance on every
     * call; getFingerprintHandler returns whichever instance is current.
     */
    private FingerprintHandler fingerprintHandler;

    public FingerprintSettingsFragment() {
        super();

        setName("FingerprintSettings");
    }

    // FINGERPRINT REQUEST
    private void requestAuthorization(AuthorizationFragment.Listener listener) {
        // Show authorization frag
        DataBundle data = new DataBundle();

        // The listener goes to the authorization screen inside the bundle under the "listener"
        // key, the same key the wallet fragments use; its callbacks are the only route back into
        // this fragment.
        data.put("listener", listener);

        navigationController.push(SlAuthorizationFragment.class, data);
    }

    @Override
    protected FingerprintSettingsLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new FingerprintSettingsLayoutComponent());
    }

    @Override
    protected void messageReceived(int i, DataBundle dataBundle) {
    }

    /**
     * Sends the PIN in an AddPinCodeFingerprint request through the shared apiExecutor. On success
     * the server's fingerprint token goes to requestTokenCallback. On failure the view is reset to
     * the stored flag and the callback gets error 1 with the server message. A null callback is
     * allowed, and then only the view reset happens.
     */
    private void enableFingerprint(Pin pin,
                                   FingerprintHandler.TokenRequestor.RequestTokenCallback requestTokenCallback) {

        AddPinCodeFingerprint addPinCodeFingerprint = new AddPinCodeFingerprint(pin);


        AddPinCodeFingerprintApiCall addPinCodeFingerprintApiCall = new AddPinCodeFingerprintApiCall(addPinCodeFingerprint);

        Sparkling18Core.coreManager.apiExecutor.execute(addPinCodeFingerprintApiCall, new Callback<ResponseAddPinCodeFingerprint>() {
            @Override
            public void failure(ErrorCode errorCode, String s) {
                // Enabling failed, so the toggle is redrawn from the flag that is still stored
                // instead of the state the user asked for.
                view.fingerprintOperation(authorizationHandler.isFingerprintEnabled());

                if (requestTokenCallback != null) {
                    requestTokenCallback.onError(1, s);
                }
            }

            @Override
            public void success(ResponseAddPinCodeFingerprint responseAddPinCodeFingerprint) {
                if (requestTokenCallback != null) {
                    requestTokenCallback.onSuccess(responseAddPinCodeFingerprint.getFingerprintToken());
                }
            }
        });
    }


    @Override
    public FingerprintHandler getFingerprintHandler() {
        return fingerprintHandler;
    }

    /**
     * Runs once the authorization screen returns a code. The view gets the flag reported by the
     * listener whether or not the change succeeded, so the toggle follows the handler's result.
     */
    public void disableFingerprint(AuthorizationCode authorizationCode) {
        authorizationHandler.setFingerprintEnabled(false, new AuthorizationHandler.FlagSettingListener() {
            @Override
            public void onComplete(boolean successful, boolean flag) {
                view.fingerprintOperation(flag);
            }
        }, authorizationCode);
    }


    @Override
    public void enableFingerprint(AuthorizationCode authorizationCode) {
        // Sets the flag directly with an authorization code and makes no PIN request, unlike the
        // private overload above. The view is updated the same way as when disabling.
        authorizationHandler.setFingerprintEnabled(true, new AuthorizationHandler.FlagSettingListener() {
            @Override
            public void onComplete(boolean successful, boolean flag) {
                view.fingerprintOperation(flag);
            }
        }, authorizationCode);
    }

    @Override
    public boolean isFingerprintEnabled() {
        return this.authorizationHandler.isFingerprintEnabled();
    }


    @Override
    public void cancelFingerprintAuthorization() {
        // Cancelling leaves nothing changed, so the toggle is redrawn from the stored flag.
        view.fingerprintOperation(this.authorizationHandler.isFingerprintEnabled());
    }

    @Override
    public void disableFingerprint() {
        // Analytics is sent before authorization is asked for, so the tap is counted even if the
        // user cancels.
        Sparkling18Core.coreManager.analyticsCore.getAnalytics()
                .sendAction("DisableFingerprint", "SPKFingerprint", "Tapped the button to disable the fingerprint");

        requestAuthorization(new AuthorizationFragment.Listener() {
            @Override
            public void onAuthorizationCode(AuthorizationCode authorizationCode) {
                disableFingerprint(authorizationCode);
            }

            // Cancelling the disable request does nothing, and the toggle keeps whatever it last
            // showed.
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void setupFingerprintHandler() {
        Sparkling18Core.coreManager.analyticsCore.getAnalytics()
                .sendAction("EnableFingerprint", "SPKFingerprint", "Tapped the button to enable the fingerprint");

        // The TokenRequestor is called by FingerprintHandler when it needs a server token. The
        // token or error reaches the handler only through requestTokenCallback, so every branch
        // below must call it, or else end in enableFingerprint, which calls it.
        fingerprintHandler = new FingerprintHandler(getContext(), Sparkling18Core.coreManager.preferencesManager,
                new FingerprintHandler.TokenRequestor() {
                    @Override
                    public void requestToken(RequestTokenCallback requestTokenCallback) {

                        // The fingerprint prompt is closed first so it does not stay open under
                        // the authorization screen.
                        view.closeFingerprintRequest();

                        requestAuthorization(new AuthorizationFragment.Listener() {
                            @Override
                            public void onAuthorizationCode(AuthorizationCode authorizationCode) {
                                // Only the PIN from the authorization code is sent on;
                                // requestTokenCallback is passed through so the server's answer
                                // reaches the handler.
                                enableFingerprint(authorizationCode.getPin(), requestTokenCallback);
                            }

                            @Override
                            public void onCancel() {
                                // On cancel the toggle is reset, and the handler gets
                                // ERROR_CANCELED with a null message so that it stops waiting for
                                // a token.
                                cancelFingerprintAuthorization();

                                if (requestTokenCallback != null) {
                                    requestTokenCallback.onError(FingerprintHandler.TokenRequestor.ERROR_CANCELED, null);
                                }
                            }
                        });
                    }
                });
    }

    public void checkFingerprint() {
        FingerprintChecker checker = new FingerprintChecker(getActivity());

        if (checker.isFingerprintAuthAvailable()) {
            if (authorizationHandler == null) {
                // The cast needs the host to be an AppCompatActivity; otherwise it throws
                // ClassCastException.
                authorizationHandler = new AuthorizationHandler((AppCompatActivity) getActivity(),
                        Sparkling18Core.coreManager.preferencesManager,
                        Sparkling18Core.coreManager.apiExecutor);
            }

            view.authAvailable();
        } else {
            // The view is told whether hardware exists, so it can tell missing hardware apart from
            // hardware that is present but not usable for auth.
            view.authNotAvailable(checker.isHardwareDetected());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Availability is checked again each time the screen comes back to the foreground, and
        // this is also where authorizationHandler first gets created.
        checkFingerprint();
    }
}
