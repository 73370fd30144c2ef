/*
 * Pairs the GetTableTransaction request with the getTableTransaction method, code "183", on
 * protocol V2 with ciphered parameters; the answer is typed as ResponseGetTableTransaction.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseGetTableTransaction;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetTableTransaction;

public final class GetTableTransactionApiCall extends ApiCall<GetTableTransaction, ResponseGetTableTransaction> {
    public GetTableTransactionApiCall(GetTableTransaction apiRequest) {
        // The response class keeps the Get prefix, unlike most response types used in this
        // package.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "183", "getTableTransaction", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseGetTableTransaction.class);
    }
}
