/*
 * Phone verification logic: checks an entered OTP and can resend it.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.gui.framework.LogicInterface;

public interface VerifyPhoneLogicInterface extends LogicInterface {

    void checkOtp(String otpText);

    void resendOtp();

}
