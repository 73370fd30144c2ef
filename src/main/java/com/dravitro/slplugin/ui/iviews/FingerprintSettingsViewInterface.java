/*
 * View contract the fingerprint settings logic drives: report availability, reflect an enable or
 * disable result, and dismiss the dialog.
 */
package com.dravitro.slplugin.ui.iviews;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface FingerprintSettingsViewInterface extends ViewInterface {

    void authAvailable();

    void authNotAvailable(boolean userNotEnrolled);

    void fingerprintOperation(boolean isEnabling);

    void closeFingerprintRequest();
}
