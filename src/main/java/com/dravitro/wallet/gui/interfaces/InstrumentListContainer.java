/*
 * Contract for the host of an instrument list, which receives actions on instruments and supplies
 * the card list, the HCE state and the compact-mode flag.
 */
package com.dravitro.wallet.gui.interfaces;

import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Instrument;

import java.util.List;

public interface InstrumentListContainer {

    /**
     * Action codes passed as the action argument of performInstrumentAction; the values 0 to 5 are
     * distinct.
     */
    int ACTION_CLICK = 0;
    int ACTION_EDIT = 1;
    int ACTION_DELETE = 2;
    int ACTION_VERIFY = 3;
    int ACTION_SELECT_DEFAULT = 4;
    int ACTION_PAY_CONTACTLESS = 5;

    void performInstrumentAction(Instrument instrument, int action);
    boolean isHceActive();

    List<CreditCard> getCreditCards();

    boolean isCompactMode();
}
