/*
 * Holds the reply to preparing an extra device for a user: the user plus validation results for
 * the password, the PIN code and one named vwKey. All are plain fields, null until set, with no
 * checks.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

@SuppressWarnings("unused")
public class ResponseEnableExtraUserDevicePrepare extends ApiResponse
{
	private ValidationJson passwordValidationCode;

	private ValidationJson pincodeValidation;

	private UserJson user;

	private ValidationJson vwKey;

	public ValidationJson getPasswordValidationCode()
	{
		return passwordValidationCode;
	}

	public ValidationJson getPincodeValidation()
	{
		return pincodeValidation;
	}

	/**
	 * The user getter and setter are final, unlike the other accessors here, so a subclass can
	 * override the validation accessors but not these two.
	 */
	public final UserJson getUser()
	{
		return user;
	}

	public ValidationJson getVwKey()
	{
		return vwKey;
	}

	public void setPasswordValidationCode(ValidationJson passwordValidationCode)
	{
		this.passwordValidationCode = passwordValidationCode;
	}

	public void setPincodeValidation(ValidationJson pincodeValidation)
	{
		this.pincodeValidation = pincodeValidation;
	}

	public final void setUser(UserJson user)
	{
		this.user = user;
	}

	public void setVwKey(ValidationJson vwKey)
	{
		this.vwKey = vwKey;
	}
}
