/*
 * Builds the NOTIFY_UPDATE_CARDS request, which carries card contract strings; it extends
 * ApiRequest directly rather than a session base class and expects a plain ApiResponse.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.RequestType;
import java.util.List;

/**
 * Tells the server which card contracts changed.
 */
public class NotifyUpdateCards extends ApiRequest<ApiResponse> {
    /**
     * Holds the caller's list itself, not a copy.
     */
    private final List<String> contracts;

    public NotifyUpdateCards(List<String> contracts) {
        super(RequestType.NOTIFY_UPDATE_CARDS);
        this.contracts = contracts;
    }
}
