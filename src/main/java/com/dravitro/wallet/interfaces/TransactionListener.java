package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.domain.Transaction;

/**
 * A Callback whose success result is a single Transaction.
 */
public interface TransactionListener extends Callback<Transaction> {
}
