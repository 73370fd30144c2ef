/*
 * Polls the server for a transaction's current detail and routes the flow by what comes back.
 * enter first enforces a 60-second window measured from the first poll, then requests the detail
 * for inputTransaction's id. The callback either records an error or hands the response to
 * manageSuccess. manageSuccess rebuilds outputTransaction from the response, carries the old and
 * new amounts over from inputTransaction, and picks the next state: ASK_3DS when a web URL is
 * present, WAITING for pending statuses, SUCCESS for executed or reversed ones, and ERROR
 * otherwise. WAITING re-enters this state after a delay, and that round trip forms the polling
 * loop.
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

public class TransactionStateGetTransactionDetail implements StateHandler {

    private void manageSuccess(final TransactionFlow transactionFlow, ResponseTransactionDetail responseTransactionDetail) {

        // The response's transaction and credit card build a fresh Transaction, so the amounts
        // that only the input carried must be copied onto it below.
        final Transaction transaction = new Transaction(responseTransactionDetail.getTransaction(), responseTransactionDetail.getCreditCard());
        // outputTransaction is assigned before any state change, so ASK_3DS, WAITING or SUCCESS
        // already find it filled in.
        transactionFlow.outputTransaction = transaction;
        transaction.setOldAmount(transactionFlow.inputTransaction.getOldAmount());
        // transaction and outputTransaction are the same object here, so both setters act on one
        // instance.
        transactionFlow.outputTransaction.setNewAmount(transactionFlow.inputTransaction.getNewAmount());

        // A non-empty web URL takes precedence over the status, and the status switch below is
        // skipped entirely.
        if (transaction.getWebUrl() != null && !transaction.getWebUrl().isEmpty()) {
            // Richiede il 3DS
            Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call ASK_3DS");
            transactionFlow.stateMachine.changeState(TransactionFlowState.ASK_3DS);
            return;
        }

        TransactionStatus status = transactionFlow.outputTransaction.getStatus();
        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "status " + status);
        switch (status) {
            // Both still-pending statuses go back to WAITING, which re-enters this state about two
            // seconds later and polls again.
            case AUTHORIZED_PROCESSING: {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call WAITING");
                transactionFlow.stateMachine.changeState(TransactionFlowState.WAITING);
                break;
            }

            case TO_BE_AUTHORIZED : {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call WAITING");
                transactionFlow.stateMachine.changeState(TransactionFlowState.WAITING);
                break;
            }

            // Executed and both reversed statuses count as a finished flow.
            case EXECUTED:
            case REVERSED_CUSTOMER:
            case REVERSED_INTERNATIONAL: {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call SUCCESS");
                transactionFlow.stateMachine.changeState(TransactionFlowState.SUCCESS);
                break;
            }

            // Any other status ends the flow with GENERIC_ERROR.
            default: {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call ERROR: Pagamento non autorizzato.");
                transactionFlow.error = new TransactionError(ErrorCode.GENERIC_ERROR, "Pagamento non autorizzato.");
                transactionFlow.stateMachine.changeState(TransactionFlowState.ERROR);
                break;
            }
        }
    }

    @Override
    public void enter(final TransactionFlow entity) {
        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "enter");

        long now = System.currentTimeMillis();

        // A startPollingTime of zero marks the first poll of this flow, so the clock starts now
        // and later entries compare against it. For example, a first entry at 0 ms and a later
        // entry at 62000 ms gives 62000 > 60000, so the flow goes to TIMEOUT_ERROR; an entry at
        // exactly 60000 ms still polls.
        if (entity.startPollingTime == 0) {
            entity.startPollingTime = now;
        } else if (now - entity.startPollingTime > 60 * 1000){
            Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "Error TIMEOUT_ERROR");
            entity.stateMachine.changeState(TransactionFlowState.TIMEOUT_ERROR);
            return;
        }

        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call GetTransactionDetail");
        // The state change happens inside the callback, not when enter returns. On failure, the
        // code and message are stored as the flow's error before the switch to ERROR.
        Sparkling18Core.coreManager.transactionCore.getTransactionDetail(entity.inputTransaction.getId(), new Callback<ResponseTransactionDetail>() {
            @Override
            public void success(ResponseTransactionDetail responseTransactionDetail) {
                manageSuccess(entity, responseTransactionDetail);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call ERROR: " + errorCode + " - " +errorMessage);
                entity.error = new TransactionError(errorCode, errorMessage);
                entity.stateMachine.changeState(TransactionFlowState.ERROR);
            }
        });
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
