/*
 * Builds the VALIDATE_SSN session request from a fiscal code string; the ResponseValidateSsn reply
 * gives the result through isValid.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseValidateSsn;

/**
 * Checks a fiscal code.
 */
public class ValidateSsn extends ApiSessionRequest<ResponseValidateSsn> {
    /**
     * Sent as given, without trimming or format checks.
     */
    private final String ssn;

    public ValidateSsn(String ssn) {
        super(RequestType.VALIDATE_SSN);
        this.ssn = ssn;
    }
}
