/*
 * PIN creation logic whose one operation checks a PIN given as an int.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.gui.framework.LogicInterface;

public interface CreatePinCodeLogicInterface extends LogicInterface {

    void checkPin(int pin);
}
