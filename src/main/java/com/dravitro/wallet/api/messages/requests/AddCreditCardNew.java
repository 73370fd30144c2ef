/*
 * Builds the add-credit-card request in one of two shapes held in a single Object field. The
 * four-argument constructor stores a full CreditCardJson with billing address and cucpe list. The
 * CreditCard-only constructor stores a CreditCardJsonReduced with alias, expiry and the card's id,
 * authorized by an AuthorizationCode built from an empty string. Both shapes format the expiry the
 * same way, padding a one-digit month with a leading zero.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.CucpeJson;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.BillingAddress;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Stripe;

import java.util.ArrayList;

public class AddCreditCardNew
    extends ApiSessionPincodeValidationRequest<ResponseAddCreditCard> {

  /**
   * Declared as Object so it can hold either payload class; its runtime type decides which fields
   * the request carries.
   */
  private Object creditCard;

  public AddCreditCardNew(CreditCard creditCard, Integer[] cucpeList, Stripe stripe,
      AuthorizationCode authorizationCode) {
    super(RequestType.ADD_CREDIT_CARD, authorizationCode);
    this.creditCard = new CreditCardJson(creditCard, cucpeList, stripe);
  }

  public CreditCardJson getCreditCard() {
    // Only the four-argument constructor holds a full payload. An instance built from the
    // CreditCard-only constructor holds the reduced payload, so this returns null.
    return creditCard instanceof CreditCardJson ? (CreditCardJson) creditCard : null;
  }

  private static class CreditCardJson {

    private final ArrayList<CucpeJson> pan = new ArrayList<>();
    private final String cardAlias;
    private String cardExpirationDate;
    private String cardHolder;
    private int cardType;
    private BillingAddress billingAddress;

    public BillingAddress getBillingAddress() {
      return billingAddress;
    }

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
      this.cardExpirationDate = String.format("%d/%s", creditCard.getExpireMonth(),
          String.valueOf(creditCard.getExpireYear()).substring(2));
      // The unpadded format is four characters long exactly when the month has one digit and the
      // cut year two. Month 3 with year 2027 gives "3/27", which then becomes "03/27". Month 11
      // gives "11/27", five characters, and is left as is.
      if (this.cardExpirationDate.length() == 4) {
        this.cardExpirationDate = "0" + this.cardExpirationDate;
      }
      this.cardHolder = creditCard.getHolder();
      this.cardType = creditCard.getTypeId();
      // The BillingAddress reference is stored directly, so later changes made to that object are
      // visible through getBillingAddress.
      this.billingAddress = creditCard.getBillingAddress();
      for (Integer cucpe : cucpeList) {
        this.pan.add(new CucpeJson(stripe.getId(), cucpe));
      }
    }
  }

  /**
   * Produces the reduced shape, which sends neither a cucpe list nor a billing address, only the
   * fields CreditCardJsonReduced holds.
   */
  public AddCreditCardNew(CreditCard creditCard) {
    super(RequestType.ADD_CREDIT_CARD, new AuthorizationCode(""));
    this.creditCard = new CreditCardJsonReduced(creditCard);
  }

  private static class CreditCardJsonReduced {

    private final String cardAlias;
    private String cardExpirationDate;
    private final int oldCreditCardId;

    private CreditCardJsonReduced(CreditCard creditCard) {
      this.cardAlias = creditCard.getAlias();
      this.cardExpirationDate = String.format("%d/%s", creditCard.getExpireMonth(),
          String.valueOf(creditCard.getExpireYear()).substring(2));
      if (this.cardExpirationDate.length() == 4) {
        this.cardExpirationDate = "0" + this.cardExpirationDate;
      }
      // Carries the given card's id, read from getId, under the name oldCreditCardId.
      this.oldCreditCardId = creditCard.getId();

    }
  }
}
