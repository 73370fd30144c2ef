/*
 * Ties CancelCreditCardNew to a plain ApiResponse under protocol V2, with method
 * cancelCreditCardNew, code "157" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.CancelCreditCardNew;

public final class CancelCreditCardNewApiCall extends ApiCall<CancelCreditCardNew, ApiResponse> {
    public CancelCreditCardNewApiCall(CancelCreditCardNew apiRequest) {
        // The flags are false then true; with the base reply class, only ApiResponse's own fields
        // are typed.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "157", "cancelCreditCardNew", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ApiResponse.class);
    }
}
