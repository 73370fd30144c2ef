/*
 * Callbacks that report completion of the first and second account recovery steps.
 */
package com.dravitro.wallet.gui.interfaces;

public interface AccountRecoveryListener {

    void onFirstStepDone();
    void onSecondStepDone();

}
