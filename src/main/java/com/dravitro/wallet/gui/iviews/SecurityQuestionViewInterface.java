/*
 * View for choosing a security question: it gets the list of questions, shows errors for a missing
 * choice or an empty answer, and returns the answer.
 */
package com.dravitro.wallet.gui.iviews;

import com.dravitro.wallet.gui.framework.ViewInterface;

import java.util.List;

public interface SecurityQuestionViewInterface extends ViewInterface {

    void setQuestionsStrings(List<CharSequence> list);
    void mustChooseSecurityQuestion();
    void showEmptyAnswerError();

    String getAnswer();
}
