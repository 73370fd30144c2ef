/*
 * Serializable pair of a transaction id and a web URL for a checkout. Both are set in the
 * constructor, can be replaced through setters and may be null.
 */
package com.dravitro.wallet.domain;

import java.io.Serializable;

public class CheckoutSession implements Serializable {
    private Integer idTransaction;
    private String webUrl;

    public CheckoutSession(Integer idTransaction, String webUrl) {
        this.idTransaction = idTransaction;
        this.webUrl = webUrl;
    }

    public Integer getIdTransaction() {
        return idTransaction;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setIdTransaction(Integer idTransaction) {
        this.idTransaction = idTransaction;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
