/*
 * Entry state that moves the flow straight on to PRE_CHECK_TRANSACTION.
 */
package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import android.util.Log;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;

public class TransactionStateInit implements StateHandler {

    @Override
    public void update(TransactionFlow transactionFlow) {
        // The transition lives in update, not enter, so it happens on the first state-machine
        // update after this state is entered rather than during the change into it.
        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateInit.class.getSimpleName(), "call PRE_CHECK_TRANSACTION");
        transactionFlow.stateMachine.changeState(TransactionFlowState.PRE_CHECK_TRANSACTION);
    }

    @Override
    public void enter(TransactionFlow transactionFlow) { }

    @Override
    public void exit(TransactionFlow transactionFlow) {}

    @Override
    public boolean onMessage(TransactionFlow transactionFlow, Telegram telegram) {
        return false;
    }
}
