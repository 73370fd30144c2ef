/*
 * View contract for the enable-fingerprint screen; its logic can dismiss the open fingerprint
 * dialog.
 */
package com.dravitro.slplugin.ui.iviews;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface EnableFingerprintViewInterface extends ViewInterface {

    void closeFingerprintRequest();
}
