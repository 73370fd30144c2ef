/*
 * Ties AccountRecovery to ResponseAccountRecovery under protocol V2, with method accountRecovery,
 * code "137" and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseAccountRecovery;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.AccountRecovery;

public final class AccountRecoveryApiCall extends ApiCall<AccountRecovery, ResponseAccountRecovery> {
    public AccountRecoveryApiCall(AccountRecovery apiRequest) {
        // Both flags are false, the same pair that CompleteAccountRecoveryApiCall and the
        // enable-new-device prepare and accept calls pass.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "137", "accountRecovery", ParameterType.PARAMETER_CIPHERED, false, false, apiRequest, ResponseAccountRecovery.class);
    }
}
