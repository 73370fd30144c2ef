/*
 * Camera profile for devices whose Build.MODEL starts with Glass: it selects the high-density
 * resolution strategy and sets the preview fps range before the exposure bias.
 */
package com.belritra.base.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.belritra.base.camera.resolution.SbHighDensityResolutionStrategy;
import com.belritra.base.camera.resolution.SbResolutionStrategy;

public class SbGlassProfile extends SbDeviceProfile {

    public SbGlassProfile(Context context) {
        super(context);
    }

    @Override
    public SbResolutionStrategy createDefaultResolutionStrategy() {
        return new SbHighDensityResolutionStrategy();
    }

    @Override
    public void setupCameraParameters(Camera.Parameters parameters, float scaleFactor) {
        // A model named exactly glass1 gets a fixed 30 fps range without checking the supported
        // list; other models get the best supported range up to 30 fps.
        if (Build.MODEL.equals("glass1")) {
            parameters.setPreviewFpsRange(30000, 30000);
        } else {
            setHighestAvailablePreviewFrameRate(parameters, 30000, false);
        }

        setExposureTargetBias(parameters, Math.max(getMinExposureTargetBias(), scaleFactor));
    }
}
