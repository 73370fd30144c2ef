/*
 * Builds the request that completes preboarding. The user id, password, email, phone and four
 * consent flags are set on a fresh UserJson, and the list of pincode values is wrapped in a
 * PincodeJson. The device is read from the core manager in a field initializer, once per instance.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.CucpeJson;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseCompletePreboarding;
import com.dravitro.wallet.domain.PhoneNumber;

import java.util.ArrayList;

public class CompletePreboarding extends ApiRequest<ResponseCompletePreboarding> {

  private final UserJson user = new UserJson();
  private final Device device = Sparkling18Core.coreManager.deviceCore.getDevice();
  private final PincodeJson pincode;

  public CompletePreboarding(String userId, String password, ArrayList<CucpeJson> pincode, String email, PhoneNumber phoneNumber, boolean[] acceptances) {
    super(RequestType.COMPLETE_PREBOARDING);
    this.user.setId(userId);
    this.user.setPwd(password);
    this.user.setEmail(email);
    this.user.setCellphone(phoneNumber);
    // The acceptances array is read by position, with indexes 0 to 3 going to the service,
    // commercial, behavior and transfer consent setters. It needs at least four entries; a shorter
    // array throws ArrayIndexOutOfBoundsException and a null one throws NullPointerException.
    this.user.setUserDataServiceAuth(acceptances[0]);
    this.user.setUserDataCommercialAuth(acceptances[1]);
    this.user.setUserDataBehaviorAuth(acceptances[2]);
    this.user.setUserDataTransferAuth(acceptances[3]);
    this.pincode = new PincodeJson(pincode);
  }

  public Device getDevice() {
    return device;
  }

  public PincodeJson getPincode() {
    return pincode;
  }


  public UserJson getUser() {
    return user;
  }
}
