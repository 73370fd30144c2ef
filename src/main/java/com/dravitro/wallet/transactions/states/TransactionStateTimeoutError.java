package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.interfaces.StateHandler;

/**
 * The transaction's outcome did not come within the polling time: the listener is told, with the
 * transaction as last read.
 */
public class TransactionStateTimeoutError implements StateHandler {

    @Override
    public void enter(TransactionFlow entity) {
        entity.transactionFlowListener.paymentTimeout(entity.outputTransaction);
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
