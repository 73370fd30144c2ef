/*
 * Payment screens share this base, which is also its own logic interface. It reads the transaction
 * lazily from the navigation data, asks the server for the cards usable with it, and sends
 * refusals and abuse reports, passing each answer to cardsListSuccess, refuseError and the
 * matching methods. pay() starts a new TransactionFlow with this fragment as its listener. The
 * flow's endings come back through the paymentCompleted, paymentFailed, paymentRefused and
 * paymentTimeout methods, which send the result on with sendMessage.
 */
package com.dravitro.wallet.gui.fragments.base;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.enums.RefuseType;
import com.dravitro.wallet.api.messages.requests.GetCardListForTransaction;
import com.dravitro.wallet.api.messages.requests.ReportAbuse;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.v02.GetCardListForTransactionApiCall;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.PayViewInterface;
import com.dravitro.wallet.gui.logic.PayLogicInterface;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.interfaces.Cv2Listener;
import com.dravitro.wallet.transactions.interfaces.WebPageListener;
import com.dravitro.wallet.transactions.utils.TransactionError;

/**
 * Base of the pay screen: holds the transaction from the navigation data and the chosen card, runs
 * the payment through a TransactionFlow whose listener is this fragment, and tells the host the
 * outcome (1000 paid, 1001 not paid, with the transaction and the error).
 */
public abstract class AbstractPayFragment<IView extends PayViewInterface> extends FrameworkFragment<PayLogicInterface, IView>
        implements PayLogicInterface {

    /**
     * Cached transaction: filled from data on the first getTransaction call, then replaced by the
     * flow's copy in paymentCompleted.
     */
    protected Transaction transaction;
    protected WebPageListener webPageListener;
    protected CreditCard selectedCard;
    protected boolean askedCv2;

    @Override
    protected PayLogicInterface getLogicInterface() {
        return this;
    }

    /**
     * Data is read only while the cache is null, so after a completed payment this returns the
     * flow's transaction; it is null when both are missing.
     */
    @Override
    public Transaction getTransaction() {
        if (transaction == null && data != null) {
            transaction = (Transaction) data.get("transaction", null);
        }
        return transaction;
    }

    @Override
    public CreditCard getSelectedCreditCard() {
        return selectedCard;
    }

    @Override
    public void setSelectedCreditCard(CreditCard creditCard) {
        this.selectedCard = creditCard;
    }

    /**
     * Each call makes a fresh flow; selectedCard is passed as it stands, null included.
     */
    @Override
    public void pay() {
        new TransactionFlow(this).startPayment(getTransaction(), selectedCard);
    }

    /**
     * getTransaction() must not be null here, since its id is read before the request is built.
     */
    @Override
    public void getCardsForTransaction() {
        Sparkling18Core.coreManager.apiExecutor.execute(new GetCardListForTransactionApiCall(new GetCardListForTransaction(getTransaction().getId())),
                new Callback<ResponseCardList>() {
                    @Override
                    public void success(ResponseCardList result) {
                        cardsListSuccess(result.getCreditCards());
                    }

                    @Override
                    public void failure(ErrorCode errorCode, String message) {
                        cardsListError(message, errorCode);
                    }
                });
    }

    /**
     * The CVV is asked by the screen that extends this one.
     */
    @Override
    public void askCv2(Transaction transaction, CreditCard creditCard, Cv2Listener listener) {
    }

    /**
     * A refusal always sends the GENERIC type with the fixed text "GENERIC"; reportTransaction
     * instead sends the chosen type's code and constant name.
     */
    @Override
    public void refuseTransaction() {
        new ReportAbuse(getTransaction().getId(), RefuseType.GENERIC.code, "GENERIC", null).execute(getContext(), new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse result) {
                refuseSuccess();
            }

            @Override
            public void failure(ErrorCode errorCode, String message) {
                refuseError(message, errorCode);
            }
        });
    }

    @Override
    public void reportTransaction(RefuseType refuseType) {
        new ReportAbuse(getTransaction().getId(), refuseType.code, refuseType.name(), null).execute(getContext(), new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse result) {
                reportSuccess();
            }

            @Override
            public void failure(ErrorCode errorCode, String message) {
                reportError(message, errorCode);
            }
        });
    }

    /**
     * The transaction is stored before the message goes out, so any later getTransaction call
     * returns this copy.
     */
    @Override
    public void paymentCompleted(Transaction transaction) {
        this.transaction = transaction;
        DataBundle result = new DataBundle();
        result.put("transaction", transaction);
        sendMessage(1000, result);
    }

    @Override
    public void paymentFailed(TransactionError error, Transaction transaction) {
        notPaid(error, transaction);
    }

    @Override
    public void paymentRefused(TransactionError error) {
        notPaid(error, null);
    }

    @Override
    public void paymentTimeout(Transaction transaction) {
        // The flow gives no error for a timeout, so one is built here with TRANSACTION_TIMEOUT and
        // a fixed message.
        notPaid(new TransactionError(ErrorCode.TRANSACTION_TIMEOUT, "Transazione non completata."), transaction);
    }

    /**
     * paymentRefused passes no transaction, so the message then carries getTransaction(), which is
     * the cached or navigation copy.
     */
    private void notPaid(TransactionError error, Transaction transaction) {
        DataBundle result = new DataBundle();
        result.put("transaction", transaction != null ? transaction : getTransaction());
        result.put("transactionError", error);
        sendMessage(1001, result);
    }
}
