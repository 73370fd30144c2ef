/*
 * Carries an abuse report about one transaction, with an abuse value and a free-text description,
 * as a session request that also sends a pincode for validation. All three values are final and
 * set only by the constructor.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;

public class ReportAbuse extends ApiSessionPincodeValidationRequest<ApiResponse> {

    private final long transactionId;
    private final int abuse;
    private final String description;

    public ReportAbuse(final long idPayTransaction, final int abuseTransaction, final String transactionDescription, final AuthorizationCode pincode) {
        // The pincode is handed to the superclass; this class keeps no field of its own for it.
        super(RequestType.REPORT_ABUSE, pincode);
        this.transactionId = idPayTransaction;
        this.abuse = abuseTransaction;
        this.description = transactionDescription;
    }

    public final int getAbusse() {
        return this.abuse;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getTransactionId() {
        return this.transactionId;
    }

}
