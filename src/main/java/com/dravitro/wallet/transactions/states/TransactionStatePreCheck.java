/*
 * Decides where a new payment flow goes first, based on the transaction's status. enter uses
 * inputTransaction when the caller already supplied one. Otherwise it fetches the detail by
 * inputTransactionId, stores the result as inputTransaction and then checks it.
 * checkTransactionStatus routes to ASK_3DS when a web URL is present, to ASK_PIN for a transaction
 * still awaiting authorization, to WAITING or SUCCESS for one already processing or executed, and
 * to ERROR for any other status.
 */
package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import android.util.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionStatePreCheck implements StateHandler {

    private final static String LOG_TAG = "pre check";

    /**
     * Expects transaction to be the flow's inputTransaction, as both callers pass it. The status
     * is read from inputTransaction, while the web URL comes from the parameter.
     */
    private void checkTransactionStatus(final TransactionFlow transactionFlow, Transaction transaction) {

        if (transaction.getWebUrl() != null && !transaction.getWebUrl().isEmpty()) {
            // Richiede il 3DS
            Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "call ASK_3DS");
            // outputTransaction is set on every branch except ASK_PIN and ERROR, so those states
            // see whatever outputTransaction held before.
            transactionFlow.outputTransaction = transaction;
            transactionFlow.stateMachine.changeState(TransactionFlowState.ASK_3DS);
            return;
        }

        TransactionStatus status = transactionFlow.inputTransaction.getStatus();
        switch (status){
            // Unlike the detail-polling state, an unauthorized transaction here asks the user for
            // a PIN rather than waiting.
            case TO_BE_AUTHORIZED: {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "call ASK_PIN");
                transactionFlow.stateMachine.changeState(TransactionFlowState.ASK_PIN);
                break;
            }

            // Already being processed, so the flow hands over to WAITING, which leads into
            // GET_TRANSACTION_DETAIL polling.
            case AUTHORIZED_PROCESSING : {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "call WAITING");
                transactionFlow.outputTransaction = transaction;
                transactionFlow.stateMachine.changeState(TransactionFlowState.WAITING);
                break;
            }

            case EXECUTED:
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "call SUCCESS");
                transactionFlow.outputTransaction = transaction;
                transactionFlow.stateMachine.changeState(TransactionFlowState.SUCCESS);
                break;

            // Reversed statuses, which the polling state treats as success, end up here as errors.
            default:
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "call ERROR");
                transactionFlow.error = new TransactionError(ErrorCode.GENERIC_ERROR, "Pagamento non autorizzato.");
                transactionFlow.stateMachine.changeState(TransactionFlowState.ERROR);
                break;
        }
    }

    @Override
    public void enter(final TransactionFlow transactionFlow) {
        Transaction transaction = transactionFlow.inputTransaction;
        // A supplied transaction skips the network request entirely.
        if (transaction != null){
            checkTransactionStatus(transactionFlow, transaction);
            return;
        }

        Sparkling18Core.coreManager.transactionCore.getTransactionDetail(transactionFlow.inputTransactionId, new Callback<ResponseTransactionDetail>() {
            @Override
            public void success(ResponseTransactionDetail responseTransactionDetail) {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "getTransactionDetail SUCCESS");

                // Only the response's transaction is used here, not its credit card. It replaces
                // inputTransaction, so later states read the fetched copy.
                transactionFlow.inputTransaction = new Transaction(responseTransactionDetail.getTransaction());
                checkTransactionStatus(transactionFlow, transactionFlow.inputTransaction);
           }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "getTransactionDetail FAILURE");
                transactionFlow.error = new TransactionError(errorCode, errorMessage);
                transactionFlow.stateMachine.changeState(TransactionFlowState.ERROR);
            }
        });
    }

    @Override
    public void update(TransactionFlow transactionFlow) {
    }

    @Override
    public void exit(TransactionFlow transactionFlow) {
    }

    @Override
    public boolean onMessage(final TransactionFlow transactionFlow, Telegram telegram) {
        return false;
    }
}
