/*
 * View contract whose only action closes the fingerprint request.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.gui.framework.ViewInterface;

public interface EnableFingerprintViewInterface extends ViewInterface {

    void closeFingerprintRequest();

}
