/*
 * Holds a card list reply: the current cards, the ids of removed cards and an update time.
 * getCreditCards reads only the current cards from the nested CardList and turns each
 * CreditCardJson into a domain CreditCard. The removed ids are reached only through
 * getCreditCardList().getRemovedCardList().
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.CardMdesInfo;
import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.domain.BillingAddress;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.ExternalCardDataDetails;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unused")
public class ResponseCardList extends ApiResponse
{
	/**
	 * Starts with an empty CardList whose own lists also start empty, so getCreditCards can run
	 * before any setter call.
	 */
	private CardList<CreditCardJson> creditCardList = new CardList<>();

	private long updateTime;

	public CardList<CreditCardJson> getCreditCardList()
	{
		return creditCardList;
	}

	public ArrayList<CreditCard> getCreditCards()
	{
		ArrayList<CreditCard> creditCards = new ArrayList<>();
		// The cards sit two levels deep, in the CardList wrapper and then its ListJson, whose
		// items are walked in order.
		Iterator<CreditCardJson> iterator = this.creditCardList.getCardList().getItem().iterator();
		while (iterator.hasNext())
		{
			CreditCardJson creditCard = iterator.next();
			String cardAlias = creditCard.getCardAlias();
			String cardHolder = creditCard.getCardHolder();
			String cardNumber = creditCard.getCardNumber();
			int cardType = creditCard.getCardType();
			String cardTypeName = creditCard.getCardTypeName();
			int idCreditCard = creditCard.getId();
			String imageUrl = creditCard.getImageUrl();
			BillingAddress billingAddress = creditCard.getBillingAddress();
			Boolean isVerifiedObject = creditCard.getIsVerified();
			boolean isDefault = creditCard.isDefault();
			boolean isExpiring = creditCard.isExpiring();
			boolean isExpired = creditCard.isExpired();
			CardMdesInfo cardMdesInfo = creditCard.getMdesInfo();
			// The layout object becomes its toString form, or null when absent.
			String cardLayout = (creditCard.getCardLayout() != null) ? creditCard.getCardLayout().toString() : null;
			creditCard.getCardExpirationDate();
			String contract = creditCard.getContract();
			int ccType = creditCard.getCcType();
			int externalCardType = creditCard.getExternalCardType();
			ExternalCardDataDetails externalCardDataDetails = creditCard.getExternalCardDataDetails();
			// The slots that ResponseAddCreditCard fills with the CVV and the validation data get
			// empty strings here. The two int slots after the card number get 0.
			CreditCard card = new CreditCard(idCreditCard, cardAlias, cardHolder, cardNumber, 0, 0, "", "", null, cardTypeName, cardType, imageUrl, billingAddress, isVerifiedObject, isDefault, cardMdesInfo, cardLayout, contract, ccType, externalCardDataDetails, isExpiring, isExpired);
			// The external card type has no constructor slot, so it is set after construction.
			// Unlike in ResponseAddCreditCard, the external details are passed only through the
			// constructor.
			card.setExternalCardType(externalCardType);
			creditCards.add(card);
		}
		return creditCards;
	}

	public long getUpdateTime()
	{
		return updateTime;
	}

	public void setCreditCardList(CardList<CreditCardJson> creditCardList)
	{
		this.creditCardList = creditCardList;
	}

	public void setUpdateTime(long updateTime)
	{
		this.updateTime = updateTime;
	}

	/**
	 * Generic wrapper pairing a list of items with a list of removed ids held as Long values. Both
	 * lists are final and created empty, and the class has no setters.
	 */
	public static class CardList<T>
	{
		private final ListJson<T> cardList = new ListJson<>();

		private final ListJson<Long> removedCardList = new ListJson<>();

		public ListJson<T> getCardList()
		{
			return cardList;
		}

		public ListJson<Long> getRemovedCardList()
		{
			return removedCardList;
		}
	}
}
