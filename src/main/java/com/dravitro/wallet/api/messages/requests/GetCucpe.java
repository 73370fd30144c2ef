/*
 * Request for Cucpe data that carries the current device, the requested element count and a noise
 * level that defaults to 0.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.responses.ResponseCucpe;

public class GetCucpe extends ApiRequest<ResponseCucpe> {
    private final Device device;
    private final int elementsCount;
    /**
     * Stays 0 unless the deprecated two-argument constructor sets it.
     */
    private int noiseLevel = 0;

    public GetCucpe(int elementsCount) {
        super(RequestType.GET_CUCPE);
        device = Sparkling18Core.coreManager.deviceCore.getDevice();
        this.elementsCount = elementsCount;
    }

    @Deprecated
    public GetCucpe(int elementsCount, int noiseLevel) {
        // Delegates first so the device and count are set as in the main constructor, then
        // overrides noiseLevel.
        this(elementsCount);
        this.noiseLevel = noiseLevel;
    }

    public Device getDevice() {
        return device;
    }

    public int getElementsCount() {
        return elementsCount;
    }

    public int getNoiseLevel() {
        return noiseLevel;
    }

}
