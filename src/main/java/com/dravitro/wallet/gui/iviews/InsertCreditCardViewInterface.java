/*
 * View for entering a new card: the logic reads the alias, holder, PAN as a Pin and CVV, can
 * prefill the fields, and reports a separate error for each field.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.framework.ViewInterface;

public interface InsertCreditCardViewInterface extends ViewInterface {

    String getAlias();

    String getHolder();

    Pin getPan();

    String getCvv();

    /**
     * All four values, including the expiry date, are passed as strings.
     */
    void fillData(String aliasValue, String expireDateValue, String panValue, String holderValue);

    void clearCardNumberFocus();

    void hidePanKeyboard();

    boolean checkPickerAlias(boolean delete);

    void onAliasError(String errorMessage);

    void onCardNumberError(String errorMessage);

    void onExpireDateError(String errorMessage);

    void onCardHolderError(String errorMessage);

    void onCvvError(String errorMessage);

}
