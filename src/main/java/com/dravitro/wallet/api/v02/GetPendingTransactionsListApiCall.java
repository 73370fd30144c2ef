/*
 * Binds the GetPendingTransactionsList request to the getPendingTransactionsList method, code
 * "184", on protocol V2 with ciphered parameters, with ResponsePendingTransactionsList as the
 * typed reply.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponsePendingTransactionsList;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetPendingTransactionsList;

public final class GetPendingTransactionsListApiCall extends ApiCall<GetPendingTransactionsList, ResponsePendingTransactionsList> {
    public GetPendingTransactionsListApiCall(GetPendingTransactionsList apiRequest) {
        // Every value except the request is fixed here, and the class is final, so a variant with
        // other settings needs its own class.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "184", "getPendingTransactionsList", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponsePendingTransactionsList.class);
    }
}
