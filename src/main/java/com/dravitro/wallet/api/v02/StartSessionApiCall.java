/*
 * Declares startSession: a StartSession request over protocol V2, code "100", with ciphered
 * parameters, answered by ResponseStartSession.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseStartSession;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.StartSession;

public final class StartSessionApiCall extends ApiCall<StartSession, ResponseStartSession> {
    public StartSessionApiCall(StartSession apiRequest) {
        // Both flags are false; "100" is the lowest code among the calls in this package.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "100", "startSession", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseStartSession.class);
    }
}
