/*
 * Builds the card number as a list of keypad taps: each position becomes one CucpeJson paired with
 * the stripe's id, in the order given, so every entry shares one stripe.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.CucpeJson;
import com.dravitro.wallet.api.messages.responses.ResponseCheckCcValidity;
import com.dravitro.wallet.domain.Stripe;
import java.util.ArrayList;

/**
 * Checks a card number typed on the secure keypad.
 */
public class CheckCcValidity extends ApiSessionRequest<ResponseCheckCcValidity> {
    private final ArrayList<CucpeJson> pan = new ArrayList<>();

    public CheckCcValidity(Integer[] positions, Stripe stripe) {
        super(RequestType.CHECK_CC_VALIDITY);
        // An empty positions array leaves pan empty; a null element fails when unboxed into
        // CucpeJson's int keyId.
        for (Integer position : positions) {
            this.pan.add(new CucpeJson(stripe.getId(), position));
        }
    }
}
