/*
 * Ties CompleteAccountRecovery to ResponseCompleteAccountRecovery under protocol V2, with method
 * completeAccountRecovery, code "138" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseCompleteAccountRecovery;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.CompleteAccountRecovery;

public final class CompleteAccountRecoveryApiCall extends ApiCall<CompleteAccountRecovery, ResponseCompleteAccountRecovery> {
    public CompleteAccountRecoveryApiCall(CompleteAccountRecovery apiRequest) {
        // Both flags are false, the same pair that AccountRecoveryApiCall passes.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "138", "completeAccountRecovery", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseCompleteAccountRecovery.class);
    }
}
