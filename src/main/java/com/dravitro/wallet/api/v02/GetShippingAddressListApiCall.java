/*
 * Declares getShippingAddressList: a GetShippingAddressList request, code "177", sent over
 * protocol V2 with ciphered parameters and typed back as ResponseShippingAddressList.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseShippingAddressList;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetShippingAddressList;

public final class GetShippingAddressListApiCall extends ApiCall<GetShippingAddressList, ResponseShippingAddressList> {
    public GetShippingAddressListApiCall(GetShippingAddressList apiRequest) {
        // The flags match the billing address list call; the two differ only in code, method name
        // and message types.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "177", "getShippingAddressList", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseShippingAddressList.class);
    }
}
