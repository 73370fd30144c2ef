/*
 * Lists the channels for device verification: email, SMS, or both.
 */
package com.dravitro.wallet.gui.enums;

public enum DeviceVerificationModeEnum {

	EMAIL,
	SMS,
	BOTH

}
