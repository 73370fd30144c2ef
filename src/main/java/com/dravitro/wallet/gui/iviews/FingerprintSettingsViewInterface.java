/*
 * View for fingerprint settings that is told whether authentication is available, with a hardware
 * flag, and whether fingerprint use is being enabled or disabled.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface FingerprintSettingsViewInterface extends ViewInterface {
    void authAvailable();
    void authNotAvailable(boolean hardwareUnavailable);
    void fingerprintOperation(boolean isEnable);
    void closeFingerprintRequest();
}
