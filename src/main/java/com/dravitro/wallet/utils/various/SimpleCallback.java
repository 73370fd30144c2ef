/*
 * Told of success with no result, or of an error code and message.
 */
package com.dravitro.wallet.utils.various;

import com.dravitro.wallet.api.messages.enums.ErrorCode;

public interface SimpleCallback {
    void success();

    void error(ErrorCode errorCode, String message);
}
