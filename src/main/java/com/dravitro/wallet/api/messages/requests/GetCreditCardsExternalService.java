/*
 * Field-less session request of type GET_CREDIT_CARDS_EXTERNAL_SERVICE; it adds nothing to what
 * its base class carries, and replies map to ResponseGetCreditCardsExternalService.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseGetCreditCardsExternalService;

/**
 * The cards that an external service holds for the user.
 */
public class GetCreditCardsExternalService extends ApiSessionRequest<ResponseGetCreditCardsExternalService> {
    public GetCreditCardsExternalService() {
        super(RequestType.GET_CREDIT_CARDS_EXTERNAL_SERVICE);
    }
}
