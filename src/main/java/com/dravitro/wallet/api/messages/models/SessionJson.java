/*
 * Immutable session record: the timestamp and three identifiers are final, set once by the
 * constructor and only read afterwards through getters.
 */
package com.dravitro.wallet.api.messages.models;

public class SessionJson {

	private final String authid;

	private final String externalAuthId;

    private final String jiffyAuthorizationToken;

	private final long timestamp;

	/**
	 * Parameters run timestamp first, unlike the field order, and the three identifiers are all
	 * strings, so swapping two of them still compiles.
	 */
	public SessionJson(long timestamp,
                       String authid,
                       String externalAuthId,
                       String jiffyAuthorizationToken) {
		this.timestamp = timestamp;
		this.authid = authid;
        this.externalAuthId = externalAuthId;
        this.jiffyAuthorizationToken = jiffyAuthorizationToken;
	}

	public String getAuthid() {
		return authid;
	}

	public String getExternalAuthId() {
		return externalAuthId;
	}

    public String getJiffyAuthorizationToken() {
        return jiffyAuthorizationToken;
    }

	public long getTimestamp() {
		return timestamp;
	}
}
