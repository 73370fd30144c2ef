/*
 * Protocol V2 call that sends a NotifyUpdatedTransactions request with ciphered parameters and
 * expects only a plain ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.NotifyUpdatedTransactions;

public final class NotifyUpdatedTransactionApiCall extends ApiCall<NotifyUpdatedTransactions, ApiResponse> {
    public NotifyUpdatedTransactionApiCall(NotifyUpdatedTransactions apiRequest) {
        // Code "206"; its flag pair, true then false, is the reverse of the external-service
        // calls.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "206", "notifyUpdatedTransactions", ParameterType.PARAMETER_CIPHERED, true, false, apiRequest, ApiResponse.class);
    }
}
