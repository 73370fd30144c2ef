/*
 * Delay step of the polling loop: on entry it schedules a move to GET_TRANSACTION_DETAIL two
 * seconds later, and it does nothing on update, exit or messages.
 */
package com.dravitro.wallet.transactions.states;

import android.os.Handler;

import com.badlogic.gdx.ai.msg.Telegram;
import android.util.Log;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;

public class TransactionStateWaiting implements StateHandler {

    @Override
    public void enter(final TransactionFlow entity) {

        // The no-argument Handler binds to the calling thread's Looper, so enter must run on a
        // thread that has one, and the transition later runs on that same thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateWaiting.class.getSimpleName(), "call GET_TRANSACTION_DETAIL");
                entity.stateMachine.changeState(TransactionFlowState.GET_TRANSACTION_DETAIL);
            }
        }, 2 * 1000);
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
