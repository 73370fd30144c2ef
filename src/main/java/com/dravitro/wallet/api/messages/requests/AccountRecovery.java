/*
 * Builds the request body that starts an account recovery. It carries the email, locale, phone
 * number, the chosen verification channel stored as an integer code, and the current device. The
 * device is read from the shared core manager once, in the constructor, so an instance already
 * built does not reflect later device changes.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.responses.ResponseAccountRecovery;
import com.dravitro.wallet.domain.PhoneNumber;

public class AccountRecovery extends ApiRequest<ResponseAccountRecovery> {

  private String email;
  private String locale;
  private PhoneNumber phone;
  /**
   * Holds the numeric code of a VerificationMode rather than the enum itself, so the stored value
   * is 0 for MODE_MAIL or 1 for MODE_PHONE. A null mode, in the constructor or the setter, throws
   * NullPointerException when its code is read.
   */
  private Integer verificationBy;
  private Device device;

  public AccountRecovery(String email, String locale, PhoneNumber phone, VerificationMode mode) {
    super(RequestType.ADD_BILLING_ADDRESS);
    this.email = email;
    this.locale = locale;
    this.phone = phone;
    verificationBy = mode.code;
    device = Sparkling18Core.coreManager.deviceCore.getDevice();
  }

  public Device getDevice() {
    return device;
  }

  public String getEmail() {
    return email;
  }

  public String getLocale() {
    return locale;
  }

  public PhoneNumber getPhone() {
    return phone;
  }

  public Integer getVerificationBy() {
    return verificationBy;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public void setPhone(PhoneNumber phone) {
    this.phone = phone;
  }

  public void setVerificationBy(VerificationMode verificationBy) {
    this.verificationBy = verificationBy.code;
  }

  public enum VerificationMode {
    MODE_MAIL(0),
    MODE_PHONE(1);

    public final int code;

    VerificationMode(int code) {
      this.code = code;
    }
  }

}
