/*
 * Login callback base that swaps in a local message for locked accounts and passes a password
 * token from a sign-up response to subclasses. Subclasses choose where the token is stored by
 * implementing setPasswordToken.
 */
package com.dravitro.slplugin.login;

import android.content.Context;
import android.text.TextUtils;

import com.dravitro.slplugin.R;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;
import com.dravitro.wallet.interfaces.LoginListener;

public abstract class GalrivexLoginListener extends LoginListener {

    public abstract void setPasswordToken(String token);

    @Override
    public void processFailure(Context context, ErrorCode errorCode, String message) {
        // Only USER_ID_LOCKED gets the localized text from user_locked_message; every other code
        // keeps the message it came with.
        if (errorCode == ErrorCode.USER_ID_LOCKED) {
            message = context.getString(R.string.user_locked_message);
        }

        super.processFailure(context, errorCode, message);
    }

    @Override
    public void processResult(ResponseExternalSignUp response) {
        UserJson user = response.getUser();

        // The token is handed over only when the response has no device validation; otherwise
        // nothing is stored.
        if (response.getDeviceValidation() == null) {
            // A null or empty pwd is skipped, so setPasswordToken never gets an empty value from
            // here.
            if (user.getPwd() != null && !TextUtils.isEmpty(user.getPwd())) {
                setPasswordToken(user.getPwd());
            }
        }
    }

}
