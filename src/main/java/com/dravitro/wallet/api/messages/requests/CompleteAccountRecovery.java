/*
 * Builds the request that finishes account recovery with a user id, new password, one-time code,
 * locale, new pin and the current device, plus optional security answers. The five-argument
 * constructor passes null answers to the six-argument one, which does all the work. The device is
 * read from the core manager at construction.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.responses.ResponseCompleteAccountRecovery;
import com.dravitro.wallet.domain.Answer;
import com.dravitro.wallet.domain.Pin;

import java.util.List;

public class CompleteAccountRecovery extends ApiRequest<ResponseCompleteAccountRecovery> {

  private Long idUser;
  private String newPassword;
  private String otp;
  private String locale;
  private PincodeJson newPincode;
  private Device device;
  private ListJson<Answer> answers;

  public CompleteAccountRecovery(Long idUser, String newPassword, String otp, String locale, Pin newPin) {
    this(idUser, newPassword, otp, locale, newPin, null);

  }

  public CompleteAccountRecovery(Long idUser, String newPassword, String otp, String locale, Pin newPin, List<Answer> answers) {
    super(RequestType.ADD_BILLING_ADDRESS);
    this.idUser = idUser;
    this.newPassword = newPassword;
    this.otp = otp;
    this.locale = locale;
    this.newPincode = new PincodeJson(newPin);
    this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
    // With null answers the field stays null rather than becoming an empty list. A non-null list,
    // even an empty one, becomes a ListJson whose count is the list size: three answers give count
    // 3.
    if (answers != null) {
      this.answers = new ListJson<>();
      this.answers.setCount(answers.size());
      this.answers.setItem(answers);
    }
  }

  public ListJson<Answer> getAnswers() {
    return answers;
  }

  public Device getDevice() {
    return device;
  }

  public Long getIdUser() {
    return idUser;
  }

  public String getLocale() {
    return locale;
  }

  public String getNewPassword() {
    return newPassword;
  }

  public PincodeJson getNewPincode() {
    return newPincode;
  }

  public String getOtp() {
    return otp;
  }

  /**
   * Takes a ready ListJson and does not recompute its count, so count is whatever the caller set
   * on it.
   */
  public void setAnswers(ListJson<Answer> answers) {
    this.answers = answers;
  }

  public void setIdUser(Long idUser) {
    this.idUser = idUser;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public void setNewPassword(String newPassword) {
    this.newPassword = newPassword;
  }

  public void setNewPincode(PincodeJson newPincode) {
    this.newPincode = newPincode;
  }

  public void setOtp(String otp) {
    this.otp = otp;
  }
}
