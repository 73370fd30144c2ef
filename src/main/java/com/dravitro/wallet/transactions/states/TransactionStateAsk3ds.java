/*
 * Runs the 3ds web page step. On entry it resets the polling start time and hands the listener the
 * web and return URLs taken from outputTransaction, which must already be set. The WebPageListener
 * callback picks the next state: GET_TRANSACTION_DETAIL when the page completed, and ERROR with a
 * generic code otherwise. Update, exit and onMessage do nothing.
 */
package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import android.util.Log;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.interfaces.WebPageListener;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionStateAsk3ds implements StateHandler {

	@Override
	public void enter(final TransactionFlow entity) {
        // Reset to zero, the same value the constructor uses.
        entity.startPollingTime = 0l;

		entity.transactionFlowListener.ask3ds(entity.inputTransaction, entity.outputTransaction.getWebUrl(), entity.outputTransaction.getReturnUrl(), new WebPageListener() {
			@Override
			public void on3ds(boolean completed) {
				Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAsk3ds.class.getSimpleName(), "on3ds");

				if (completed) {
					Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAsk3ds.class.getSimpleName(), "COMPLETED: GET_TRANSACTION_DETAIL");
					entity.stateMachine.changeState(TransactionFlowState.GET_TRANSACTION_DETAIL);
				} else {
					Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAsk3ds.class.getSimpleName(), "ERROR Annullato dall'utente");
					// A false result is treated as a cancel by the user and reported with
					// GENERIC_ERROR.
					entity.error = new TransactionError(ErrorCode.GENERIC_ERROR, "Annullato dall'utente");
					entity.stateMachine.changeState(TransactionFlowState.ERROR);
				}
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
		// Telegrams are not handled in this state.
		return false;
	}

}
