/*
 * Card verification logic: checks a CVV string and answers whether a given URL is accepted.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.gui.framework.LogicInterface;

public interface VerifyCardLogicInterface extends LogicInterface {

    void checkCvv(String s);

    boolean checkUrl(String url);
}
