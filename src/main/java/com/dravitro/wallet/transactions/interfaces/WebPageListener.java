/*
 * Receives whether the 3-D Secure page was completed or not.
 */
package com.dravitro.wallet.transactions.interfaces;

public interface WebPageListener {
    void on3ds(boolean completed);
}
