/*
 * View for creating a PIN: the logic reads the entered Pin and can reset it, change the message,
 * clear the keypad or show an error.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.framework.ViewInterface;

public interface CreatePinCodeViewInterface extends ViewInterface {

    Pin getCode();

    void resetPincode();
    void setMessage(String newMessage);
    void clearKeypad();

    void setError(String message);
}
