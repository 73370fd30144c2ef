/*
 * Session request of type CHECK_VAT_CODE_GET_YOUR_BILL carrying one VAT code string, stored as
 * given without checks; replies map to ResponseCheckVatCodeGetYourBill.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseCheckVatCodeGetYourBill;

/**
 * Checks a VAT code for invoices.
 */
public class CheckVatCodeGetYourBill extends ApiSessionRequest<ResponseCheckVatCodeGetYourBill> {
    private final String vatCode;

    public CheckVatCodeGetYourBill(String vatCode) {
        super(RequestType.CHECK_VAT_CODE_GET_YOUR_BILL);
        this.vatCode = vatCode;
    }
}
