/*
 * Same keypad encoding as CheckCcValidity but sent as GET_CC_TYPE_INFO: each position becomes a
 * CucpeJson with the stripe's id, in order; replies map to ResponseCcTypeInfo.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.CucpeJson;
import com.dravitro.wallet.api.messages.responses.ResponseCcTypeInfo;
import com.dravitro.wallet.domain.Stripe;
import java.util.ArrayList;

/**
 * The circuit of a card number typed on the secure keypad.
 */
public class GetCcTypeInfo extends ApiSessionRequest<ResponseCcTypeInfo> {
    private final ArrayList<CucpeJson> pan = new ArrayList<>();

    public GetCcTypeInfo(Integer[] positions, Stripe stripe) {
        super(RequestType.GET_CC_TYPE_INFO);
        // A null position fails when unboxed into CucpeJson's int keyId; an empty array sends an
        // empty pan.
        for (Integer position : positions) {
            this.pan.add(new CucpeJson(stripe.getId(), position));
        }
    }
}
