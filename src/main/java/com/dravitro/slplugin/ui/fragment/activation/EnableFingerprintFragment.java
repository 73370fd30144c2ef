/*
 * Activation step that turns on fingerprint unlock for the wallet. A FingerprintHandler built in
 * setupFingerprintHandler asks for a token when needed. It closes the prompt, pushes
 * SlAuthorizationFragment to get a pin, and sends AddPinCodeFingerprint to the server to get a
 * fingerprint token. Separately, enableFingerprint with an AuthorizationCode sets the fingerprint
 * flag through AuthorizationHandler. Then it either closes the flow or moves to the completed
 * screen.
 */
package com.dravitro.slplugin.ui.fragment.activation;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.slplugin.GalrivexCore;
import com.dravitro.slplugin.ui.fragment.common.SlAuthorizationFragment;
import com.dravitro.slplugin.ui.iviews.EnableFingerprintViewInterface;
import com.dravitro.slplugin.ui.layouts.EnableFingerprintLayoutComponent;
import com.dravitro.slplugin.ui.logic.EnableFingerprintLogicInterface;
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
import com.dravitro.wallet.gui.utils.AuthorizationHandler;
import com.dravitro.wallet.interfaces.Callback;

public class EnableFingerprintFragment extends FrameworkFragment<EnableFingerprintLogicInterface, EnableFingerprintViewInterface> implements EnableFingerprintLogicInterface {

    /**
     * Null until setupFingerprintHandler runs.
     */
    private FingerprintHandler fingerprintHandler;

    public EnableFingerprintFragment() {
        setName("Abilita impronta digitale");
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new EnableFingerprintLayoutComponent());
    }

    @Override
    protected void messageReceived(int message, DataBundle data) {

    }

    @Override
    public void enableFingerprint(AuthorizationCode authorizationCode) {
        // A new handler is built on each call from the current activity and the shared preferences
        // manager and API executor.
        AuthorizationHandler authorizationHandler = new AuthorizationHandler(
                (AppCompatActivity) getActivity(),
                Sparkling18Core.coreManager.preferencesManager,
                Sparkling18Core.coreManager.apiExecutor
        );

        authorizationHandler.setFingerprintEnabled(true,
                new AuthorizationHandler.FlagSettingListener() {
                    @Override
                    public void onComplete(boolean result, boolean success) {
                        // When setting the flag fails, the method returns with no navigation and
                        // no message. The result argument is not read.
                        if (!success) {
                            return;
                        }

                        DataBundle data = new DataBundle();
                        data.put("fingerprintEnabled", true);

                        // If a credit card can already pay, the flow ends here with
                        // fingerprintEnabled set to true. Otherwise the completed screen is
                        // pushed.
                        if(Sparkling18.get().isCreditCardAvailableForPayment()) {
                            navigationController.close(data);
                        } else {
                            navigationController.push(ActivationCompletedFragment.class, data, false);

                        }
                    }
                }, authorizationCode);
    }

    @Override
    public FingerprintHandler getFingerprintHandler() {
        // Returns null if setupFingerprintHandler has not been called.
        return fingerprintHandler;
    }

    @Override
    public void onStart() {
        super.onStart();
        DataBundle data = new DataBundle();
        data.put(GalrivexCore.FRAGMENT_KEY, this);
        // Lets the host hide the up arrow while this screen is shown.
        navigationController.sendMessage(GalrivexCore.FRAGMENT_STARTED_MESSAGE, data);
    }

    @Override
    protected EnableFingerprintLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    public void setupFingerprintHandler() {
        // The requestor runs each time the handler needs a token. It closes the view's fingerprint
        // prompt before showing the authorization screen.
        fingerprintHandler = new FingerprintHandler(getContext(),
                Sparkling18Core.coreManager.preferencesManager,
                new FingerprintHandler.TokenRequestor() {

                    @Override
                    public void requestToken(final RequestTokenCallback callback) {
                        view.closeFingerprintRequest();
                        requestAuthorization(new AuthorizationFragment.Listener() {

                            @Override
                            public void onAuthorizationCode(AuthorizationCode code) {
                                // Only the pin from the authorization code goes into the server
                                // call.
                                enableFingerprint(code.getPin(), callback);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });

    }

    /**
     * Sends the pin to the server and reports the outcome to the handler's callback. On success
     * that is the fingerprint token; on failure it is code 1 with the server's message.
     */
    private void enableFingerprint(Pin pin, final FingerprintHandler.TokenRequestor.RequestTokenCallback callback) {
        AddPinCodeFingerprintApiCall apiCall = new AddPinCodeFingerprintApiCall(new AddPinCodeFingerprint(pin));
        Sparkling18Core.coreManager.apiExecutor.execute(apiCall, new Callback<ResponseAddPinCodeFingerprint>() {
            @Override
            public void failure(ErrorCode errorCode, String message) {
                if (callback != null) {
                    callback.onError(1, message);
                }

                DataBundle data = new DataBundle();
                data.put("ErrorCode", errorCode);
                data.put("ErrorMessage", message);

                // Notify the top fragment of the authentication error
                navigationController.sendStackTopMessage(1008, data);
            }

            @Override
            public void success(ResponseAddPinCodeFingerprint result) {
                if (callback != null) {
                    callback.onSuccess(result.getFingerprintToken());
                }
            }
        });
    }

    /**
     * The listener goes inside the bundle under "listener", so SlAuthorizationFragment is expected
     * to read it from there.
     */
    private void requestAuthorization(AuthorizationFragment.Listener listener) {
        DataBundle data = new DataBundle();
        data.put("listener", listener);
        navigationController.push(SlAuthorizationFragment.class, data);
    }

    @Override
    public void cancelFingerprintAuthorization() {

    }
}
