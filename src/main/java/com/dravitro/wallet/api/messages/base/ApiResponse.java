/*
 * Holds the session id and type copied from a decoded BaseResponse; both getters return null until
 * init has been called.
 */
package com.dravitro.wallet.api.messages.base;

import com.dravitro.wallet.core.SessionCore;

public class ApiResponse {
    private String sessionId;
    private SessionCore.SessionType sessionType;

    public String getSessionId() {
        return sessionId;
    }

    public SessionCore.SessionType getSessionType() {
        return sessionType;
    }

    public void init(BaseResponse baseResponse) {
        this.sessionId = baseResponse.getSessionId();
        this.sessionType = baseResponse.getSessionType();
    }
}
