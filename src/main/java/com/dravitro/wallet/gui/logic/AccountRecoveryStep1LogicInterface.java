/*
 * First account recovery step: proceed submits an email, a phone number and a verification mode in
 * one call, and getEmail supplies an email to the screen.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.api.messages.requests.AccountRecovery;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.gui.framework.LogicInterface;

public interface AccountRecoveryStep1LogicInterface extends LogicInterface {

    void proceed(String email, PhoneNumber phoneNumber, AccountRecovery.VerificationMode verificationMode);

    String getEmail();
}
