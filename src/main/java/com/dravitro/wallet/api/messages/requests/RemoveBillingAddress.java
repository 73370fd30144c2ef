/*
 * Builds the REMOVE_BILLING_ADDRESS request from a billing address id and the PIN; the constructor
 * passes the PIN and the request type to the PIN-validation base class before it stores the id.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;

/**
 * Deletes a billing address, authorized by PIN.
 */
public class RemoveBillingAddress extends ApiSessionPincodeValidationRequest<ApiResponse> {
    /**
     * A primitive int, so the id can never be null.
     */
    private final int idBillingAddress;

    public RemoveBillingAddress(int idBillingAddress, AuthorizationCode pincode) {
        super(RequestType.REMOVE_BILLING_ADDRESS, pincode);
        this.idBillingAddress = idBillingAddress;
    }
}
