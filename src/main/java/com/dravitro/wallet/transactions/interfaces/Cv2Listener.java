/*
 * Receives the CVV the user typed, together with the requestCV2 flag.
 */
package com.dravitro.wallet.transactions.interfaces;

public interface Cv2Listener {
    void onCv2(String cvv, boolean requestCV2);
}
