package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.Answer;
import java.util.List;

/**
 * Asks for the code that lets the user set a new PIN, after the security answers.
 */
public class ChangePinCodeExternalSignUpSendOtp extends ApiSessionRequest<ApiResponse> {
    private final List<Answer> answers;

    public ChangePinCodeExternalSignUpSendOtp(List<Answer> answers) {
        super(RequestType.CHANGE_PIN_CODE_EXTERNAL_SIGN_UP_SEND_OTP);
        this.answers = answers;
    }
}
