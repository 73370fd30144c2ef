/*
 * Builds the SET_DEFAULT_USER_ADDRESS session request, which names a shipping address id; it needs
 * no PIN, and the reply is a plain ApiResponse.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

/**
 * Makes a shipping address the default one.
 */
public class SetDefaultUserAddress extends ApiSessionRequest<ApiResponse> {
    /**
     * A boxed Integer, so a null id is accepted and stored.
     */
    private final Integer idShippingAddress;

    public SetDefaultUserAddress(Integer idShippingAddress) {
        super(RequestType.SET_DEFAULT_USER_ADDRESS);
        this.idShippingAddress = idShippingAddress;
    }
}
