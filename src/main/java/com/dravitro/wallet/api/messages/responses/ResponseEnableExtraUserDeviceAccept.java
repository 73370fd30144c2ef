/*
 * Holds the reply accepting an extra device for a user: a session plus validation results for the
 * device and for the user. Each is a plain field with a getter and setter, null until set, with no
 * checks.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

@SuppressWarnings("unused")
public class ResponseEnableExtraUserDeviceAccept extends ApiResponse
{
	/**
	 * Has the same ValidationJson type as userValidation; only the field it is stored in tells the
	 * two results apart.
	 */
	private ValidationJson deviceValidation;

	private SessionJson session;

	private ValidationJson userValidation;

	public ValidationJson getDeviceValidation()
	{
		return deviceValidation;
	}

	public SessionJson getSession()
	{
		return session;
	}

	public ValidationJson getUserValidation()
	{
		return userValidation;
	}

	public void setDeviceValidation(ValidationJson deviceValidation)
	{
		this.deviceValidation = deviceValidation;
	}

	public void setSession(SessionJson session)
	{
		this.session = session;
	}

	public void setUserValidation(ValidationJson userValidation)
	{
		this.userValidation = userValidation;
	}
}
