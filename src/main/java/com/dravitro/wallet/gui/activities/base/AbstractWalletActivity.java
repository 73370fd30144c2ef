/*
 * Base for wallet screens. onCreate reads launch options from the intent extras and the
 * customization bundle into protected fields that subclasses use when building the card list. Card
 * insertion is started with the same customization data, and a screen opened from the card picker
 * closes once a card is added. Contactless mode is available only to subclasses that implement
 * ContactlessPaymentWallet.
 */
package com.dravitro.wallet.gui.activities.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.activities.InsertCreditCardActivity;
import com.dravitro.wallet.gui.enums.MasterpassBrandStyle;
import com.dravitro.wallet.gui.interfaces.ContactlessPaymentWallet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AbstractWalletActivity extends LoggedActivity {

	/**
	 * Start the activity from the card picker
	 */
	public static final String EXTRA_IS_FROM_CARD_PICKER = "com.dravitro.screens.extra.IS_FROM_CARD_PICKER";

	public static final String EXTRA_ENABLE_FIDELITY_CARD = "com.dravitro.ppt.extra.wallet.enable.fidelitycard";
	
	public static final String EXTRA_CONTACTLESS_PAYMENT_MODE = "com.dravitro.screens.extra.CONTACTLESS_PAYMENT_MODE";
	
	public static final String EXTRA_SELECTED_INSTRUMENT = "com.dravitro.screens.extra.SELECTED_INSTRUMENT";
	
	// ---

    public enum Type {
		VERTICAL,
		 HORIZONTAL,
	}

	// ---
	
	private static final int REQUEST_CODE_CREDIT_CARD_INSERT = 4761;

	// ---

	protected final List<CreditCard> creditCards = new ArrayList<>();

	// ---

	protected boolean isFidelityEnabled;

	// ---

	protected boolean isMasterpass;

	// ---

	protected MasterpassBrandStyle masterpassBrandStyle;

	// ---

	protected boolean isFromCardPicker;
	
	/**
	 * Read only through isInContactlessPaymentMode, which also needs subclass support, so a true
	 * value alone does not turn the mode on.
	 */
	private boolean contactlessPaymentMode;

	// ---

	protected boolean showBillingAddressButton;
	
	// ---

	protected Type type;

	// ---

	protected void addCreditCard() {
		sendAnalyticsAction("InsertCreditCard", "Clicked button to add a credit card");

		Intent intent = new Intent(this, InsertCreditCardActivity.class);
		// This is the key BaseActivity.onCreate reads, so the insertion screen starts with this
		// activity's customization.
		intent.putExtra("customization_data", customizationBundle);
		this.startActivityForResult(intent, REQUEST_CODE_CREDIT_CARD_INSERT);
	}

	// ---
	
	public boolean isContactlessPaymentModeSupported() {
		return this instanceof ContactlessPaymentWallet;
	}
	
	// ---
	
	public boolean isInContactlessPaymentMode() {
		return isContactlessPaymentModeSupported() && contactlessPaymentMode;
	}
	
	// ---
	
	protected void showAddress() {
	}
	
	// ---

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only a successful insertion started by addCreditCard closes the screen, and only when it
		// was opened from the card picker, so the user goes back to the picker; cancelled results
		// keep the screen open.
		if (requestCode == REQUEST_CODE_CREDIT_CARD_INSERT && resultCode == Activity.RESULT_OK && isFromCardPicker) {
			finish();
		}
	}

	// ---

	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This runs after super.onCreate, so it replaces the true set in BaseActivity.onCreate and
		// BaseActivity.onResume runs the rooted-device check for every wallet screen.
		allowRoot = false; // TO DO: Sappiamo se è root?

		isFromCardPicker = getIntent().getBooleanExtra(EXTRA_IS_FROM_CARD_PICKER, false);
		// Opening from the card picker forces contactless mode off, whatever the extra says.
		contactlessPaymentMode = isFromCardPicker ? false : getIntent().getBooleanExtra(EXTRA_CONTACTLESS_PAYMENT_MODE, false); 

		// ---
		
		Boolean enableTabs = (Boolean) DataBundle.get(customizationBundle, "wallet_show_tabs", null);
		String typePreference = getIntent().getStringExtra("type");
		
		if (typePreference != null) {
			// Matching ignores case and uses Locale.ROOT, so "horizontal" gives HORIZONTAL on any
			// device locale; any other text leaves type unchanged, while a missing extra gives
			// VERTICAL.
			switch (typePreference.toUpperCase(Locale.ROOT)) {
			case "HORIZONTAL":
				type = Type.HORIZONTAL;
				break;
				
			case "VERTICAL":
				type = Type.VERTICAL;
				break;
			}
		} else {
			type = Type.VERTICAL;
		}
		
		// A customization value takes precedence over the intent extra; with neither present,
		// fidelity cards are enabled.
		if (enableTabs != null) {
			isFidelityEnabled = enableTabs;
		} else {
			isFidelityEnabled = getIntent().getBooleanExtra(EXTRA_ENABLE_FIDELITY_CARD, true);
		}
		
		// ---

		isMasterpass = (Boolean) DataBundle.get(customizationBundle, "generic_masterpass_branded", true);

		// The brand style is read only for Masterpass branding and defaults to LightContent;
		// otherwise masterpassBrandStyle stays null.
		if (isMasterpass) {
			masterpassBrandStyle = (MasterpassBrandStyle) DataBundle.get(customizationBundle, "generic_masterpass_brand_style", MasterpassBrandStyle.LightContent);
		}

		// ---
	
		if (customizationBundle != null) {
			Boolean enable = (Boolean) customizationBundle.get("wallet_show_billing_address_button");
			// A missing key counts as false, so the button shows only when the customization sets
			// it to true.
			showBillingAddressButton = enable != null && enable;
		}
	}
}
