/*
 * View for the wallet screen; the logic hands it the list of credit cards to show.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.gui.framework.ViewInterface;

import java.util.List;

public interface WalletViewInterface extends ViewInterface {

    void setCreditCards(List<CreditCard> creditCards);

}
