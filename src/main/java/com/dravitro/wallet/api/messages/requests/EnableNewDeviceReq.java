package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

/**
 * Asks the server to send the code that activates this device, by SMS or e-mail.
 */
public class EnableNewDeviceReq extends ApiSessionRequest<ApiResponse> {

    public enum VerificationMode {
        MODE_PHONE(1),
        MODE_MAIL(2);

        public final int code;

        VerificationMode(int code) {
            this.code = code;
        }
    }

    private final VerificationMode verificationMode;

    public EnableNewDeviceReq(VerificationMode verificationMode) {
        super(RequestType.ENABLE_NEW_DEVICE_REQ);
        this.verificationMode = verificationMode;
    }
}
