/*
 * Holds ApiParams overrides keyed by ApiRequest subclass, one entry per class. Setting null
 * removes the entry, so getApiParams then returns null for that class, just as for a class never
 * set.
 */
package com.dravitro.wallet.managers;

import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.models.ApiParams;

import java.util.HashMap;
import java.util.Map;

public class TestsManager
{
	private Map<Class<? extends ApiRequest>, ApiParams> testParamsMap;

	public TestsManager()
	{
		testParamsMap = new HashMap<Class<? extends ApiRequest>, ApiParams>();
	}

	public ApiParams getApiParams(Class<? extends ApiRequest> apiRequest)
	{
		return testParamsMap.get(apiRequest);
	}

	public void setApiParams(Class<? extends ApiRequest> apiRequest, ApiParams apiParams)
	{
		if (apiParams != null) {
			testParamsMap.put(apiRequest, apiParams);
		}
		else {
			testParamsMap.remove(apiRequest);
		}
	}
}
