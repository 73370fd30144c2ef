package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.utils.TransactionError;

/**
 * The transaction's outcome did not come within the polling time: the payment is reported as
 * failed, with the transaction as last read.
 */
public class TransactionStateTimeoutError implements StateHandler {

    @Override
    public void enter(TransactionFlow entity) {
        entity.error = new TransactionError(ErrorCode.GENERIC_ERROR, "Tempo scaduto");
        entity.transactionFlowListener.paymentFailed(entity.error, entity.outputTransaction);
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
