/*
 * Builds a session request that completes an external sign-up with a password, a one-time code, a
 * locale, a new pin and security answers. The constructor wraps the Pin in a PincodeJson. It also
 * builds a UserAnswers that holds the given answers together with the session returned by
 * getSession().
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Answers;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserAnswers;
import com.dravitro.wallet.api.messages.responses.ResponseChangePinCodeExternalSignUpComplete;
import com.dravitro.wallet.domain.Pin;

public class ChangePinCodeExternalSignUpComplete extends ApiSessionRequest<ResponseChangePinCodeExternalSignUpComplete> {

  private String password;
  private String otp;
  private String locale;
  private PincodeJson pincode;
  private UserAnswers userAnswers;

  public ChangePinCodeExternalSignUpComplete(String password, String otp, String locale, Pin newPin, Answers answers) {
    super(RequestType.ADD_BILLING_ADDRESS);
    this.password = password;
    this.otp = otp;
    this.locale = locale;
    pincode = new PincodeJson(newPin);
    // getSession() is read once here, after the base constructor has run. The answers therefore
    // hold the session the base request had at construction, and a later setUserAnswers call
    // replaces the whole holder, session included.
    UserAnswers userAnswers = new UserAnswers();
    userAnswers.setSession(getSession());
    userAnswers.setAnswers(answers);
    this.userAnswers = userAnswers;
  }

  public String getLocale() {
    return locale;
  }

  /**
   * The accessors are named NewPincode, but they read and write the pincode field.
   */
  public PincodeJson getNewPincode() {
    return pincode;
  }

  public String getOtp() {
    return otp;
  }

  public String getPassword() {
    return password;
  }

  public UserAnswers getUserAnswers() {
    return userAnswers;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public void setNewPincode(PincodeJson pincode) {
    this.pincode = pincode;
  }

  public void setOtp(String otp) {
    this.otp = otp;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setUserAnswers(UserAnswers userAnswers) {
    this.userAnswers = userAnswers;
  }
}
