/*
 * Protocol V2 call that sends a NotifyUpdateCards request with ciphered parameters and reads only
 * a plain ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.NotifyUpdateCards;

public final class NotifyUpdateCardApiCall extends ApiCall<NotifyUpdateCards, ApiResponse> {
    public NotifyUpdateCardApiCall(NotifyUpdateCards apiRequest) {
        // Code "205"; unlike the external-service calls, both flags are true here.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "205", "notifyUpdateCards", ParameterType.PARAMETER_CIPHERED, true, true, apiRequest, ApiResponse.class);
    }
}
