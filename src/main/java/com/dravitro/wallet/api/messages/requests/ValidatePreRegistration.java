/*
 * Carries pre-registration user details, a locale, a wallet name and an external check value for
 * validation as a session request. The three-argument constructor sets the check to 0. The
 * four-argument one chains to it and then overrides that value.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserPreRegistrationJson;

public class ValidatePreRegistration extends ApiSessionRequest<ApiResponse> {

	private UserPreRegistrationJson user;
	private String locale;
	private String walletName;
	private Integer externalCheck;

	public ValidatePreRegistration(UserPreRegistrationJson userDetails, String locale, String walletName) {
		super(RequestType.VALIDATE_PRE_REGISTRATION);
		this.user = userDetails;
		this.locale = locale;
		this.walletName = walletName;

		// Default used when no check value is given.
		this.externalCheck = 0;
	}

	public ValidatePreRegistration(UserPreRegistrationJson userDetails, String locale, String walletName, Integer externalCheck) {
		this(userDetails, locale, walletName);
		// Replaces the default even with null, so passing null makes getExternalCheck return null
		// rather than 0.
		this.externalCheck = externalCheck;
	}


	public Integer getExternalCheck() {
		return externalCheck;
	}

	public String getLocale() {
		return locale;
	}

	public UserPreRegistrationJson getUser() {
		return user;
	}

	public String getWalletName() {
		return walletName;
	}


	public void setExternalCheck(Integer externalCheck) {
		this.externalCheck = externalCheck;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setUser(UserPreRegistrationJson user) {
		this.user = user;
	}


	public void setWalletName(String walletName) {
		this.walletName = walletName;
	}

}
