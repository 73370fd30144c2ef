/*
 * Reply with one enabled flag, which reads false when never set because that is a boolean's
 * default.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

public class ResponseGetWalletStatus extends ApiResponse {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
