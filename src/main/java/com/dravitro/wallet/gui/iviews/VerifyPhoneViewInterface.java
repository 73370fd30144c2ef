/*
 * View for phone verification that shows OTP and PIN errors, fills in a verification code, and is
 * told when the OTP request succeeds.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface VerifyPhoneViewInterface extends ViewInterface {

    void setOtpError(String errorMessage);

    void onPinCodeError(String errorMessage);

    void setVerificationCode(String verificationCode);

    void onOtpRequestSuccessful();

}
