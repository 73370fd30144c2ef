/*
 * Ties the AddCreditCardNew request to ResponseAddCreditCard under protocol V2, with code "153"
 * and ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.AddCreditCardNew;

public final class AddCreditCardApiCall extends ApiCall<AddCreditCardNew, ResponseAddCreditCard> {
    public AddCreditCardApiCall(AddCreditCardNew apiRequest) {
        // The method name sent is addCreditCard, not the request's class name, so renaming either
        // one leaves the other unchanged; the flags are false then true.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "153", "addCreditCard", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseAddCreditCard.class);
    }
}
