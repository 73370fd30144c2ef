package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.CardExternalService;
import com.dravitro.wallet.domain.CreditCard;

import i.x.k_2;

import java.util.List;

public final class ResponseGetCreditCardsExternalService extends ApiResponse {


    private List<CardExternalService> creditCardExternalServiceList;


    public final List<CardExternalService> getCreditCardExternalServiceList() {
        return creditCardExternalServiceList;
    }


    /**
     * Maps each CardExternalService to a new CreditCard, in list order. When the list is null the
     * loop is skipped and the starting value from k_2.a() is returned.
     */
    public final List<CreditCard> getCreditCards() {
        List cards = k_2.a();
        List serviceList = creditCardExternalServiceList;
        if (serviceList != null) {
            Iterable services = (Iterable) serviceList;

            for (Object element : services) {
                CardExternalService service = (CardExternalService) element;
                CreditCard card = new CreditCard(service);
                // The returned value replaces cards, so the result of this call must be
                // reassigned, not dropped.
                cards = k_2.a(cards, card);
            }
        }

        return cards;
    }

    public final void setCreditCardExternalServiceList(List<CardExternalService> creditCardExternalServiceList) {
        this.creditCardExternalServiceList = creditCardExternalServiceList;
    }
}
