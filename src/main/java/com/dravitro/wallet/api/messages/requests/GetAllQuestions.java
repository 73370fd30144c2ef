/*
 * Extends ApiRequest rather than ApiSessionRequest, so it does not pick up the session that class
 * reads at construction; sends GET_ALL_QUESTIONS with no fields.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseGetAllQuestions;

/**
 * The security questions to choose from.
 */
public class GetAllQuestions extends ApiRequest<ResponseGetAllQuestions> {
    public GetAllQuestions() {
        super(RequestType.GET_ALL_QUESTIONS);
    }
}
