/*
 * Declares a logic contract that adds no methods to LogicInterface.
 */
package com.dravitro.slplugin.ui.logic;

import com.dravitro.wallet.gui.framework.LogicInterface;

public interface ActivationNavigationLogicInterface extends LogicInterface {
}
