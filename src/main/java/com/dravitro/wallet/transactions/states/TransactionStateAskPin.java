/*
 * Obtains the PIN authorization code from the flow listener and decides the next step. With no
 * card selected it goes straight to ERROR without prompting. A returned code is stored on the
 * flow, and the route then depends on the card type and on whether a cvv is already held. A null
 * code, a cancel and a PIN error each end in ERROR with a fixed message.
 */
package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import android.util.Log;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionStateAskPin implements StateHandler {

	@Override
	public void enter(final TransactionFlow entity) {
		// Checked first because the callback below reads the card's cvv and type.
		if(entity.creditCard == null){
			Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAskPin.class.getSimpleName(), "Error: CREDIT_CARD_NOT_PRESENT");
			entity.error = new TransactionError(ErrorCode.CREDIT_CARD_NOT_PRESENT, "Nessuna carta di credito selezionata.");
			entity.stateMachine.changeState(TransactionFlowState.ERROR);
		}else {
			entity.transactionFlowListener.askPin(entity.inputTransaction, new AuthorizationListener() {
				@Override
				public void onComplete(AuthorizationCode authorizationCode) {
					if (authorizationCode != null) {
						// Stored before changing state so the authorize state can send it.
						entity.authorizationCode = authorizationCode;
						// The cvv may already be held from an earlier entry, and only a null or
						// empty one triggers the prompt. For example, type 0 with a null or empty
						// cvv goes to ASK_CV2, while type 0 with a stored cvv, or type 1 with
						// none, goes to AUTHORIZE_TRANSACTION.
						String cvv = entity.creditCard.getCvv();
						// Card type 0 needs a CVV before authorizing
						if (entity.creditCard.getExternalCardType() == 0 && (cvv == null || cvv.isEmpty())) {
							Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAskPin.class.getSimpleName(), "ASK_CV2");
							entity.stateMachine.changeState(TransactionFlowState.ASK_CV2);
						} else {
							Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAskPin.class.getSimpleName(), "AUTHORIZE_TRANSACTION");
							entity.stateMachine.changeState(TransactionFlowState.AUTHORIZE_TRANSACTION);
						}
					} else {
						Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAskPin.class.getSimpleName(), "Error: PINCODE_NOT_PRESENT");
						// A null code is reported the same way as a cancel.
						entity.error = new TransactionError(ErrorCode.PINCODE_NOT_PRESENT, "Pagamento annullato");
						entity.stateMachine.changeState(TransactionFlowState.ERROR);
					}
				}

				@Override
				public void onCancel() {
					Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAskPin.class.getSimpleName(), "Error: PINCODE_NOT_PRESENT");
					entity.error = new TransactionError(ErrorCode.PINCODE_NOT_PRESENT, "Pagamento annullato");
					entity.stateMachine.changeState(TransactionFlowState.ERROR);
				}

				@Override
				public void onPinError(String errorMessage) {
					Log.d("ACME-WALLET-SDK-SLIM " + TransactionStateAskPin.class.getSimpleName(), "Error: PINCODE_VALIDATION_FAILED");
					// The listener's errorMessage is not passed on; the error carries a fixed
					// text.
					entity.error = new TransactionError(ErrorCode.PINCODE_VALIDATION_FAILED, "Pagamento annullato");
					entity.stateMachine.changeState(TransactionFlowState.ERROR);
				}
			});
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
