/*
 * Serializable pair of an answer text and the id of the question it belongs to, with plain
 * accessors and no validation.
 */
package com.dravitro.wallet.domain;

import java.io.Serializable;

public class Answer implements Serializable {

    String answerText;
    long idQuestion;

    public String getAnswerText() {
        return answerText;
    }

    public long getIdQuestion() {
        return idQuestion;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setIdQuestion(long idQuestion) {
        this.idQuestion = idQuestion;
    }
}
