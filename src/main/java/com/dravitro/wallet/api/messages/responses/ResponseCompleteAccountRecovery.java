/*
 * Holds the reply that completes account recovery: the recovered user and three ValidationJson
 * results, for the password, the PIN code and the user. All four are plain fields with getter and
 * setter pairs. They stay null until set and are not checked or converted.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

@SuppressWarnings("unused")
public class ResponseCompleteAccountRecovery extends ApiResponse
{
	private ValidationJson passwordValidation;

	private ValidationJson pincodeValidation;

	private UserJson user;

	private ValidationJson userValidation;

	public ValidationJson getPasswordValidation()
	{
		return passwordValidation;
	}

	public ValidationJson getPincodeValidation()
	{
		return pincodeValidation;
	}

	public UserJson getUser()
	{
		return user;
	}

	public ValidationJson getUserValidation()
	{
		return userValidation;
	}

	public void setPasswordValidation(ValidationJson passwordValidation)
	{
		this.passwordValidation = passwordValidation;
	}

	public void setPincodeValidation(ValidationJson pincodeValidation)
	{
		this.pincodeValidation = pincodeValidation;
	}

	public void setUser(UserJson user)
	{
		this.user = user;
	}

	public void setUserValidation(ValidationJson userValidation)
	{
		this.userValidation = userValidation;
	}
}
