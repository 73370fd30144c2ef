/*
 * Verify3ds logic supplies a web URL and a return URL and is told whether verification succeeded.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.gui.framework.LogicInterface;

public interface Verify3dsLogicInterface extends LogicInterface {

    String getWebUrl();

    String getReturnUrl();

    void verificationCompleted(boolean success);

}
