package com.dravitro.wallet.api.messages.base;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.core.SessionCore;

/**
 * A request sent on behalf of the signed-in user: it carries the user's session (auth id, external
 * id, timestamp and the authorization token), read when the request is built.
 */
public class ApiSessionRequest<R extends ApiResponse> extends ApiRequest<R> {

    private final SessionJson session;

    public ApiSessionRequest(final RequestType requestType) {
        super(requestType);
        SessionCore sessionCore = Sparkling18Core.coreManager.sessionCore;
        this.session = new SessionJson(sessionCore.getSessionTimestamp(), sessionCore.getSessionId(),
                sessionCore.getExternalSessionId(), Sparkling18Core.coreManager.authenticationCore.getJiffyAuthorizationToken());
    }

    public SessionJson getSession() {
        return session;
    }
}
