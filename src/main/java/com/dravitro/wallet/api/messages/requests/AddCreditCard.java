/*
 * Builds the request that adds a credit card under pincode authorization. The constructor turns
 * the domain CreditCard, an array of cucpe values and a Stripe into a private CreditCardJson. The
 * card alias, holder and type id are copied, and the expiry becomes a month/two-digit-year string.
 * Each array entry becomes one CucpeJson tagged with the stripe's id.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.CucpeJson;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Stripe;

import java.util.ArrayList;

public class AddCreditCard extends ApiSessionPincodeValidationRequest<ResponseAddCreditCard> {

  private final CreditCardJson creditCard;

  public AddCreditCard(CreditCard creditCard, Integer[] cucpeList, Stripe stripe,
      AuthorizationCode authorizationCode) {
    super(RequestType.ADD_PAYMENT_METHOD_TYPE_CC, authorizationCode);
    this.creditCard = new CreditCardJson(creditCard, cucpeList, stripe);
  }

  public CreditCardJson getCreditCard() {
    return creditCard;
  }

  private static class CreditCardJson {

    private final ArrayList<CucpeJson> pan = new ArrayList<>();
    private final String cardAlias;
    private final String cardExpirationDate;
    private final String cardHolder;
    private final int cardType;

    public String getCardAlias() {
      return cardAlias;
    }

    public String getCardExpirationDate() {
      return cardExpirationDate;
    }

    public String getCardHolder() {
      return cardHolder;
    }

    public int getCardType() {
      return cardType;
    }

    public ArrayList<CucpeJson> getPan() {
      return pan;
    }

    private CreditCardJson(CreditCard creditCard, Integer[] cucpeList, Stripe stripe) {
      this.cardAlias = creditCard.getAlias();
      // The month is printed unpadded and the year is cut to the characters after its first two by
      // substring(2): month 3 with year 2027 gives "3/27". A one-digit year makes substring throw.
      this.cardExpirationDate = String.format("%d/%s", creditCard.getExpireMonth(), String.valueOf(
          creditCard.getExpireYear())
          .substring(2));
      this.cardHolder = creditCard.getHolder();
      this.cardType = creditCard.getTypeId();
      // The pan list keeps the array order, one entry per value, all with the same stripe id. An
      // empty array yields an empty list, and a null array throws NullPointerException.
      for (Integer cucpe : cucpeList) {
        this.pan.add(new CucpeJson(stripe.getId(), cucpe));
      }
    }
  }
}
