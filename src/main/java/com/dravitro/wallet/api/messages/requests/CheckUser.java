/*
 * Builds a request that checks a user by sending the given UserJson with the current device and a
 * device validation object. Both come from static calls made once per instance. The validation is
 * made in its field initializer, which runs before the constructor body reads the device.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class CheckUser extends ApiRequest<ApiResponse> {

  private final Device device;
  private final UserJson user;
  private final ValidationJson userValidation = ValidationJson.deviceValidationJson();

  public CheckUser(UserJson user) {
    super(RequestType.CHECK_USER);
    this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
    this.user = user;
  }

  public Device getDevice() {
    return device;
  }

  public UserJson getUser() {
    return user;
  }

  public ValidationJson getUserValidation() {
    return userValidation;
  }
}
