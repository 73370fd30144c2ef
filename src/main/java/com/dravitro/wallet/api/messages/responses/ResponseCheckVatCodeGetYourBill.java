/*
 * Reply to a VAT code lookup, holding one UserBillingAddress that is read through its getter.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.UserBillingAddress;

/**
 * The billing address known for a VAT code.
 */
public class ResponseCheckVatCodeGetYourBill extends ApiResponse {
    /**
     * Stays null unless it is set.
     */
    private UserBillingAddress userBillingAddress;

    public UserBillingAddress getUserBillingAddress() {
        return userBillingAddress;
    }
}
