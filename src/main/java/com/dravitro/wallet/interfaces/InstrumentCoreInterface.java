/*
 * Declares the operations a payment-instrument store offers. These are loading and caching the
 * credit card list, looking up cards and instruments by id, and adding, updating, making default
 * and deleting cards, with results returned through asynchronous callbacks. Observers register an
 * InstrumentModelListener and are told which InstrumentChangeReason applies. A nested AsyncTask
 * fills in card logos away from the main thread.
 */
package com.dravitro.wallet.interfaces;

import android.app.Activity;
import android.os.AsyncTask;

import com.dravitro.utils.various.Utils;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCancelCreditCard;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateCreditCard;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;
import com.dravitro.wallet.domain.Stripe;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public interface InstrumentCoreInterface
{
	interface InstrumentModelListener
	{
		void onInstrumentModelChanged(InstrumentChangeReason reason);
	}

	/**
	 * Runs Utils.downloadImage on a background thread for each card passed to execute and stores
	 * the result on that card through setTypeLogo. It returns nothing and has no completion hook,
	 * so callers see the logo only by reading the same card objects later, since the cards are
	 * changed in place.
	 */
	static class LoadCreditCardImageTask extends AsyncTask<CreditCard, Void, Void>
	{
		@Override
		protected Void doInBackground(CreditCard... creditCards) {
			for (CreditCard card : creditCards) {
				card.setTypeLogo(Utils.downloadImage(card.getTypeLogoUrl(), true));
			}
			return null;
		}
	}

	/**
	 * Handed to each InstrumentModelListener to say which kind of change caused the notification;
	 * the constants cover credit cards, fidelity cards, coupons and a refresh of the whole
	 * instrument list.
	 */
	public static enum InstrumentChangeReason
	{
		CREDIT_CARD_ADDED,
		CREDIT_CARD_UPDATED,
		CREDIT_CARD_DELETED,
		CREDIT_CARD_SET_DEFAULT,
		FIDELITY_CARD_DELETED,
		FIDELITY_CARD_ADDED,
		COUPON_ADDED,
		COUPON_DELETED,
		INSTRUMENT_LIST_UPDATED
	}

	void addListener(InstrumentModelListener listener);

	void removeListener(InstrumentModelListener listener);

	void refreshCardList();

	void refreshCardList(Callback<ResponseCardList> callback);

	void refreshCardList2(Callback<ResponseCardList> callback);

	ArrayList<CreditCard> getCreditCards();

	CreditCard getCreditCard(long creditCardId);

	int getCreditCardCount();

	boolean isCardLoaded();

	ArrayList<Instrument> getPaymentInstruments();

	Instrument getInstrument(String instrumentId);

	void insertCVVCreditCard(long creditCardId, String cvv);

	void insertCreditCard(CreditCard creditCard, boolean addToCardsList);

	void saveCreditCard(CreditCard creditCard, Integer[] keys, Stripe stripe, AuthorizationCode authorizationCode,
	                    Callback<ResponseAddCreditCard> callback);

	void saveCreditCard(Activity activity, CreditCard creditCard, Integer[] keys, Stripe stripe,
	                    AuthorizationCode authorizationCode, Callback<ResponseAddCreditCard> callback);

	void saveCreditCard(Activity activity, CreditCard creditCard, Integer[] keys, Stripe stripe,
	                    AuthorizationCode authorizationCode, Callback<ResponseAddCreditCard> callback, Function0<?> f);

	void setDefaultCreditCard(CreditCard creditCard);

	void setDefaultCreditCard(CreditCard creditCard, Callback<ApiResponse> callback);

	void updateCreditCard(CreditCard creditCard, AuthorizationCode authorizationCode,
	                      Callback<ResponseUpdateCreditCard> callback);

	void deleteCreditCard(long idCreditCard, AuthorizationCode authorizationCode, String operationId,
	                      Callback<ResponseCancelCreditCard> callback);
}
