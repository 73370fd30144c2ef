/*
 * Receives the wallet status once the wallet-status request has finished.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.enums.WalletStatusAPI;

public interface GetWalletStatusApiInterface {
    void onGetWalletStatusApiFinished(WalletStatusAPI status);
}
