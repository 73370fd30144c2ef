/*
 * Holds an Answers value together with a SessionJson; both fields start null until their setters
 * run.
 */
package com.dravitro.wallet.api.messages.models;

public class UserAnswers {

	private Answers answers;

	private SessionJson session;

	public Answers getAnswers() {
		return answers;
	}

	public SessionJson getSession() {
		return session;
	}

	public void setAnswers(Answers answers) {
		this.answers = answers;
	}

	public void setSession(SessionJson session) {
		this.session = session;
	}
}
