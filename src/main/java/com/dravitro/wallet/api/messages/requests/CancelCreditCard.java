/*
 * Builds the request that cancels a stored credit card under pincode authorization. The same card
 * id is sent twice, once as idCreditCard at top level and once inside a CreditCardJson. The data
 * string is wrapped in a CreditCardValidationJson. All three are final and fixed at construction,
 * so an instance cannot be retargeted to another card.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;

public class CancelCreditCard extends ApiSessionPincodeValidationRequest<ApiResponse> {

  private final CreditCardJson creditCard;
  private final long idCreditCard;
  private final CreditCardValidationJson creditCardValidation;

  public CancelCreditCard(long idCreditCard, String data, AuthorizationCode authorizationCode) {
    super(RequestType.CANCEL_PAYMENT_METHOD_TYPE_CC, authorizationCode);
    this.creditCard = new CreditCardJson(idCreditCard);
    this.idCreditCard = idCreditCard;
    this.creditCardValidation = new CreditCardValidationJson(data);
  }

  public CreditCardJson getCreditCard() {
    return creditCard;
  }

  public CreditCardValidationJson getCreditCardValidation() {
    return creditCardValidation;
  }

  public long getIdCreditCard() {
    return idCreditCard;
  }

  private static class CreditCardJson {

    /**
     * Package-private and final, and also readable through getId.
     */
    final long id;

    public long getId() {
      return id;
    }

    private CreditCardJson(long id) {
      this.id = id;
    }
  }

  private static class CreditCardValidationJson {

    private final String data;

    public String getData() {
      return data;
    }

    /**
     * The data string is stored without any check, so a null value passes through into the
     * request.
     */
    private CreditCardValidationJson(String data) {
      this.data = data;
    }
  }
}
