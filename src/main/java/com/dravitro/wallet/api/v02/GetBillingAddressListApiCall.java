/*
 * Binds a GetBillingAddressList request to the getBillingAddressList method, code "173", on
 * protocol V2 with ciphered parameters, and expects a ResponseBillingAddressList back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseBillingAddressList;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetBillingAddressList;

public final class GetBillingAddressListApiCall extends ApiCall<GetBillingAddressList, ResponseBillingAddressList> {
    public GetBillingAddressListApiCall(GetBillingAddressList apiRequest) {
        // The flags are false then true, as in eight of the ten get calls in this package.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "173", "getBillingAddressList", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseBillingAddressList.class);
    }
}
