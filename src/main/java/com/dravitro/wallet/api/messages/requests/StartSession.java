package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseStartSession;

/**
 * Opens a server session; the reply carries the session id, type and key.
 */
public class StartSession extends ApiRequest<ResponseStartSession> {
    public StartSession() {
        super(RequestType.START_SESSION);
    }
}
