/*
 * Builds a session request that enrolls a credit card in an external service. It carries the card
 * id, panCard, holder, pinCard and alias as final fields. The constructor rejects null strings
 * before any field is assigned, so a built instance never holds null in its string fields.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseCardExternalServiceEnrollment;

import kotlin.jvm.internal.Intrinsics;

public final class CreditCardExternalServiceEnrollment extends ApiSessionRequest<ResponseCardExternalServiceEnrollment> {

    private final int idCreditCard;
    private final String panCard;
    private final String holderCard;
    private final String pinCard;
    private final String aliasCard;


    public CreditCardExternalServiceEnrollment(int idCreditCard, String panCard, String holderCard, String pinCard, String aliasCard) {
        super(RequestType.CREDIT_CARD_EXTERNAL_SERVICE_ENROLLMENT);
        // Each Intrinsics.checkNotNullParameter call throws for a null argument, naming the
        // parameter in its message. idCreditCard is a primitive int, so it needs no check.
        Intrinsics.checkNotNullParameter(panCard, "panCard");
        Intrinsics.checkNotNullParameter(holderCard, "holderCard");
        Intrinsics.checkNotNullParameter(pinCard, "pinCard");
        Intrinsics.checkNotNullParameter(aliasCard, "aliasCard");
        this.idCreditCard = idCreditCard;
        this.panCard = panCard;
        this.holderCard = holderCard;
        this.pinCard = pinCard;
        this.aliasCard = aliasCard;
    }

    public final String getAliasCard() {
        return this.aliasCard;
    }

    public final String getHolderCard() {
        return this.holderCard;
    }

    public final int getIdCreditCard() {
        return this.idCreditCard;
    }

    public final String getPanCard() {
        return this.panCard;
    }

    public final String getPinCard() {
        return this.pinCard;
    }
}
