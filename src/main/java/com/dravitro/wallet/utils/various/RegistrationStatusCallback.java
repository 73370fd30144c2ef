/*
 * Told whether the user is registered, or given an error code and message.
 */
package com.dravitro.wallet.utils.various;

import com.dravitro.wallet.api.messages.enums.ErrorCode;

public interface RegistrationStatusCallback {
    void completion(boolean registered);

    void error(ErrorCode errorCode, String message);
}
