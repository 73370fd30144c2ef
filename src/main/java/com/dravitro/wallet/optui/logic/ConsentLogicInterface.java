/*
 * Declares one operation that takes user consent data as a UserConsentJson for updating.
 */
package com.dravitro.wallet.optui.logic;

import com.dravitro.wallet.api.messages.models.UserConsentJson;
import com.dravitro.wallet.gui.framework.LogicInterface;

public interface ConsentLogicInterface extends LogicInterface {
	public void updateUserConsent(UserConsentJson userConsentData);

}
