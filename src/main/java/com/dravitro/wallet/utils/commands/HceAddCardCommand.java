/*
 * Command that reads a credit card id from its argument bundle, loads that card through the core
 * database adapter and checks whether its HCE status is ACTIVE; for an active card nothing further
 * is done. A null bundle skips the lookup entirely.
 */
package com.dravitro.wallet.utils.commands;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.tasks.Command;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.enums.HceCardStatus;

public class HceAddCardCommand implements Command {

    public static final String EXTRA_CREDIT_CARD_ID = "creditCardId";

    @Override
    public void execute(DataBundle args) {
        if (args != null) {
            // A missing id falls back to -1, which is passed to getCreditCard unchanged; the null
            // check that follows guards the case where no card comes back.
            int creditCardId = args.getInteger(EXTRA_CREDIT_CARD_ID, -1);
            CreditCard creditCard = Sparkling18Core.coreManager.dbAdapter.getCreditCard(creditCardId);
            if (creditCard != null && creditCard.getHceStatus() == HceCardStatus.ACTIVE) {
                // no action is taken for active cards
            }
        }
    }
}
