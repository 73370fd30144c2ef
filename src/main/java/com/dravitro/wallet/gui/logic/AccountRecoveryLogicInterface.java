/*
 * Account recovery logic that adds no methods beyond LogicInterface.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.gui.framework.LogicInterface;

public interface AccountRecoveryLogicInterface extends LogicInterface {
}
