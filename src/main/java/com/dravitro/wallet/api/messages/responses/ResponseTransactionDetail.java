/*
 * Pairs a TransactionJson with a CreditCardJson. The constructor fills both with fresh empty
 * objects, so the getters return non-null values until a setter replaces them, including with
 * null.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.api.messages.models.TransactionJson;

public class ResponseTransactionDetail extends ApiResponse
{
    private CreditCardJson creditCard;
    private TransactionJson transaction;

    /**
     * Pre-filling both fields means callers can read them without null checks when no data was
     * set.
     */
    public ResponseTransactionDetail()
    {
        transaction = new TransactionJson();
        creditCard = new CreditCardJson();
    }

    public CreditCardJson getCreditCard()
    {
        return creditCard;
    }

    public TransactionJson getTransaction()
    {
        return transaction;
    }

    public void setCreditCard(CreditCardJson creditcardjson)
    {
        creditCard = creditcardjson;
    }

    public void setTransaction(TransactionJson transactionjson)
    {
        transaction = transactionjson;
    }
}
