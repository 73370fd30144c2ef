/*
 * Holds the reply to an account recovery request: a user id and a list of questions. Each has a
 * plain getter and setter with no conversion or checks, and both stay null until set.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.domain.Question;

@SuppressWarnings("unused")
public class ResponseAccountRecovery extends ApiResponse
{
	private Long idUser;

	private ListJson<Question> questions;

	public Long getIdUser()
	{
		return idUser;
	}

	public ListJson<Question> getQuestions()
	{
		return questions;
	}

	public void setIdUser(Long idUser)
	{
		this.idUser = idUser;
	}

	public void setQuestions(ListJson<Question> questions)
	{
		this.questions = questions;
	}
}
