/*
 * Ties CheckVatCodeGetYourBill to ResponseCheckVatCodeGetYourBill, which holds the
 * UserBillingAddress found, under protocol V2, with method checkVatCodeGetYourBill, code "186" and
 * ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.responses.ResponseCheckVatCodeGetYourBill;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.CheckVatCodeGetYourBill;

public final class CheckVatCodeGetYourBillApiCall extends ApiCall<CheckVatCodeGetYourBill, ResponseCheckVatCodeGetYourBill> {
    public CheckVatCodeGetYourBillApiCall(CheckVatCodeGetYourBill apiRequest) {
        // The flags are false then true; the class object is passed because Java erases the
        // generic reply type at runtime.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "186", "checkVatCodeGetYourBill", ParameterType.PARAMETER_CIPHERED, false, true, apiRequest, ResponseCheckVatCodeGetYourBill.class);
    }
}
