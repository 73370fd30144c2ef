/*
 * Receives the security questions on success, or an error code and message on failure.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.Question;

import java.util.List;

public interface SecurityQuestionsCallback {
    void onSuccess(List<Question> questions);

    void onError(ErrorCode errorCode, String message);
}
