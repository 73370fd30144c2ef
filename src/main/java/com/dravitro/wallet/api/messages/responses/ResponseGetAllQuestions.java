/*
 * Reply holding the list of Question objects as a ListJson.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.domain.Question;

public class ResponseGetAllQuestions extends ApiResponse {
    /**
     * Starts as an empty ListJson, so getQuestions returns an empty list rather than null unless
     * the field is replaced.
     */
    private ListJson<Question> questions = new ListJson<>();

    public ListJson<Question> getQuestions() {
        return questions;
    }
}
