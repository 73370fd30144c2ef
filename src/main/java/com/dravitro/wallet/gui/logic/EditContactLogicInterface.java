/*
 * Contact editing logic: starts email or phone verification and disables refresh for the phone or
 * for a given email.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.gui.framework.LogicInterface;

public interface EditContactLogicInterface extends LogicInterface {

    void verifyEmail();

    void disableRefreshEmail(String email);

    void disableRefreshPhone();

    void verifyPhone();
}
