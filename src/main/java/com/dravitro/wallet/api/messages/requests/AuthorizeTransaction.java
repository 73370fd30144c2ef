/*
 * Builds a transaction authorization request under pincode authorization, generic in its response
 * type so that each caller chooses R. It carries the transaction id, a list of per-card payment
 * entries, a location and an optional external flag. The five-argument constructor delegates to
 * the four-argument one and then sets the flag, which otherwise stays null. Each CreditPaymentInfo
 * combines amount, currency and decimal digits from PaymentInstrumentInfo with a card id, cvv2, an
 * optional shipping address id and a validation data holder.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Coordinate;
import com.dravitro.wallet.domain.AuthorizationCode;

import java.util.List;

public class AuthorizeTransaction<R extends ApiResponse> extends ApiSessionPincodeValidationRequest<R> {

  private final long transactionId;
  /**
   * The caller's list is stored by reference, so adding or removing entries after construction
   * changes what the request carries.
   */
  private final List<CreditPaymentInfo> creditCardList;
  private final Coordinate location;
  /**
   * Not final, because the five-argument constructor assigns it after delegating. It has three
   * possible states: null when built with four arguments, true or false otherwise.
   */
  private Boolean external;

  public AuthorizeTransaction(long transactionId, List<CreditPaymentInfo> creditCardList, Coordinate location, AuthorizationCode code) {
    super(RequestType.AUTHORIZE_TRANSACTION, code);
    this.transactionId = transactionId;
    this.creditCardList = creditCardList;
    this.location = location;
    this.external = null;
  }

  public List<CreditPaymentInfo> getCreditCardList() {
    return creditCardList;
  }

  public Coordinate getLocation() {
    return location;
  }

  public final long getTransactionId() {
    return transactionId;
  }

  public AuthorizeTransaction(long transactionId, List<CreditPaymentInfo> creditCardList, Coordinate location, AuthorizationCode code, Boolean external) {
    this(transactionId, creditCardList, location, code);
    this.external = external;
  }

  public static class CreditPaymentInfo extends PaymentInstrumentInfo {

    private long creditCardId;
    private String cvv2;
    /**
     * Boxed Integer so the shipping address id can be absent, which is null, unlike the primitive
     * creditCardId, which defaults to 0.
     */
    private Integer shippingAddressId;
    private DataJson creditcardValidation;

    /**
     * Starts with an empty DataJson, so getCreditcardValidation returns a non-null holder unless
     * setCreditcardValidation is later given null.
     */
    public CreditPaymentInfo() {
      this.creditcardValidation = new DataJson();
    }

    public long getCreditCardId() {
      return creditCardId;
    }

    public final DataJson getCreditcardValidation() {
      return creditcardValidation;
    }

    public String getCvv2() {
      return cvv2;
    }

    public Integer getShippingAddressId() {
      return shippingAddressId;
    }

    public void setCreditCardId(long creditCardId) {
      this.creditCardId = creditCardId;
    }

    public final void setCreditcardValidation(DataJson dataJson) {
      this.creditcardValidation = dataJson;
    }

    public void setCvv2(String cvv2Pos) {
      this.cvv2 = cvv2Pos;
    }

    public void setShippingAddressId(Integer shippingAddressId) {
      this.shippingAddressId = shippingAddressId;
    }

    public static class DataJson {

      private String data;

      public final String getData() {
        return data;
      }

      public final void setData(String data) {
        this.data = data;
      }
    }
  }

  /**
   * Private class whose public getters and setters are inherited by the public CreditPaymentInfo,
   * so code outside reaches these fields only through that subclass.
   */
  private static class PaymentInstrumentInfo {

    private long amount;
    private String currency;
    private int decimalDigits;

    public long getAmount() {
      return amount;
    }

    public String getCurrency() {
      return currency;
    }

    public int getDecimalDigits() {
      return decimalDigits;
    }

    public void setAmount(long amount) {
      this.amount = amount;
    }

    public void setCurrency(String currency) {
      this.currency = currency;
    }

    public void setDecimalDigits(int decimalDigits) {
      this.decimalDigits = decimalDigits;
    }
  }
}
