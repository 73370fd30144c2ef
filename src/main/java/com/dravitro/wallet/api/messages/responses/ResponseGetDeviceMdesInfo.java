package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.DeviceMdesInfo;

/**
 * Pairs a DeviceMdesInfo object with a withKeyset flag, each behind a plain getter and setter; no
 * checks are done.
 */
public class ResponseGetDeviceMdesInfo extends ApiResponse {
    private DeviceMdesInfo deviceMdesInfo;
    /**
     * A primitive, so it reads false until setWithKeyset(true) is called.
     */
    private boolean withKeyset;

    public DeviceMdesInfo getDeviceMdesInfo() {
        return deviceMdesInfo;
    }

    public boolean getWithKeyset() {
        return withKeyset;
    }

    public void setDeviceMdesInfo(DeviceMdesInfo deviceMdesInfo) {
        this.deviceMdesInfo = deviceMdesInfo;
    }

    public void setWithKeyset(boolean withKeyset) {
        this.withKeyset = withKeyset;
    }
}
