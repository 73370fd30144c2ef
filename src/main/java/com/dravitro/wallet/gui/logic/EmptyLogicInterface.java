package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.gui.framework.LogicInterface;

/**
 * Used when no logic class implementation is needed
 *
 */

public interface EmptyLogicInterface extends LogicInterface {

}
