package com.belritra.datacapture.barcode;

import com.belritra.datacapture.barcode.internal.module.pick.capture.CameraManager;

/** The Camera Manager Helper */
public abstract class CameraManagerHelper {

    /**
     * Apply default settings
     *
     * @param cameraManager  the camera manager.
     */
    public static void applyDefaultSettings(CameraManager cameraManager) {
        // Every camera manager gets the same DefaultSettings.INSTANCE.
        cameraManager.apply(DefaultSettings.INSTANCE);
    }
}
