/*
 * The two states of the PIN edit screen: answer verification and PIN update.
 */
package com.dravitro.wallet.gui.enums;

public enum EditPincodeState {
	ANSWER_VERIFICATION, UPDATE_PINCODE
}
