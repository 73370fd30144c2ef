/*
 * Holds the reply that completes preboarding. It carries a session, a list of cards each paired
 * with its validation content, and ValidationJson results for the device, the user, the password,
 * the PIN code and one named vwKey. Apart from the initialized card list, every field stays null
 * until set, and nothing here checks or converts the values.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ContentJson;
import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ResponseCompletePreboarding extends ApiResponse
{
	/**
	 * Starts as an empty list, so callers can iterate it without a null check until a setter
	 * replaces it; setting null brings the null back.
	 */
	private List<ValidatedCreditCard> creditCards = new ArrayList<>();

	private ValidationJson deviceValidation;

	private ValidationJson passwordValidationCode;

	private ValidationJson pincodeValidation;

	private SessionJson session;

	private ValidationJson userValidation;

	private ValidationJson vwKey;

	public List<ValidatedCreditCard> getCreditCards()
	{
		return creditCards;
	}

	public ValidationJson getDeviceValidation()
	{
		return deviceValidation;
	}

	public ValidationJson getPasswordValidationCode()
	{
		return passwordValidationCode;
	}

	public ValidationJson getPincodeValidation()
	{
		return pincodeValidation;
	}

	public SessionJson getSession()
	{
		return session;
	}

	public ValidationJson getUserValidation()
	{
		return userValidation;
	}

	public ValidationJson getVwKey()
	{
		return vwKey;
	}

	public void setCreditCards(List<ValidatedCreditCard> creditCards)
	{
		this.creditCards = creditCards;
	}

	public void setDeviceValidation(ValidationJson deviceValidation)
	{
		this.deviceValidation = deviceValidation;
	}

	public void setPasswordValidationCode(ValidationJson passwordValidationCode)
	{
		this.passwordValidationCode = passwordValidationCode;
	}

	public void setPincodeValidation(ValidationJson pincodeValidation)
	{
		this.pincodeValidation = pincodeValidation;
	}

	public void setSession(SessionJson session)
	{
		this.session = session;
	}

	public void setUserValidation(ValidationJson userValidation)
	{
		this.userValidation = userValidation;
	}

	public void setVwKey(ValidationJson vwKey)
	{
		this.vwKey = vwKey;
	}

	/**
	 * Static nested, so it can be created without an enclosing response. It has getters only and
	 * no constructor taking values, so nothing in this file sets its two fields.
	 */
	@SuppressWarnings("unused")
	public static class ValidatedCreditCard
	{
		private CreditCardJson creditCard;

		/**
		 * Typed as ContentJson, not the ValidationJson used by the other validation fields.
		 */
		private ContentJson creditCardValidation;

		public CreditCardJson getCreditCard()
		{
			return creditCard;
		}

		public ContentJson getCreditCardValidation()
		{
			return creditCardValidation;
		}
	}
}
