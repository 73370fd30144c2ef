/*
 * Session eligibility-check request for one card id, sent with RequestType.NONE through the
 * session-and-pincode base. Its two constructors take either an AuthorizationCode or a Pin and
 * forward it to the matching base constructor. Unlike MdesChangeCardStatus, it has no overload
 * without authorization.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseMdesEligibilityCheck;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;

public class MdesEligibilityCheck extends ApiSessionPincodeValidationRequest<ResponseMdesEligibilityCheck> {
    private long creditCardId;

    public MdesEligibilityCheck(AuthorizationCode code, long creditCardId) {
        super(RequestType.NONE, code);

        this.creditCardId = creditCardId;
    }
    
    public MdesEligibilityCheck(Pin pin, long creditCardId) {
        super(RequestType.NONE, pin);

        this.creditCardId = creditCardId;
    }

    public long getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(long creditCardId) {
        this.creditCardId = creditCardId;
    }

}
