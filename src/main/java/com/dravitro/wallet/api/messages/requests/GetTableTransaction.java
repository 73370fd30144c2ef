/*
 * Session request that names one transaction by id together with a locale string. Both fields can
 * be replaced through setters after construction.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseGetTableTransaction;

public class GetTableTransaction extends ApiSessionRequest<ResponseGetTableTransaction> {
    /**
     * A boxed Long, so the id may be null, unlike the primitive ids in the card requests.
     */
    private Long idTransaction;
    private String locale;


    public GetTableTransaction(Long idTransaction, String locale) {
        super(RequestType.ADD_BILLING_ADDRESS);
        this.idTransaction = idTransaction;
        this.locale= locale;

    }



    public Long getIdTransaction() {
        return idTransaction;
    }

    public String getLocale() {
        return locale;
    }

    public void setIdTransaction(Long idTransaction) {
        this.idTransaction = idTransaction;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
