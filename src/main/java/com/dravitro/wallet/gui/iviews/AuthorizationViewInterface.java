/*
 * View for PIN authorization that returns the entered Pin, shows or clears PIN errors and sets up
 * the fingerprint layout.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.framework.ViewInterface;

public interface AuthorizationViewInterface extends ViewInterface {

    void pinError(String message);
    void clearPin();
    void reloadCucpe();

    Pin getCode();

    void setupFingerprintLayout();
}
