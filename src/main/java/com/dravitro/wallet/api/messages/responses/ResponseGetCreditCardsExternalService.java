/*
 * Keeps a list of CardExternalService entries and turns it on demand into CreditCard domain
 * objects. getCreditCards reads the field at call time, so a later
 * setCreditCardExternalServiceList changes what the next call returns; the getter returns the raw
 * list, which may be null.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.CardExternalService;
import com.dravitro.wallet.domain.CreditCard;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ResponseGetCreditCardsExternalService extends ApiResponse {


    /**
     * May be null, either by default or through the setter; only getCreditCards guards against
     * that.
     */
    private List<CardExternalService> creditCardExternalServiceList;


    public final List<CardExternalService> getCreditCardExternalServiceList() {
        return creditCardExternalServiceList;
    }


    /**
     * Maps each CardExternalService to a new CreditCard, in list order. When the list is null the
     * loop is skipped and the starting value from CollectionsKt.emptyList() is returned.
     */
    public final List<CreditCard> getCreditCards() {
        List cards = CollectionsKt.emptyList();
        // Copied to a local first, so the null check and the loop use the same reference.
        List serviceList = creditCardExternalServiceList;
        if (serviceList != null) {
            Iterable services = (Iterable) serviceList;

            for (Object element : services) {
                // An element that is not a CardExternalService would throw ClassCastException
                // here, since the loop iterates a raw Iterable.
                CardExternalService service = (CardExternalService) element;
                CreditCard card = new CreditCard(service);
                // Kotlin's plus returns a new list holding the old items plus card, so three
                // services give three intermediate lists and the initial empty list is never
                // modified.
                cards = CollectionsKt.plus(cards, card);
            }
        }

        return cards;
    }

    public final void setCreditCardExternalServiceList(List<CardExternalService> creditCardExternalServiceList) {
        this.creditCardExternalServiceList = creditCardExternalServiceList;
    }
}
