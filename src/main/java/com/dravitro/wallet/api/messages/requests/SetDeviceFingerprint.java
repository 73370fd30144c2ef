/*
 * Holds a device and its fingerprint as a session request. Both come from the constructor
 * unchanged and can be replaced later through the setters, with no null checks on either.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.DeviceFingerprint;

/**
 * <p>
 * Submits a device and its fingerprint to the server.
 * </p>
 */
public class SetDeviceFingerprint extends ApiSessionRequest<ApiResponse> {
    private Device device;
    private DeviceFingerprint deviceFingerprint;

    /**
     * Stores the caller's references as given, so if those objects are changed later the request
     * sees the changes.
     */
    public SetDeviceFingerprint(Device device, DeviceFingerprint deviceFingerprint) {
        super(RequestType.NONE);
        this.device = device;
        this.deviceFingerprint = deviceFingerprint;
    }

    public Device getDevice() {
        return device;
    }

    public DeviceFingerprint getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setDeviceFingerprint(DeviceFingerprint deviceFingerprint) {
        this.deviceFingerprint = deviceFingerprint;
    }

}
