/*
 * Final success state. On entry it passes the flow's card id and CVV to
 * instrumentCore.insertCVVCreditCard, then reports outputTransaction to the flow's listener
 * through paymentCompleted.
 */
package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import android.util.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.interfaces.StateHandler;

public class TransactionStateSuccess implements StateHandler {

    @Override
    public void enter(final TransactionFlow transactionFlow) {
        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateSuccess.class.getSimpleName(), "PaymentCompleted");
        // This runs before the listener call, so the listener is notified only after
        // insertCVVCreditCard returns. creditCard must already be set on the flow at this point.
        Sparkling18Core.coreManager.instrumentCore.insertCVVCreditCard(transactionFlow.creditCard.getId(), transactionFlow.creditCard.getCvv());
        transactionFlow.transactionFlowListener.paymentCompleted(transactionFlow.outputTransaction);
    }

    @Override
    public void update(TransactionFlow transactionFlow) {
    }

    @Override
    public void exit(TransactionFlow transactionFlow) {
    }

    @Override
    public boolean onMessage(TransactionFlow transactionFlow, Telegram telegram) {
        return false;
    }
}
