/*
 * View for the second account recovery step: the logic reads the OTP, the security answer and both
 * passwords, then sets an error on each field or reports completion or failure.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.gui.framework.ViewInterface;

public interface AccountRecoveryStep2ViewInterface extends ViewInterface {

    String getOtp();

    String getAnswerText();

    CharSequence getSecurityQuestion();

    String getPassword();

    String getConfirmPassword();

    boolean isConfirmPasswordVisible();

    void setOtpError(String otpError);

    void setSecurityQuestionError(String questionError);

    void setPasswordError(String error);

    void setConfirmPasswordError(String error);

    void accountRecoveryCompleted();

    /**
     * Failure passes both an ErrorCode and a message string, so the view can show a cause even if
     * the message is empty.
     */
    void accountRecoveryFailure(ErrorCode errorcode, String message);

    void hidePanKeyboard();
}
