/*
 * Builds the SET_DEFAULT_BILLING_ADDRESS session request from a billing address id; it needs no
 * PIN, and the reply is a plain ApiResponse.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

/**
 * Makes a billing address the default one.
 */
public class SetDefaultBillingAddress extends ApiSessionRequest<ApiResponse> {
    /**
     * A boxed Integer, whereas RemoveBillingAddress takes an int, so a null id is accepted and
     * stored here.
     */
    private final Integer idBillingAddress;

    public SetDefaultBillingAddress(Integer idBillingAddress) {
        super(RequestType.SET_DEFAULT_BILLING_ADDRESS);
        this.idBillingAddress = idBillingAddress;
    }
}
