/*
 * Declares phone verification logic: checking a submitted otp string and asking for it to be
 * resent.
 */
package com.dravitro.slplugin.ui.logic;

import com.dravitro.wallet.gui.framework.LogicInterface;

public interface VerifyPhoneLogicInterface extends LogicInterface {

    void checkOtp(String otp);

    void resendOtp();

}
