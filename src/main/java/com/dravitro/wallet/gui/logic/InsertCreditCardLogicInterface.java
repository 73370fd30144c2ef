/*
 * Card entry form logic: validators for alias, number, date, CVV and holder, where the number
 * check returns a Pin rather than a boolean, an expiry setter taking month and year or a string,
 * and proceed.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.gui.framework.LogicInterface;

public interface InsertCreditCardLogicInterface extends LogicInterface {

    boolean checkAlias(String curr);

    Pin checkNumber(Pin component);

    boolean checkDate();

    boolean checkCvv(String cvv);

    boolean checkHolder(String cch);

    void proceed();

    void setExpireDate(int selectedMonth, int selectedYear);

    void setExpireDate(String date);
}
