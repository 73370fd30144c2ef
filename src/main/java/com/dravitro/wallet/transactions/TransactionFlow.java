/*
 * Holds the per-payment data that the transaction state handlers read and write, together with the
 * gdx-ai state machine that drives them. The constructor starts the machine in INIT and resets the
 * CV2 and polling fields. Each startPayment overload stores its inputs and then calls update on
 * the machine, which runs the current state's update. Handlers move the flow forward by calling
 * changeState on stateMachine, and they report to the UI through transactionFlowListener.
 */
package com.dravitro.wallet.transactions;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.StateMachine;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.transactions.interfaces.TransactionFlowListener;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionFlow {

	public StateMachine<TransactionFlow, TransactionFlowState> stateMachine;
	
	public Transaction inputTransaction;
	public Long inputTransactionId;
	public CreditCard creditCard;
	public ShippingAddressMarketplace shippingAddressMarketplace;
	public AuthorizationCode authorizationCode;
	public Transaction outputTransaction;
	public TransactionError error;
	
	public TransactionFlowListener transactionFlowListener;

	/**
	 * Set when the CV2 prompt is shown; the error state clears it together with the card's cvv.
	 */
	public Boolean askedCv2;

	public Long startPollingTime;
	/**
	 * Flag that comes back with the CV2 entry and is passed to acceptTransaction when authorizing.
	 */
	public Boolean requestCV2;
	
	public TransactionFlow(TransactionFlowListener transactionFlowListener){
		this.transactionFlowListener = transactionFlowListener;
		this.stateMachine = new DefaultStateMachine<TransactionFlow, TransactionFlowState>(this, TransactionFlowState.INIT);
		this.startPollingTime= 0l;
		this.askedCv2 = false;
		this.requestCV2 = false;
	}
	
	public void startPayment(Transaction inputTransaction, CreditCard creditCard, ShippingAddressMarketplace shippingAddressMarketplace){
		this.inputTransaction = inputTransaction;
		this.creditCard = creditCard;
		this.shippingAddressMarketplace = shippingAddressMarketplace;
		this.stateMachine.update();
	}
		
	public void startPayment(Transaction inputTransaction, CreditCard creditCard){
		this.startPayment(inputTransaction, creditCard, null);
	}

	/**
	 * Variant keyed by transaction id; it leaves inputTransaction as it was.
	 */
	public void startPayment(Long inputTransactionId, CreditCard creditCard, ShippingAddressMarketplace shippingAddressMarketplace){
		this.inputTransactionId = inputTransactionId;
		this.creditCard = creditCard;
		this.shippingAddressMarketplace = shippingAddressMarketplace;
		this.stateMachine.update();
	}
		
	public void startPayment(Long inputTransactionId, CreditCard creditCard){
		this.startPayment(inputTransactionId, creditCard, null);
	}

}
