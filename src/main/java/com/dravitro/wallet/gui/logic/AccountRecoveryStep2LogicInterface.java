/*
 * Second account recovery step: a proceed with no arguments, a flag for whether questions apply,
 * and the user's question list.
 */
package com.dravitro.wallet.gui.logic;

import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.gui.framework.LogicInterface;

import java.util.List;

public interface AccountRecoveryStep2LogicInterface extends LogicInterface {

    void proceed();

    boolean isWithQuestion();

    List<Question> getUserQuestions();
}
