package com.dravitro.wallet.interfaces;

import android.content.Context;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;

/**
 * Told how a sign-in ends: at once, after the new-device verification that it starts, or with an
 * error.
 */
public abstract class LoginListener {

    public abstract void success();

    public abstract void failure(ErrorCode errorCode, String message);

    /**
     * The sign-in needs the device verification, which has been started with this user and password.
     */
    public void verificationStarted(DataBundle data) {
    }

    /**
     * The device verification screen has been opened.
     */
    public void successWithVerification() {
    }

    /**
     * The server's answer, before the device check.
     */
    public void processResult(ResponseExternalSignUp response) {
    }

    public void processFailure(Context context, ErrorCode errorCode, String message) {
        failure(errorCode, message);
    }
}
