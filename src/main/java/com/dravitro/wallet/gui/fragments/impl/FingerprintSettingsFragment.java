/*
 * Backs the fingerprint settings screen. On every resume it checks whether fingerprint
 * authentication can be used on the device, creates one shared AuthorizationHandler the first time
 * it can, and tells the view which state to show. Enabling goes through a FingerprintHandler whose
 * token requestor closes the fingerprint prompt, pushes an AuthorizationFragment for the PIN,
 * sends that PIN in an AddPinCodeFingerprint API call and passes the returned token to the
 * handler's callback. Disabling also asks for authorization first and then clears the flag through
 * the AuthorizationHandler. Methods that read authorizationHandler depend on checkFingerprint
 * having created it.
 */
package com.dravitro.wallet.gui.fragments.impl;

import androidx.appcompat.app.AppCompatActivity;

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
import com.dravitro.wallet.gui.iviews.FingerprintSettingsViewInterface;
import com.dravitro.wallet.gui.layouts.FingerprintSettingsLayoutComponent;
import com.dravitro.wallet.gui.logic.FingerprintSettingsLogicInterface;
import com.dravitro.wallet.gui.utils.AuthorizationHandler;
import com.dravitro.wallet.interfaces.Callback;

public class FingerprintSettingsFragment extends
        FrameworkFragment<FingerprintSettingsLogicInterface, FingerprintSettingsViewInterface>
        implements FingerprintSettingsLogicInterface {

    /**
     * Created only in checkFingerprint, and only when fingerprint auth is available, then reused
     * on later resumes. isFingerprintEnabled, cancelFingerprintAuthorization and both flag setters
     * dereference it, so they must run after a check that found auth available.
     */
    private AuthorizationHandler authorizationHandler;
    /**
     * Null until setupFingerprintHandler runs. Each setup call replaces it, so
     * getFingerprintHandler returns the most recently built handler.
     */
    private FingerprintHandler fingerprintHandler;

    public FingerprintSettingsFragment() {
        setName("FingerprintSettings");
    }

    //region fingerprint handler

    public void checkFingerprint() {
        // A new checker is built on each call, so availability is read again every time the screen
        // resumes rather than cached.
        FingerprintChecker fingerprintChecker = new FingerprintChecker(getActivity());
        if (fingerprintChecker.isFingerprintAuthAvailable()) {
            // The null guard keeps a single handler for the fragment's lifetime, even though the
            // check repeats on every resume.
            if (authorizationHandler == null) {
                authorizationHandler = new AuthorizationHandler((AppCompatActivity)getActivity(),
                        Sparkling18Core.coreManager.preferencesManager,
                        Sparkling18Core.coreManager.apiExecutor);
            }
            view.authAvailable();
        } else {
            // When auth is unavailable, the view is told whether a sensor exists at all. This lets
            // it tell a device with no hardware apart from one whose hardware cannot be used now.
            view.authNotAvailable(fingerprintChecker.isHardwareDetected());
        }
    }
    //endregion

    //region fingerprint flag

    @Override
    public boolean isFingerprintEnabled() {
        // Reads the flag through the handler each time. No copy is kept in this fragment.
        return authorizationHandler.isFingerprintEnabled();
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new FingerprintSettingsLayoutComponent());
    }

    @Override
    protected void messageReceived(int what, DataBundle data) {
    }

    @Override
    protected FingerprintSettingsLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFingerprint();
    }
    //endregion

    @Override
    public void cancelFingerprintAuthorization() {
        // Shows the stored flag value again, so the view returns to the real state after an enable
        // attempt is aborted.
        view.fingerprintOperation(authorizationHandler.isFingerprintEnabled());
    }

    //region fingerprint handlers

    @Override
    public FingerprintHandler getFingerprintHandler() {
        return fingerprintHandler;
    }

    @Override
    public void disableFingerprint() {
        // The analytics action is sent before authorization, so it is recorded even if the user
        // then cancels.
        Sparkling18Core.coreManager.analyticsCore.getAnalytics()
                .sendAction("DisableFingerprint", "SPKFingerprint",
                        "Tapped the button to disable the fingerprint");
        // Disabling needs an authorization code. The code produced by the pushed
        // AuthorizationFragment is handed to disableFingerprint(AuthorizationCode).
        requestAuthorization(new AuthorizationFragment.Listener() {
            @Override
            public void onAuthorizationCode(AuthorizationCode authorizationCode) {
                disableFingerprint(authorizationCode);
            }

            @Override
            public void onCancel() {
                // Cancelling leaves both the flag and the view unchanged.
                return;
            }
        });
    }

    @Override
    public void enableFingerprint(AuthorizationCode authorizationCode) {
        // The view receives the value the listener reports, not the requested true. The success
        // argument is not consulted.
        authorizationHandler.setFingerprintEnabled(true,
                new AuthorizationHandler.FlagSettingListener() {
                    @Override
                    public void onComplete(boolean success, boolean value) {
                        view.fingerprintOperation(value);
                    }
                },
                authorizationCode);
    }

    @Override
    public void setupFingerprintHandler() {
        Sparkling18Core.coreManager.analyticsCore.getAnalytics()
                .sendAction("EnableFingerprint", "SPKFingerprint", "Tapped the button to enable the fingerprint");
        // A fresh handler is built on each tap of enable, discarding the previous one.
        fingerprintHandler = new FingerprintHandler(getContext(),
                Sparkling18Core.coreManager.preferencesManager,
                new FingerprintHandler.TokenRequestor() {
                    @Override
                    public void requestToken(final FingerprintHandler.TokenRequestor.RequestTokenCallback callback) {
                        // The fingerprint prompt is closed before the authorization screen is
                        // pushed, so the two are not shown at the same time.
                        view.closeFingerprintRequest();
                        requestAuthorization(new AuthorizationFragment.Listener() {
                            @Override
                            public void onAuthorizationCode(AuthorizationCode authorizationCode) {
                                // Only the PIN is taken from the authorization code. The private
                                // overload trades it for a fingerprint token.
                                enableFingerprint(authorizationCode.getPin(), callback);
                            }

                            @Override
                            public void onCancel() {
                                // On cancel, the view is first reset to the stored flag. The
                                // handler is then told the request was cancelled, if it supplied a
                                // callback.
                                cancelFingerprintAuthorization();
                                if (callback != null) {
                                    callback.onError(FingerprintHandler.TokenRequestor.ERROR_CANCELED, null);
                                }
                            }
                        });
                    }
                });
    }
    //endregion

    //region fingerprint api call

    protected void requestAuthorization(AuthorizationFragment.Listener listener) {
        // The listener reaches the pushed AuthorizationFragment inside a new bundle under the key
        // "listener".
        DataBundle b = new DataBundle();
        b.put("listener", listener);
        navigationController.push(AuthorizationFragment.class, b);
    }

    /**
     * Unlike the public enableFingerprint(AuthorizationCode), this overload sets no flag. It only
     * calls the API and reports the token or the error to the handler's callback.
     */
    private void enableFingerprint(Pin dataValue, final FingerprintHandler.TokenRequestor.RequestTokenCallback callback) {
        AddPinCodeFingerprint addPinCodeFingerprint = new AddPinCodeFingerprint(dataValue);
        AddPinCodeFingerprintApiCall addPinCodeFingerprintApiCall = new AddPinCodeFingerprintApiCall(addPinCodeFingerprint);
        Sparkling18Core.coreManager.apiExecutor.execute(addPinCodeFingerprintApiCall, new Callback<ResponseAddPinCodeFingerprint>() {
            @Override
            public void failure(ErrorCode code, String error) {
                // On failure, the view goes back to the stored flag before the handler is told of
                // the error.
                view.fingerprintOperation(authorizationHandler.isFingerprintEnabled());
                if (callback != null) {
                    // the token request failed, report it to the fingerprint handler
                    callback.onError(1, error);
                }

            }

            @Override
            public void success(ResponseAddPinCodeFingerprint output) {
                // On success, only the token is passed on. The view is not updated here.
                if (callback != null) {
                    callback.onSuccess(output.getFingerprintToken());
                }

            }
        });
    }

    //endregion

    public void disableFingerprint(AuthorizationCode authorizationCode) {
        // Mirrors enableFingerprint with false. The view shows whatever value the listener reports
        // back.
        authorizationHandler.setFingerprintEnabled(false,
                new AuthorizationHandler.FlagSettingListener() {
                    @Override
                    public void onComplete(boolean success, boolean value) {
                        view.fingerprintOperation(value);
                    }
                },
                authorizationCode);
    }

}
