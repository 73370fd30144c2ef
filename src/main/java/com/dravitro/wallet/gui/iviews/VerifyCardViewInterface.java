/*
 * View for card verification that loads a URL, asks for a card's CVV, and reports enrollment
 * success with a redirect URL or failure.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.framework.ViewInterface;

public interface VerifyCardViewInterface extends ViewInterface {

    void loadUrl(String url);

    void insertCvv(CreditCard card);

    void verifyEnrollmentSuccess(String redirectUrl);
    void verifyEnrollmentFailure(ErrorCode errorCode, String message);
}
