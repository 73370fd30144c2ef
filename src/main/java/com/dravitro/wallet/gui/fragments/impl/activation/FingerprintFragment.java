/*
 * Drives the fingerprint step of activation. setupFingerprintHandler builds a FingerprintHandler
 * whose token requestor closes the fingerprint prompt, pushes an AuthorizationFragment and trades
 * the PIN for a fingerprint token through the AddPinCodeFingerprint API call.
 * enableFingerprint(AuthorizationCode) sets the flag through a freshly built AuthorizationHandler.
 * When the reported value is true, onFingerprintEnabled clears the navigation stack and either
 * closes the flow or shows ActivationCompletedFragment, depending on whether a credit card is
 * available for payment. API failures go both to the handler's callback and, as message 1008, to
 * the top of the navigation stack.
 */
package com.dravitro.wallet.gui.fragments.impl.activation;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.security.FingerprintHandler;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.AddPinCodeFingerprint;
import com.dravitro.wallet.api.messages.responses.ResponseAddPinCodeFingerprint;
import com.dravitro.wallet.api.v02.AddPinCodeFingerprintApiCall;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.EnableFingerprintViewInterface;
import com.dravitro.wallet.gui.layouts.FingerprintLayoutComponent;
import com.dravitro.wallet.gui.logic.FingerprintLogicInterface;
import com.dravitro.wallet.gui.utils.AuthorizationHandler;
import com.dravitro.wallet.interfaces.Callback;

public class FingerprintFragment extends
        FrameworkFragment<FingerprintLogicInterface, EnableFingerprintViewInterface>
        implements FingerprintLogicInterface {

    /**
     * Null until setupFingerprintHandler runs. It is replaced on each setup call.
     */
    private FingerprintHandler fingerprintHandler;

    public FingerprintFragment() {
        super();
        setName("FingerprintFragment");
    }

    //region fingerprint handler

    @Override
    public FingerprintHandler getFingerprintHandler() {
        return fingerprintHandler;
    }

    @Override
    public void setupFingerprintHandler() {
        fingerprintHandler = new FingerprintHandler(getContext(),
                Sparkling18Core.coreManager.preferencesManager,
                new FingerprintHandler.TokenRequestor() {
                    @Override
                    public void requestToken(final FingerprintHandler.TokenRequestor.RequestTokenCallback callback) {
                        // The prompt is closed before the authorization screen is pushed, so the
                        // two are not shown together.
                        view.closeFingerprintRequest();
                        requestAuthorization(new AuthorizationFragment.Listener() {
                            @Override
                            public void onAuthorizationCode(AuthorizationCode authorizationCode) {
                                enableFingerprint(authorizationCode.getPin(), callback);
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling neither resets the view nor notifies the token
                                // callback, unlike the settings screen's requestor.
                                return;
                            }
                        });
                    }
                });
    }

    @Override
    public void enableFingerprint(AuthorizationCode authorizationCode) {
        // A new AuthorizationHandler is built on every call and not kept in a field.
        AuthorizationHandler authorizationHandler = new AuthorizationHandler((AppCompatActivity) getActivity(),
                Sparkling18Core.coreManager.preferencesManager,
                Sparkling18Core.coreManager.apiExecutor);

        authorizationHandler.setFingerprintEnabled(true,
                new AuthorizationHandler.FlagSettingListener() {
                    @Override
                    public void onComplete(boolean success, boolean value) {
                        // A false value leaves the user on this screen with no navigation. The
                        // success argument is not consulted.
                        if (value) {
                            onFingerprintEnabled();
                        }
                    }
                }, authorizationCode);
    }
    //endregion

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new FingerprintLayoutComponent());
    }

    @Override
    protected void messageReceived(int what, DataBundle data) {

    }

    @Override
    protected FingerprintLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen name is the simple class name, sent once each time the fragment is created.
        Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendScreenName(FingerprintFragment.class.getSimpleName());
    }

    //region actions

    @Override
    public void cancelFingerprintAuthorization() {
        // No-op, because nothing on this screen needs restoring after a cancelled authorization.
        return;
    }

    //endregion

    protected void onFingerprintEnabled() {


        DataBundle data = new DataBundle();
        // Whichever destination is chosen below receives "fingerprintEnabled" set to true.
        data.put("fingerprintEnabled", true);

        // The stack is cleared before either branch runs, so both the close and the push start
        // from an emptied stack.
        navigationController.cleanNavigationStack();

        // With a card available for payment, the flow closes and hands data to its listener.
        // Otherwise the completed screen is pushed with the same data.
        if (Sparkling18.get().isCreditCardAvailableForPayment()) {
            navigationController.close(data);
        } else {
            navigationController.push(ActivationCompletedFragment.class, data, false);
        }
    }

    //region fingerprint api call

    protected void requestAuthorization(AuthorizationFragment.Listener listener) {
        // The listener is written into the inherited data bundle rather than a fresh one, so any
        // entries already in it also travel to AuthorizationFragment.
        data.put("listener", listener);
        navigationController.push(AuthorizationFragment.class, data);
    }

    /**
     * Only exchanges the PIN for a fingerprint token. The flag itself is set separately through
     * enableFingerprint(AuthorizationCode).
     */
    protected void enableFingerprint(Pin dataValue, final FingerprintHandler.TokenRequestor.RequestTokenCallback callback) {
        AddPinCodeFingerprint addPinCodeFingerprint = new AddPinCodeFingerprint(dataValue);
        AddPinCodeFingerprintApiCall addPinCodeFingerprintApiCall = new AddPinCodeFingerprintApiCall(addPinCodeFingerprint);
        Sparkling18Core.coreManager.apiExecutor.execute(addPinCodeFingerprintApiCall, new Callback<ResponseAddPinCodeFingerprint>() {
            @Override
            public void failure(ErrorCode code, String error) {
                if (callback != null) {
                    // the token request failed, report it to the fingerprint handler
                    callback.onError(1, error);
                }
                // The error code and message go under "ErrorCode" and "ErrorMessage" to whichever
                // fragment is on top of the stack when the failure arrives.
                DataBundle data = new DataBundle();
                data.put("ErrorCode", code);
                data.put("ErrorMessage", error);
                navigationController.sendStackTopMessage(1008, data);


            }

            @Override
            public void success(ResponseAddPinCodeFingerprint output) {
                // On success, only the token is passed to the handler's callback. Nothing is
                // navigated or shown here.
                if (callback != null) {
                    callback.onSuccess(output.getFingerprintToken());
                }

            }
        });
    }
    //endregion
}
