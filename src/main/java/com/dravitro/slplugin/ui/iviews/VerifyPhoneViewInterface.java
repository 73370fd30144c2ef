/*
 * View contract for phone verification: fill in a code, report a successful OTP request, and show
 * PIN or OTP errors.
 */
package com.dravitro.slplugin.ui.iviews;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface VerifyPhoneViewInterface extends ViewInterface {

    void setVerificationCode(String verificationCode);

    void onOtpRequestSuccessful();

    void onPinCodeError(String code);

    void setOtpError(String error);
}
