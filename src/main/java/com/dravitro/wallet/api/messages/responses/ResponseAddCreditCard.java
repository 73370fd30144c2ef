/*
 * Holds the reply to adding a credit card: the card, an optional validation part and a terminal
 * configuration. getCreditCardParsed merges the card with the validation data into the domain
 * CreditCard. The terminal configuration is only passed through its getter and setter.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.api.messages.models.TerminalConfig;
import com.dravitro.wallet.domain.CreditCard;

@SuppressWarnings("unused")
public class ResponseAddCreditCard extends ApiResponse
{
	private CreditCardJson creditCard;

	/**
	 * May be null; when it is, the parsed card gets null validation data.
	 */
	private CardValidationJson creditCardValidation;

	private TerminalConfig terminalConfig;

	public CreditCardJson getCreditCard()
	{
		return creditCard;
	}

	/**
	 * creditCard must be set, since every constructor argument except the validation data is read
	 * from it. The layout object becomes its toString form, or null when there is none. The two
	 * int arguments after the card number are always 0 here.
	 */
	public CreditCard getCreditCardParsed()
	{
		String data = (this.creditCardValidation != null) ? this.creditCardValidation.getData() : null;
		String cardLayoutString = (this.creditCard.getCardLayout() != null) ? this.creditCard.getCardLayout().toString() : null;
		CreditCard creditCard2 = new CreditCard(this.creditCard.getId(), this.creditCard.getCardAlias(), this.creditCard.getCardHolder(), this.creditCard.getCardNumber(), 0, 0, this.creditCard.getCvv(), data, null, this.creditCard.getCardTypeName(), this.creditCard.getCardType(), this.creditCard.getImageUrl(), this.creditCard.getBillingAddress(), this.creditCard.getIsVerified(), this.creditCard.isDefault(), this.creditCard.getMdesInfo(), cardLayoutString, this.creditCard.getContract(), this.creditCard.getCcType(), this.creditCard.getExternalCardDataDetails(), this.creditCard.isExpiring(), this.creditCard.isExpired());
		// External card data details go in through the constructor and again through this setter.
		// The external card type has no constructor slot and is copied only on the next line.
		creditCard2.setExternalCardDataDetails(this.creditCard.getExternalCardDataDetails());
		creditCard2.setExternalCardType(this.creditCard.getExternalCardType());
		return creditCard2;
	}

	public CardValidationJson getCreditCardValidation()
	{
		return creditCardValidation;
	}

	public TerminalConfig getTerminalConfig()
	{
		return terminalConfig;
	}

	public void setCreditCard(CreditCardJson creditCard)
	{
		this.creditCard = creditCard;
	}

	public void setCreditCardValidation(CardValidationJson creditCardValidation)
	{
		this.creditCardValidation = creditCardValidation;
	}

	public void setTerminalConfig(TerminalConfig terminalConfig)
	{
		this.terminalConfig = terminalConfig;
	}

	@SuppressWarnings("unused")
	private class CardValidationJson
	{
		private String data;

		public String getData()
		{
			return data;
		}

		public void setData(String data)
		{
			this.data = data;
		}
	}
}
