/*
 * Supplies FingerprintHandler with a fingerprint token by asking the user for a PIN and sending it
 * to the server in an AddPinCodeFingerprint call, then passing the token from the response to the
 * callback. Cancelling the PIN dialog reports error code 0, and an API failure reports code 1 with
 * the server message.
 */
package com.dravitro.wallet.gui.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.dravitro.utils.security.FingerprintHandler;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.AddPinCodeFingerprint;
import com.dravitro.wallet.api.messages.responses.ResponseAddPinCodeFingerprint;
import com.dravitro.wallet.api.v02.AddPinCodeFingerprintApiCall;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.interfaces.Callback;

public class FingerprintTokenRequestor implements FingerprintHandler.TokenRequestor {
    private static final String LOG_TAG = FingerprintTokenRequestor.class.getSimpleName();

    /**
     * The activity that hosts the PIN dialog.
     */
    private Activity hostActivity;

    public FingerprintTokenRequestor(Activity hostActivity) {
        this.hostActivity = hostActivity;
    }

    @Override
    public void requestToken(final RequestTokenCallback callback) {

        // The PIN dialog is shown immediately; the token reaches the callback later, after the
        // server responds.
        PinHandler.request(hostActivity,
                R.string.frg_picker_title_pin,
                R.string.pincode_message,
                new PinHandler.PinListener() {
                    @Override
                    public void onPin(Pin pin) {
                        AddPinCodeFingerprintApiCall call = new AddPinCodeFingerprintApiCall(new AddPinCodeFingerprint(pin));
                        // Uses the global core API executor instead of one passed in.
                        Sparkling18Core.coreManager.apiExecutor.execute(call,
                                new Callback<ResponseAddPinCodeFingerprint>() {

                                    @Override
                                    public void failure(ErrorCode errorCode, String errorMessage) {
                                        // A null callback is tolerated; results are then dropped.
                                        if (callback != null)
                                            callback.onError(1, errorMessage);
                                    }

                                    @Override
                                    public void success(ResponseAddPinCodeFingerprint responseAddPinCodeFingerprint) {
                                        if (callback != null)
                                            callback.onSuccess(responseAddPinCodeFingerprint.getFingerprintToken());
                                    }
                                });
                    }

                    @Override
                    public void onPinError(String message) {

                    }
                }).dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the PIN dialog is the only path that reports code 0.
                if (callback != null)
                    callback.onError(0, "Operazione annullata dall'utente.");
            }
        });
    }
}
