package com.dravitro.wallet.transactions.interfaces;

import com.badlogic.gdx.ai.fsm.State;
import com.dravitro.wallet.transactions.TransactionFlow;

/**
 * One state of the payment flow's state machine.
 */
public interface StateHandler extends State<TransactionFlow> {
}
