/*
 * Session request that sets a new status number on a card, sent with RequestType.NONE through the
 * session-and-pincode base. Authorization can come as either an AuthorizationCode or a Pin, and
 * each is passed to the matching base constructor.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseMdesChangeCardStatus;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;

public class MdesChangeCardStatus extends ApiSessionPincodeValidationRequest<ResponseMdesChangeCardStatus> {
    /**
     * Both fields are mutable longs, so the card or the status can be changed before sending.
     */
    private long creditCardId;
    private long mdesCardStatus;

    public MdesChangeCardStatus(long creditCardId, long mdesCardStatus) {
        // The cast to Pin selects the Pin constructor, since a bare null would match both
        // overloads and not compile. The base therefore receives a null Pin.
        this((Pin) null, creditCardId, mdesCardStatus);
    }

    public MdesChangeCardStatus(AuthorizationCode code, long creditCardId, long mdesCardStatus) {
        super(RequestType.NONE, code);
        this.creditCardId = creditCardId;
        this.mdesCardStatus = mdesCardStatus;
    }

    public MdesChangeCardStatus(Pin pin, long creditCardId, long mdesCardStatus) {
        super(RequestType.NONE, pin);
        this.creditCardId = creditCardId;
        this.mdesCardStatus = mdesCardStatus;
    }

    public long getCreditCardId() {
        return creditCardId;
    }

    public long getMdesCardStatus() {
        return mdesCardStatus;
    }

    public void setCreditCardId(long creditCardId) {
        this.creditCardId = creditCardId;
    }

    public void setMdesCardStatus(long mdesCardStatus) {
        this.mdesCardStatus = mdesCardStatus;
    }

}
