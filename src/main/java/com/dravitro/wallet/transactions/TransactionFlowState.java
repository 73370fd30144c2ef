/*
 * Lists the eleven states of a payment flow and adapts each one to the gdx-ai State interface by
 * forwarding enter, exit, update and onMessage to one StateHandler created with the constant. Enum
 * constants exist only once, so each handler instance serves every TransactionFlow, and the data
 * for a single payment lives on the TransactionFlow entity passed in. During changeState,
 * DefaultStateMachine calls exit on the old state and enter on the new one, and enter is where the
 * handlers here do their work.
 */
package com.dravitro.wallet.transactions;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.states.TransactionStateAsk3ds;
import com.dravitro.wallet.transactions.states.TransactionStateAskCv2;
import com.dravitro.wallet.transactions.states.TransactionStateAskPin;
import com.dravitro.wallet.transactions.states.TransactionStateAuthorizeTransaction;
import com.dravitro.wallet.transactions.states.TransactionStateError;
import com.dravitro.wallet.transactions.states.TransactionStateGetTransactionDetail;
import com.dravitro.wallet.transactions.states.TransactionStateInit;
import com.dravitro.wallet.transactions.states.TransactionStatePreCheck;
import com.dravitro.wallet.transactions.states.TransactionStateSuccess;
import com.dravitro.wallet.transactions.states.TransactionStateTimeoutError;
import com.dravitro.wallet.transactions.states.TransactionStateWaiting;

public enum TransactionFlowState implements State<TransactionFlow> {
	INIT(new TransactionStateInit()),
	PRE_CHECK_TRANSACTION(new TransactionStatePreCheck()),
	ASK_PIN(new TransactionStateAskPin()),
	ASK_CV2(new TransactionStateAskCv2()),
	AUTHORIZE_TRANSACTION(new TransactionStateAuthorizeTransaction()),
	WAITING(new TransactionStateWaiting()),
	GET_TRANSACTION_DETAIL(new TransactionStateGetTransactionDetail()),
	ASK_3DS(new TransactionStateAsk3ds()),
	SUCCESS(new TransactionStateSuccess()),
	ERROR(new TransactionStateError()),
	TIMEOUT_ERROR(new TransactionStateTimeoutError());

	/**
	 * Handler that all four State callbacks delegate to; replacing it changes the behaviour of the
	 * constant for every flow.
	 */
	public StateHandler stateHandler;

	TransactionFlowState(StateHandler stateHandler){
		this.stateHandler = stateHandler;
	}

	@Override
	public void enter(TransactionFlow entity) {
		stateHandler.enter(entity);
	}

	@Override
	public void exit(TransactionFlow entity) {
		stateHandler.exit(entity);
	}

	@Override
	public boolean onMessage(TransactionFlow entity, Telegram telegram) {
		return stateHandler.onMessage(entity, telegram);
	}

	@Override
	public void update(TransactionFlow entity) {
		stateHandler.update(entity);
	}


}
