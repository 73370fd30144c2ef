/*
 * Maps activity classes to the alias names used for analytics. A lookup walks every entry and
 * keeps the alias of the last one whose class is the given class or one of its supertypes, or
 * returns an empty string if none match.
 */
package com.dravitro.wallet.gui.enums;

import android.app.Activity;

import com.dravitro.wallet.gui.activities.CardPickerActivity;
import com.dravitro.wallet.gui.activities.DeviceVerificationActivity;
import com.dravitro.wallet.gui.activities.DeviceVerificationModeActivity;
import com.dravitro.wallet.gui.activities.EditPasswordActivity;
import com.dravitro.wallet.gui.activities.EditPincodeActivity;
import com.dravitro.wallet.gui.activities.FingerprintSettingsActivity;
import com.dravitro.wallet.gui.activities.InsertCreditCardActivity;
import com.dravitro.wallet.gui.activities.NoVerificationModeActivity;
import com.dravitro.wallet.gui.activities.Verify3dsActivity;
import com.dravitro.wallet.gui.activities.VerifyCardActivity;
import com.dravitro.wallet.gui.activities.base.AbstractWalletActivity;

/**
 * Entries are checked in declaration order. WALLET_ACTIVITY is last, so it takes priority for any
 * class that is also an AbstractWalletActivity.
 */
public enum AnalyticsActivityNames {
	CARD_PICKER_ACTIVITY(CardPickerActivity.class, "SPKCardPicker"),
	CREDIT_CARD_INSERT_ACTIVITY(InsertCreditCardActivity.class, "SPKCardInsert"),
	DEVICE_VERIFICATION_ACTIVITY(DeviceVerificationActivity.class, "SPKDeviceVerification"),
	DEVICE_VERIFICATION_MODE_ACTIVITY(DeviceVerificationModeActivity.class, "SPKDeviceVerificationMode"),
	EDIT_PASSWORD_ACTIVITY(EditPasswordActivity.class, "SPKEditPassword"),
	EDIT_PINCODE_ACTIVITY(EditPincodeActivity.class, "SPKEditPinCode"),
	NO_VERIFICATION_MODE_ACTIVITY(NoVerificationModeActivity.class, "SPKNoVerificationMode"),
	TOGGLE_FINGERPRINT_ACTIVITY(FingerprintSettingsActivity.class, "SPKFingerprint"),
	VERIFY_3DS_ACTIVITY(Verify3dsActivity.class, "SPKVerify3DS"),
	VERIFY_CARD_ACTIVITY(VerifyCardActivity.class, "SPKVerifyCard"),
	WALLET_ACTIVITY(AbstractWalletActivity.class, "SPKWallet");

	public Class<? extends Activity> clazz;
	public String alias;

	AnalyticsActivityNames(Class<? extends Activity> clazz, String alias) {
		this.clazz = clazz;
		this.alias = alias;
	}


	/**
	 * The loop never stops early, so a later match overwrites an earlier one. If nothing matches,
	 * the result is the empty string, not null.
	 */
	public static String aliasFromActivity(Class<? extends Activity> clazz) {
		String alias = "";

		for (AnalyticsActivityNames analyticsActivityName : values()) {
			// isAssignableFrom matches the given class when it equals the entry's class or extends
			// it, so a base-class entry also covers its subclasses.
			if (analyticsActivityName.clazz.isAssignableFrom(clazz)) {
				alias = analyticsActivityName.alias;
			}
		}

		return alias;
	}
}
