/*
 * Command that reads a card id and a retries-remaining count from its argument bundle and loads
 * that card through the core database adapter. A null bundle skips every step.
 */
package com.dravitro.wallet.utils.commands;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.tasks.Command;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.domain.CreditCard;

public class PaymentTokenFailureCommand implements Command {

    public static final String EXTRA_CREDIT_CARD_ID = "creditCardId";
    public static final String EXTRA_RETRIES_REMAINING = "retriesRemaining";
    public static final String EXTRA_ERROR_CODE = "errorCode";

    @Override
    public void execute(DataBundle args) {
        if (args != null) {
            // A missing card id defaults to -1 and a missing retries count defaults to 0.
            int creditCardId = args.getInteger(EXTRA_CREDIT_CARD_ID, -1);
            int retriesRemaining = args.getInteger(EXTRA_RETRIES_REMAINING, 0);
            CreditCard creditCard = Sparkling18Core.coreManager.dbAdapter.getCreditCard(creditCardId);
        }
    }
}
