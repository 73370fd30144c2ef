/*
 * View for changing the PIN across EditPincodeState layout states, showing the security question
 * and verification code, answer errors, and success or failure of the change.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.gui.enums.EditPincodeState;
import com.dravitro.wallet.gui.framework.ViewInterface;

public interface EditPinCodeViewInterface extends ViewInterface {
    void setLayoutState(EditPincodeState newState);
    void setSecurityQuestion(String question);
    void setVerificationCode(String verificationCode);
    void setAnswerError(ErrorCode errorCode);
    void pinCodeChanged();
    void pinCodeChangeError(ErrorCode errorCode, String message);
    void correctSecurityAnswer();
}
