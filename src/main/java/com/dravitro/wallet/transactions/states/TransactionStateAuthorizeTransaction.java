/*
 * Sends the payment authorization for the selected card, then moves the flow to WAITING on success
 * or to ERROR on failure. On entry it rebuilds a single CreditPaymentInfo from the transaction and
 * card, then branches on the card's external type. Type 0 goes through the core transaction
 * manager's acceptTransaction with that info, the PIN authorization code and the requestCV2 flag;
 * type 1 submits a request to an external payment service through the API executor. Any other type
 * fails at once with CREDIT_CARD_TYPE_NOT_PRESENT. Both callbacks share the two outcome helpers,
 * so the state changes are the same in every branch.
 */
package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.utils.data.CurrencyUtils;
import android.util.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.AuthorizeTransaction;
import com.dravitro.wallet.api.messages.requests.SubmitPaymentExternalService;
import com.dravitro.wallet.api.messages.responses.ResponseSubmitPaymentExternalService;
import com.dravitro.wallet.api.v02.SubmitPaymentExternalServiceCall;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.utils.TransactionError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransactionStateAuthorizeTransaction implements StateHandler {

    /**
     * Reused across entries and, because the handler belongs to an enum constant, across flows.
     * Enter clears it first, so it holds exactly the current card's entry.
     */
    private List<AuthorizeTransaction.CreditPaymentInfo> creditCardsInfo = new ArrayList<AuthorizeTransaction.CreditPaymentInfo>();

    /**
     * Copies the server's code and message into the flow's error before switching, because the
     * error state reads entity.error on entry.
     */
    private void onAuthorizeTransactionFailure(TransactionFlow entity, ErrorCode errorCode, String errorMessage) {
        Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAuthorizeTransaction.class.getSimpleName(), "< AuthorizeTransaction FAILURE -> call ERROR");
        entity.error = new TransactionError(errorCode, errorMessage);
        entity.stateMachine.changeState(TransactionFlowState.ERROR);
    }

    private void onAuthorizeTransactionSuccess(TransactionFlow entity) {
        Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAuthorizeTransaction.class.getSimpleName(), "< AuthorizeTransaction SUCCESS -> call WAITING");
        entity.stateMachine.changeState(TransactionFlowState.WAITING);
    }

    /**
     * Needs inputTransaction and creditCard to be set before this state is entered, as it reads
     * both directly.
     */
    private void processPaymentInformations(TransactionFlow entity) {
        BigDecimal amount = entity.inputTransaction.getAmount();
        AuthorizeTransaction.CreditPaymentInfo creditPaymentInfo = new AuthorizeTransaction.CreditPaymentInfo();

        creditPaymentInfo.setCreditCardId(entity.creditCard.getId());
        // The cvv may be the one stored by the CV2 state or a value already on the card.
        creditPaymentInfo.setCvv2(entity.creditCard.getCvv());

        AuthorizeTransaction.CreditPaymentInfo.DataJson validationDataJson = new AuthorizeTransaction.CreditPaymentInfo.DataJson();
        // The card's validation data is wrapped in a DataJson object before it is attached.
        validationDataJson.setData(entity.creditCard.getValidation());
        creditPaymentInfo.setCreditcardValidation(validationDataJson);

        // Amount is sent in minor units with the transaction's decimal digits
        creditPaymentInfo.setAmount(amount.movePointRight(entity.inputTransaction.getDecimalDigits()).longValue());
        // For example, with two decimal digits 12.345 becomes 1234.5 and longValue truncates it to
        // 1234. The decimal count sent is the transaction's own.
        creditPaymentInfo.setDecimalDigits(entity.inputTransaction.getDecimalDigits());
        // The currency is sent as its code.
        creditPaymentInfo.setCurrency(entity.inputTransaction.getCurrency().getCurrencyCode());

        creditCardsInfo.add(creditPaymentInfo);
    }

    @Override
    public void enter(final TransactionFlow entity) {
        Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAuthorizeTransaction.class.getSimpleName(), "enter");
        // Clearing before building keeps a second entry into this state from sending two payment
        // infos.
        creditCardsInfo.clear();
        processPaymentInformations(entity);

        if (entity.creditCard.getExternalCardType() == 0) {
            // The third argument is passed as null; requestCV2 starts false in the constructor and
            // is set from the CV2 answer.
            Sparkling18Core.coreManager.transactionCore.acceptTransaction(entity.inputTransaction, creditCardsInfo, null, entity.authorizationCode, new Callback<Long>() {
                @Override
                public void failure(ErrorCode errorCode, String errorMessage) {
                    onAuthorizeTransactionFailure(entity, errorCode, errorMessage);
                }

                @Override
                public void success(Long result) {
                    onAuthorizeTransactionSuccess(entity);
                }
            }, entity.requestCV2);
        } else if (entity.creditCard.getExternalCardType() == 1) {
            // The external request carries the authorization code, transaction id and card id.
            SubmitPaymentExternalService submitPaymentAmexService = new SubmitPaymentExternalService(entity.authorizationCode, entity.inputTransaction.getId(), entity.creditCard.getId());
            SubmitPaymentExternalServiceCall submitPaymentExternalServiceCall = new SubmitPaymentExternalServiceCall(submitPaymentAmexService);
            Sparkling18Core.coreManager.apiExecutor.execute(submitPaymentExternalServiceCall, new Callback<ResponseSubmitPaymentExternalService>() {
                @Override
                public void failure(ErrorCode errorCode, String errorMessage) {
                    onAuthorizeTransactionFailure(entity, errorCode, errorMessage);
                }

                @Override
                public void success(ResponseSubmitPaymentExternalService response) {
                    // When the transaction is present, the response's new and old amounts are
                    // parsed with the transaction's decimal digits and written back onto it before
                    // moving to WAITING.
                    if (entity.inputTransaction != null) {
                        entity.inputTransaction.setNewAmount(CurrencyUtils.parseAmount(response.getNewAmount(), entity.inputTransaction.getDecimalDigits()));
                        entity.inputTransaction.setOldAmount(CurrencyUtils.parseAmount(response.getOldAmount(), entity.inputTransaction.getDecimalDigits()));
                    }
                    onAuthorizeTransactionSuccess(entity);
                }
            });
        } else {
            // Any type other than 0 or 1 reaches here without a network call.
            onAuthorizeTransactionFailure(entity, ErrorCode.CREDIT_CARD_TYPE_NOT_PRESENT, "Credit card type not present");
        }
    }

    @Override
    public void update(TransactionFlow entity) {
    }

    @Override
    public void exit(TransactionFlow entity) {
    }

    @Override
    public boolean onMessage(TransactionFlow entity, Telegram telegram) {
        return false;
    }

}
