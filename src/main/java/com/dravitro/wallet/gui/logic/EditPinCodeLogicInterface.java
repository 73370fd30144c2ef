/*
 * PIN change logic: checks a security answer and creates a PIN from two entered strings.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.gui.framework.LogicInterface;

public interface EditPinCodeLogicInterface extends LogicInterface {
    void checkSecurityAnswer(String answer);

    void createPinCode(String pin1, String pin2);
}
