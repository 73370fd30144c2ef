/*
 * Declares updateBillingAddress: an UpdateBillingAddress request, code "171", on protocol V2 with
 * ciphered parameters, answered by ResponseUpdateBillingAddress.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateBillingAddress;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateBillingAddress;

public final class UpdateBillingAddressApiCall extends ApiCall<UpdateBillingAddress, ResponseUpdateBillingAddress> {
    public UpdateBillingAddressApiCall(UpdateBillingAddress apiRequest) {
        // The flags are false then true, while removeBillingAddress and setDefaultBillingAddress
        // pass true for both and get only ApiResponse.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "171", "updateBillingAddress", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseUpdateBillingAddress.class);
    }
}
