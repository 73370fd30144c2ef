/*
 * Security question logic: records the chosen question text, saves the question, or cancels.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.gui.framework.LogicInterface;

public interface SecurityQuestionLogicInterface extends LogicInterface {

    void setSelectedQuestion(String selectedQuestion);

    void saveSecurityQuestion();

    void cancel();
}
