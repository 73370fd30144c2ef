/*
 * Session request for device Mdes info, sent with RequestType.NONE; its only payload is the
 * mutable withKeyset int.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseGetDeviceMdesInfo;

public class GetDeviceMdesInfo extends ApiSessionRequest<ResponseGetDeviceMdesInfo> {
    private int withKeyset;

    public GetDeviceMdesInfo(int withKeyset) {
        super(RequestType.NONE);
        this.withKeyset = withKeyset;
    }

    /**
     * Defaults withKeyset to 0 through the one-argument constructor.
     */
    public GetDeviceMdesInfo() {
        this(0);
    }

    public int getWithKeyset() {
        return withKeyset;
    }

    public void setWithKeyset(int withKeyset) {
        this.withKeyset = withKeyset;
    }

}
