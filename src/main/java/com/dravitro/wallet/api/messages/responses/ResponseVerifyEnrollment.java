/*
 * Response message for enrollment verification that holds a checkout session, made of a
 * transaction id and a web URL, as a Serializable inner type.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.domain.CheckoutSession;

import java.io.Serializable;

public class ResponseVerifyEnrollment extends ApiResponse {
    public class CheckoutSessionJson implements Serializable {
        private Integer idTransaction;
        private String webUrl;

        /**
         * Private, so only code inside ResponseVerifyEnrollment can create one. It copies the
         * transaction id and URL out of the given CheckoutSession, which must be non-null.
         */
        private CheckoutSessionJson(CheckoutSession checkoutSession) {
            super();

            this.idTransaction = checkoutSession.getIdTransaction();
            this.webUrl = checkoutSession.getWebUrl();
        }

        public Integer getIdTransaction() {
            return this.idTransaction;
        }

        public String getWebUrl() {
            return this.webUrl;
        }

        public void setIdTransaction(Integer value) {
            this.idTransaction = value;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }

    /**
     * Null until setCheckoutSession is called.
     */
    private CheckoutSessionJson checkoutSession;

    public CheckoutSessionJson getCheckoutSession() {
        return this.checkoutSession;
    }

    public void setCheckoutSession(CheckoutSessionJson value) {
        this.checkoutSession = value;
    }
}
