/*
 * Prompts for the card's CV2 through the flow listener and routes the answer. Entering marks
 * askedCv2 so the error state can later wipe the value. An answer accepted by DataCheck.checkCvv
 * is stored on the card, together with the requestCV2 flag, before moving to
 * AUTHORIZE_TRANSACTION. A rejected answer ends in ERROR with CREDIT_CARD_CVV2_NOT_PRESENT.
 */
package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.utils.data.DataCheck;
import android.util.Log;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.Cv2Listener;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionStateAskCv2 implements StateHandler {

	@Override
	public void enter(final TransactionFlow entity) {

		Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAskCv2.class.getSimpleName(), "enter");
		// Set before prompting, so even a rejected entry leads the error state to clear the card's
		// cvv.
		entity.askedCv2 = true;
		entity.transactionFlowListener.askCv2(entity.inputTransaction, entity.creditCard, new Cv2Listener() {
				@Override
				public void onCv2(String cvv, boolean requestCV2) {
					if (DataCheck.checkCvv(cvv)) {
						Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAskCv2.class.getSimpleName(), "AUTHORIZE_TRANSACTION");
						// Kept on the flow; the authorize state passes it to acceptTransaction.
						entity.requestCV2 = requestCV2;
						entity.creditCard.setCvv(cvv);
						entity.stateMachine.changeState(TransactionFlowState.AUTHORIZE_TRANSACTION);
					} else {
						Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAskCv2.class.getSimpleName(), "Error: CREDIT_CARD_CVV2_NOT_PRESENT");
						entity.error = new TransactionError(ErrorCode.CREDIT_CARD_CVV2_NOT_PRESENT, "Pagamento annullato");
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
		return false;
	}

}
